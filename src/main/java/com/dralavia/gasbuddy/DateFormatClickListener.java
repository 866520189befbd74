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
        String adateformat[] = new String[10];
        adateformat[0] = activity.getString(R.string.default_text);
        Date showdate = new Date();
        SimpleDateFormat simpledateformat;
        showdate.setTime(System.currentTimeMillis());
        simpledateformat = new SimpleDateFormat("dd/MM/yyyy");
        adateformat[1] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("MM/dd/yyyy");
        adateformat[2] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy/MM/dd");
        adateformat[3] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("dd MM yyyy");
        adateformat[4] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy MM dd");
        adateformat[5] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy-MM-dd");
        adateformat[6] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("MMM d,yyyy");
        adateformat[7] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("d MMM,yyyy");
        adateformat[8] = simpledateformat.format(showdate);
        simpledateformat = new SimpleDateFormat("yyyy MMM d");
        adateformat[9] = simpledateformat.format(showdate);
        builder.setSingleChoiceItems(adateformat, DateUtil.dateFormatType, new DateFormatChoiceListener(activity));
        builder.show();
        Analytics.trackEvent(activity, "设置页面", "选择日期格式", "");
        return false;
    }

    final SettingActivity activity;

    DateFormatClickListener(SettingActivity setting) {
        activity = setting;
    }
}
