/*
 * Edits the notification ringtone, vibration and LED options. onCreate reads the saved JSON
 * through NotificationSettings, fills ringtoneUri and the two checkboxes, and wires row listeners
 * that change them in memory; the ringtone row's choice returns through onActivityResult.
 * saveSettings writes the three values as one JSON string to the gas_sp preferences and closes the
 * page, while the hardware back key closes it without saving. ringtoneUri holds a URI string, or
 * silentValue when the picker returned no ringtone.
 */
package com.dralavia.gasbuddy.setting;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.NotificationSettings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒设置
 * 
 */
public class NotificationSettingActivity extends BaseActivity {
	private Button bnt;
	private TextView tx;
	private Button btn;
	/**
	 * Null or empty means no choice yet; applyRingtone then replaces it with the default
	 * notification URI.
	 */
	String ringtoneUri;
	private LinearLayout ringtoneView;
	private TextView choosedRingtoneView;
	private RelativeLayout vibrateView;
	CheckBox vibrate;
	private RelativeLayout ledView;
	CheckBox led;

	/**
	 * Request code for the ringtone picker, matched in onActivityResult.
	 */
	final int ringtoneRequestCode = 0;
	/**
	 * Stored instead of a URI when the picker returns none, so silence can be told apart from
	 * never having chosen.
	 */
	private final String silentValue = "silent";

	@Override
	public void onStart() {
		Analytics.trackView(NotificationSettingActivity.this, "提醒设置页面");
		super.onStart();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_notification_set);

		bnt = (Button) findViewById(R.id.left_button);
		tx = (TextView) findViewById(R.id.center_textview);
		btn = (Button) findViewById(R.id.right_button);
		ringtoneView = (LinearLayout) findViewById(R.id.layout_ringtone);
		choosedRingtoneView = (TextView) findViewById(R.id.ringtone);
		vibrateView = (RelativeLayout) findViewById(R.id.layout_vibrate);
		vibrate = (CheckBox) findViewById(R.id.select_vibrate);
		ledView = (RelativeLayout) findViewById(R.id.layout_led);
		led = (CheckBox) findViewById(R.id.select_led);

		String json = NotificationSettings.getNotificationSettingsJson(NotificationSettingActivity.this);
		// With no saved settings, the page uses the default ringtone and turns both vibrate and
		// LED on.
		if (json == null || json.equals("")) {
			ringtoneUri = "";
			applyRingtone(ringtoneUri);
			vibrate.setChecked(true);
			led.setChecked(true);
		} else {
			try {
				JSONObject obj = new JSONObject(json);
				// Each key falls back on its own, so a JSON object missing "led" still loads the
				// other two values.
				ringtoneUri = obj.optString("ringtone", "");
				applyRingtone(ringtoneUri);
				vibrate.setChecked(obj.optBoolean("vibrate", true));
				led.setChecked(obj.optBoolean("led", true));
			} catch (JSONException e) {
				e.printStackTrace();
				CrashReporter.report(e);
			} catch (Exception e) {
				e.printStackTrace();
				CrashReporter.report(e);
			}
		}
		initCommon();

		// Back to Settings
		bnt.setBackgroundResource(R.drawable.btn_back_xml);
		bnt.setOnClickListener(new NotificationSaveListener(NotificationSettingActivity.this));
		tx.setText(R.string.notification_setting);

		// Save the changes
		btn.setOnClickListener(new NotificationSaveButtonListener(NotificationSettingActivity.this));
		btn.setText(R.string.save);
		btn.setBackgroundResource(R.drawable.btn_save_xml);

		ringtoneView.setOnClickListener(new RingtoneClickListener(NotificationSettingActivity.this));
		vibrateView.setOnClickListener(new VibrateToggleListener(NotificationSettingActivity.this));
		ledView.setOnClickListener(new LedToggleListener(NotificationSettingActivity.this));

	}

	/**
	 * Sets the ringtone label from a URI string; the parameter is separate from the field, and
	 * only the empty branch writes the field.
	 */
	private void applyRingtone(String ringtoneUri_) {
		try {
			if (ringtoneUri_ == null || ringtoneUri_.equals("")) { // comes
																	// in when
																	// nothing
																	// set
				Uri defaultNotificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				Ringtone defaultNotificationRingtone = RingtoneManager.getRingtone(NotificationSettingActivity.this,
						defaultNotificationUri);
				// Writes the resolved default back to the field, so a later save stores a real URI
				// instead of an empty string.
				ringtoneUri = defaultNotificationUri.toString();
				choosedRingtoneView.setText(defaultNotificationRingtone.getTitle(NotificationSettingActivity.this));
			} else if (ringtoneUri_.equals(silentValue)) {// comes in when none
															// is chosen by user
				choosedRingtoneView.setText(R.string.silent);
			} else {// comes in when choice changes/ the correct settings is
					// restored
				Ringtone defaultNotificationRingtone = RingtoneManager.getRingtone(NotificationSettingActivity.this,
						Uri.parse(ringtoneUri_));
				choosedRingtoneView.setText(defaultNotificationRingtone.getTitle(NotificationSettingActivity.this));
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
		}
	}

	// 将当前设置以JSON形式保存后关闭页面
	void saveSettings() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ringtone", ringtoneUri);
			obj.put("vibrate", vibrate.isChecked());
			obj.put("led", led.isChecked());
		} catch (JSONException e) {
			e.printStackTrace();
			CrashReporter.report(e);
		}
		String json = obj.toString();
		// commit writes before returning, so the values are stored before finish runs.
		getSharedPreferences("gas_sp", MODE_PRIVATE).edit().putString("notification_settings_json", json).commit();
		beforeFinish();
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ringtoneRequestCode: {
			// A cancelled picker leaves the current choice as it was.
			if (resultCode == RESULT_OK) {
				Uri uri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				// The picker returns a null URI when silent is picked, and that choice is kept as
				// silentValue.
				if (uri == null) {
					ringtoneUri = silentValue;
					choosedRingtoneView.setText(R.string.silent);
				} else {
					ringtoneUri = uri.toString();
					applyRingtone(ringtoneUri);
				}
			}
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key closes the page without calling saveSettings, so unsaved changes
		// are dropped.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			beforeFinish();
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
