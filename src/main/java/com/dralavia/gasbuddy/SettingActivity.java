/*
 * Settings screen that places preferences from XML inside a custom layout with a title bar and an
 * ad container. onCreate wires each preference to a listener class and passes this activity, so
 * listeners can reach dateFormatPreference, progressDialog and messageHandler. onResume moves
 * AdActivity's shared banner into the container. DateUtil.dateFormatType is shared state:
 * listeners change it in memory, and onPause writes it to the database.
 */
package com.dralavia.gasbuddy;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;

public class SettingActivity extends PreferenceActivity {

    private final int mode = MODE_WORLD_READABLE;
    private LinearLayout adContainer;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom layout replaces the default content, so it must supply the list view that
        // PreferenceActivity binds these preferences to.
        addPreferencesFromResource(R.xml.settings_xml);
        setContentView(R.layout.setting_native);
        // Configures the shared title bar: the left button becomes a back button and the right
        // button is hidden.
        Button left_button = (Button) findViewById(R.id.left_button);
        left_button.setVisibility(View.VISIBLE);
        left_button.setBackgroundResource(R.drawable.btn_back_xml);
        left_button.setOnClickListener(new BackClickListener(this));

        TextView center_textview = (TextView) findViewById(R.id.center_textview);
        center_textview.setText(R.string.setting_title);

        Button right_button = (Button) findViewById(R.id.right_button);
        right_button.setVisibility(View.GONE);

        // Kept in a field so onResume can put the banner into it each time the screen comes back.
        adContainer = (LinearLayout) findViewById(R.id.ad_layout);

        // Each findPreference result is used unchecked, and an unknown key yields null, so every
        // key here must exist in settings_xml.
        Preference car_edit = findPreference("edit_cars");
        car_edit.setOnPreferenceClickListener(new EditCarClickListener(this));

        // 日期格式设置项
        dateFormatPreference = findPreference("date_format");
        dateFormatPreference.setOnPreferenceClickListener(new DateFormatClickListener(this));
        // The summary previews the current time in the active format; DateFormatChoiceListener
        // refreshes it after a change.
        dateFormatPreference.setSummary(DateUtil.formatDate(this, System.currentTimeMillis()));

        // 备份恢复设置项
        Preference backupRestore = findPreference("backup_restore");
        backupRestore.setOnPreferenceClickListener(new BackupRestoreClickListener(this));

        // 支付方式设置项
        Preference paymentSetting = findPreference("edit_payment_type");
        paymentSetting.setOnPreferenceClickListener(new SettingPaymentTypeListener(this));

        // 加油品牌设置项
        Preference fuelBrandSetting = findPreference("edit_fuel_brand");
        fuelBrandSetting.setOnPreferenceClickListener(new SettingGasBrandListener(this));

        // 维修类型设置项
        Preference serviceTypeSetting = findPreference("edit_service_type");
        serviceTypeSetting.setOnPreferenceClickListener(new SettingServiceTypeListener(this));

        // 花费类型设置项
        Preference expenseTypeSetting = findPreference("edit_expense_type");
        expenseTypeSetting.setOnPreferenceClickListener(new SettingExpenseTypeListener(this));

        // 提醒设置项
        Preference notificationSetting = findPreference("notification_setting");
        notificationSetting.setOnPreferenceClickListener(new SettingNotificationListener(this));

        // bug反馈
        Preference bugReport = findPreference("bug_report");
        bugReport.setOnPreferenceClickListener(new BugReportClickListener(this));

        // 版本
        Preference version = findPreference("version");
        // Falls back to the literal 1.0 when the package info lookup throws.
        String str_version = "1.0";
        try {
            str_version = "" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            CrashReporter.report(e);
            e.printStackTrace();
        }
        version.setSummary(str_version);
    }

    @Override
    public void onStart() {
        // Logs a screen view each time the screen becomes visible, including returns from child
        // screens.
        Analytics.trackView(this, "设置页面");
        super.onStart();
    }


    @Override
    public void onResume() {
        super.onResume();
        LinearLayout container = adContainer;
        try {
            // Banner handling runs only when CommonUtils.isApiLevelAtLeast9 returns true.
            if (CommonUtils.isApiLevelAtLeast9()) {
                // With no shared banner yet, AdActivity.loadAdView builds one for this screen;
                // otherwise the existing banner is moved here.
                if (AdActivity.adView == null) {
                    AdActivity.loadAdView(this);
                } else {
                    AdView sharedView = AdActivity.getAdView();
                    if (sharedView != null) {
                        // the shared banner may still be attached to another screen
                        ViewGroup parent = (ViewGroup) sharedView.getParent();
                        if (parent != null) {
                            // A view can have only one parent, so the old container is cleared
                            // before addView, which would otherwise throw IllegalStateException.
                            // This removes all of that container's children, not just the banner.
                            parent.removeAllViews();
                        }
                        if (container != null) {
                            container.removeAllViews();
                        }
                        // A fresh ad request is issued every time the banner is shown on this
                        // screen.
                        sharedView.loadAd(new AdRequest.Builder().build());
                        container.addView(sharedView);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Analytics.trackException(this, "AdViewUtils/addAdView:exception", e);
        } catch (Error e) {
            e.printStackTrace();
            Analytics.trackException(this, "AdViewUtils/addAdView:error", e);
        }
    }

    @Override
    public void onPause() {
        // Runs on every pause, so the date format is written whenever the user leaves the screen,
        // even when unchanged.
        super.onPause();
        GasDatabaseHelper dbHelper = null;
        SQLiteDatabase db = null;
        try {
            dbHelper = new GasDatabaseHelper(this);
            db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("date_format", DateUtil.dateFormatType);
            // A null where clause updates all rows of setting_info with the current format index.
            db.update("setting_info", values, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(this, "SettingActivity/onPause", e);
        } finally {
            // Closed in finally so the connection is released even when the update throws.
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

    }

    /**
     * Set in onCreate and updated by DateFormatChoiceListener.
     */
    Preference dateFormatPreference;
    /**
     * Null until BugReportClickListener creates it; SettingMessageHandler dismisses it.
     */
    ProgressDialog progressDialog;
    /**
     * Created during construction on the main thread, so messages from EmailBackupTask's thread
     * are handled on the main looper.
     */
    Handler messageHandler = new SettingMessageHandler(this);
}
