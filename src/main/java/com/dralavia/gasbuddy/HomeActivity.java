/*
 * Home tab that shows the chosen car's name, highest odometer, recent economy, last fill-up date
 * and reminder count, all reread through databaseUtil on every resume. With no cars it shows a
 * first-use dialog that offers to add a car or, when backup files exist, to restore one.
 * Otherwise, tapping the car name opens a single-choice car dialog. The dialog listeners are
 * separate classes that call the static hooks here to clear the showing flags or to switch the
 * shown car, which also flags GasActivity for a reload.
 */
package com.dralavia.gasbuddy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.ArrayList;
import java.util.HashMap;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Index into cars of the car being shown; the car dialog preselects it, and
	 * onCarSelectionChanged reads it.
	 */
	int selectedIndex;
	private ArrayList cars = new ArrayList();
	/**
	 * These flags stop repeated taps or resumes from stacking a second copy of a dialog; the close
	 * hooks reset them.
	 */
	private boolean carDialogShowing;
	private boolean addCarDialogShowing;
	private TextView carNameText;
	private TextView odometerText;
	private TextView economyText;
	private TextView lastFillUpText;
	private TextView remindNumText;

	@Override
	public void onStart() {
		Analytics.trackView(this, "首页");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// Loaded here so that onResume can format the last fill-up date.
		databaseUtil.loadDateFormat();
		// 设置标题栏
		findViewById(R.id.left_button).setVisibility(View.GONE);
		((TextView) findViewById(R.id.center_textview)).setText(R.string.menu_home);
		// 进入设置页面
		Button rightButton = (Button) findViewById(R.id.right_button);
		rightButton.setText(R.string.setting_title);
		rightButton.setOnClickListener(this);
		carNameText = (TextView) findViewById(R.id.home_car_name);
		carNameText.setOnClickListener(this);
		odometerText = (TextView) findViewById(R.id.home_odometer);
		economyText = (TextView) findViewById(R.id.home_economy);
		lastFillUpText = (TextView) findViewById(R.id.home_last_fill_up);
		remindNumText = (TextView) findViewById(R.id.home_remind_num);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshCarInfo();
	}

	@Override
	public void onClick(View v) {
		if (v == carNameText) {
			showCarDialog();
		} else {
			startActivity(new Intent(this, SettingActivity.class));
		}
	}

	// 重新读取车辆列表和默认车辆，并刷新显示
	void refreshCarInfo() {
		// Loads the default-car settings first, because the lookups below go through
		// CommonUtils.defaultCarId.
		databaseUtil.loadDefaultCarSettings();
		cars = databaseUtil.getAllCarInfo();
		// With no cars the labels are left unchanged, and only the first-use dialog appears.
		if (cars.isEmpty()) {
			showAddCarDialog();
			return;
		}
		// Falls back to index 0 when no car has the default id; if several matched, the last one
		// would win.
		selectedIndex = 0;
		for (int i = 0; i < cars.size(); i++) {
			if ((Integer) ((HashMap) cars.get(i)).get("_id") == CommonUtils.defaultCarId) {
				selectedIndex = i;
			}
		}
		int carId = CommonUtils.defaultCarId;
		carNameText.setText((String) ((HashMap) cars.get(selectedIndex)).get("name"));
		odometerText.setText(getString(R.string.home_odometer,
		        CommonUtils.formatNumberNoGrouping(databaseUtil.getMaxOdometer(carId)),
		        UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]));
		economyText.setText(getString(R.string.home_economy_value,
		        CommonUtils.formatNumberNoGrouping(databaseUtil.getRecentJJKL(carId)),
		        UnitConverter.unitSuffixes[CommonUtils.mpgUnit]));
		long lastTime = databaseUtil.getLastAddGasTime(carId);
		// A time of 0 means the car has no fill-ups and is shown as "-".
		lastFillUpText.setText(getString(R.string.home_last_fill_up,
		        lastTime == 0 ? "-" : DateUtil.formatDate(this, lastTime)));
		remindNumText.setText(getString(R.string.home_remind_num, databaseUtil.getRemindNum(carId)));
	}

	// 车辆选择对话框
	private void showCarDialog() {
		if (carDialogShowing) {
			return;
		}
		carDialogShowing = true;
		String[] names = new String[cars.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = (String) ((HashMap) cars.get(i)).get("name");
		}
		new AlertDialog.Builder(this).setTitle(R.string.set_edit_cars)
		        .setSingleChoiceItems(names, selectedIndex, new CarChoiceListener(this))
		        .setPositiveButton(R.string.add, new AddCarDialogListener(this))
		        .setOnCancelListener(new HomeCancelListener(this)).show();
	}

	// 首次使用：添加车辆或恢复数据
	private void showAddCarDialog() {
		if (addCarDialogShowing) {
			return;
		}
		addCarDialogShowing = true;
		View view = getLayoutInflater().inflate(R.layout.home_add_car_dialog, null);
		AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
		view.findViewById(R.id.home_add_car_button).setOnClickListener(new AddCarButtonListener(this, dialog));
		String[] files = CommonUtils.listFileNames(CommonUtils.getBackupDirectory(this));
		View restoreButton = view.findViewById(R.id.home_restore_button);
		// The restore button is hidden when the backup directory lists nothing or cannot be
		// listed.
		if (files == null || files.length == 0) {
			restoreButton.setVisibility(View.GONE);
		} else {
			restoreButton.setOnClickListener(new BackupListButtonListener(this, dialog, files));
		}
		// Cancel and dismiss both go to listeners that reset state, including addCarDialogShowing
		// through onAddCarDialogClosed.
		dialog.setOnCancelListener(new HomeCancelResetListener(this));
		dialog.setOnDismissListener(new HomeDismissListener(this));
		dialog.show();
	}

	/**
	 * Called by the dialog listeners so the car dialog can be opened again.
	 */
	static void onCarDialogClosed(HomeActivity activity) {
		activity.carDialogShowing = false;
	}

	static void onAddCarDialogClosed(HomeActivity activity) {
		activity.addCarDialogShowing = false;
	}

	// 切换默认显示的车辆
	static void onCarSelectionChanged(HomeActivity activity) {
		// Saves the newly selected car as shown, makes the gas list reload on its next resume, and
		// redraws this page.
		databaseUtil.updateShowCar((Integer) ((HashMap) activity.cars.get(activity.selectedIndex)).get("_id"));
		GasActivity.isRefreshNeeded = true;
		activity.refreshCarInfo();
	}
}
