/*
 * Builds and shows the single-choice date-format dialog. Each entry is the current moment rendered
 * in one pattern, so the user chooses by example. The chosen array index becomes the format code
 * in DateUtil.dateFormatType, and DateFormatChoiceListener applies it.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.preference.Preference;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateFormatClickListener implements Preference.OnPreferenceClickListener {

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.set_date_format_title);
        // Index 0 is the localized default label and indexes 1 to 9 follow the patterns below. The
        // position is the stored code, so reordering entries changes what saved values mean.
        String formats[] = new String[10];
        formats[0] = activity.getString(R.string.default_text);
        Date showdate = new Date();
        SimpleDateFormat simpledateformat;
        showdate.setTime(System.currentTimeMillis());
        simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        formats[1] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("MM/dd/yyyy");
        formats[2] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy/MM/dd");
        formats[3] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("dd MM yyyy");
        formats[4] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy MM dd");
        formats[5] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        formats[6] = simpledateformat.format(showdate);
        // The MMM patterns use the default locale's month abbreviations, so these three entries
        // vary with device language.
        simpledateformat = new SimpleDateFormat("MMM d,yyyy");
        formats[7] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("d MMM,yyyy");
        formats[8] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy MMM d");
        formats[9] = simpledateformat.format(showdate);
        // Passing dateFormatType as the checked item preselects the format currently in use.
        builder.setSingleChoiceItems(formats, DateUtil.dateFormatType, new DateFormatChoiceListener(activity));
        builder.show();
        Analytics.trackEvent(activity, "设置页面", "选择日期格式", "");
        // Returning false leaves the click unconsumed for the Preference framework.
        return false;
    }

    final SettingActivity activity;

    DateFormatClickListener(SettingActivity setting) {
        activity = setting;
    }
}
