/*
 * Shared static helpers for the backup package and the screens that use it. Other screens read and
 * write the static unit settings and default car id, and this class offers number rounding and
 * formatting, keyboard control, directory lookup and a spinner dialog. Amounts are shown either
 * digit by digit, right-aligned across a row of TextViews, or as full text in one overflow view.
 * showAnimatedNumber also starts a FitTextThread, which shrinks that overflow text until it fits
 * its view.
 */
package com.dralavia.gasbuddy.backup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dralavia.gasbuddy.carInfo.CarInfoActivity;

import java.io.File;
import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public final class CommonUtils {
	public static int moneyUnit;

	public static int defaultCarId = 0;

	public static int mpgUnit;

	/**
	 * Parses the legacy string field Build.VERSION.SDK. If parsing throws, 0 is returned, so
	 * isApiLevelAtLeast9 then reports false.
	 */
	private static int getSdkVersion() {
		int i = 0;
		try {
			i = Integer.parseInt(android.os.Build.VERSION.SDK);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	public static boolean isApiLevelAtLeast9() {
		return CommonUtils.getSdkVersion() >= 9;
	}

	/****
	 * 广告id
	 */
	public static String getAdUnitId() {
		return "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	}

	/****
	 * 获取一天的毫秒数
	 */
	public static long getOneDayMillis() {
		// 24*60*60*1000 = 86,400,000, which fits in an int, so nothing overflows before the value
		// is widened to long.
		return 24 * 60 * 60 * 1000;
	}

	/****
	 * 获取占位符
	 */
	public static String getPlaceholder() {
		return "^^^";
	}

	/*******
	 * 按指定小数位数舍入（四舍六入五成双）
	 */
	public static float roundToScale(int scale, float f) {
		BigDecimal bigDecimal = new BigDecimal(f);
		return bigDecimal.setScale(scale, BigDecimal.ROUND_HALF_EVEN).floatValue();
	}

	public static String formatNumberNoGrouping(double f) {
		// NumberFormat.getInstance keeps at most three fraction digits by default, and grouping is
		// off. So 1234.5678 formats as "1234.568" with no separator, which Float.parseFloat can
		// read back.
		NumberFormat fm = NumberFormat.getInstance(Locale.CHINA);
		fm.setGroupingUsed(false);
		return fm.format(f);
	}

	public static String[] listFileNames(String path) {
		File file = new File(path);
		// File.list returns null when the path is not a directory or cannot be read, so callers
		// must check for null.
		return file.list();
	}

	public static void toggleKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Shows the soft keyboard if it is hidden and hides it if it is shown.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public static void hideKeyboard(Context context, View editor) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(editor.getWindowToken(), 0);
	}

	/**
	 * Amounts of 10,000,000 or more use the single overflow view. Below that, the value is
	 * truncated toward zero and its characters fill the digit views from the right. For example,
	 * 1234.9 with 8 views leaves views 0 to 3 blank and puts "1","2","3","4" in views 4 to 7.
	 * Every character, including a minus sign, needs its own view.
	 */
	public static void showNumberInViews(float amount, TextView[] digitViews, TextView moreDigitsView) {
		if (amount >= 10000000) {
			for (int i = 0; i < digitViews.length; i++) {
				digitViews[i].setVisibility(View.GONE);
			}
			moreDigitsView.setVisibility(View.VISIBLE);
			moreDigitsView.setText(new BigDecimal(amount).toString());
			return;
		} else {
			int value = (int) (amount);
			moreDigitsView.setVisibility(View.GONE);
			for (int i = 0; i < digitViews.length; i++) {
				// Clearing every view first keeps leading digits from a previous, longer number
				// out of the result.
				digitViews[i].setText("");
				digitViews[i].setVisibility(View.VISIBLE);
			}
			char[] ls = (value + "").toCharArray();
			int j = 0;
			for (int i = ls.length - 1; i >= 0; i--) {
				digitViews[digitViews.length - 1 - j].setText(ls[i] + "");
				j++;
			}
		}
	}

	/**
	 * Same split as showNumberInViews. The overflow text size is reset to 18sp first and then
	 * fitted to the view's width by FitTextThread.
	 */
	public static void showAnimatedNumber(Context context, float amount, TextView[] digitViews,
			TextView moreDigitsView) {
		if (amount >= 10000000) {

			for (int i = 0; i < digitViews.length; i++) {
				digitViews[i].setVisibility(View.GONE);
			}

			moreDigitsView.setVisibility(View.VISIBLE);
			String amountStr = new BigDecimal(amount).toString();

			if (context != null && moreDigitsView != null && amountStr != null) {
				// Resetting to 18sp matters because an earlier fit may have shrunk this view.
				// Without the reset, the size could only get smaller over repeated calls.
				int defaultSize = 18;

				moreDigitsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, defaultSize);
				moreDigitsView.setText(amountStr);
				// The fit goes through a thread, then the UI thread, then View.post, so the
				// measuring runs in a later UI pass after this text has been set.
				new FitTextThread(context, moreDigitsView, amountStr).start();
			}
			return;
		} else {
			int value = (int) (amount);
			moreDigitsView.setVisibility(View.GONE);
			for (int i = 0; i < digitViews.length; i++) {
				digitViews[i].setText("");
				digitViews[i].setVisibility(View.VISIBLE);
			}
			char[] ls = (value + "").toCharArray();
			int j = 0;
			for (int i = ls.length - 1; i >= 0; i--) {
				digitViews[digitViews.length - 1 - j].setText(ls[i] + "");
				j++;
			}
		}
	}

	public static String getUnitExtraKey() {
		return "unit";
	}

	public static int getUnitTypeGallon() {
		return 1;
	}

	public static int getUnitTypeLiter() {
		return 2;
	}

	/**
	 * The context must be an Activity, or the cast below throws. The result arrives with request
	 * code 1, and the "unit" key matches getUnitExtraKey.
	 */
	public static void openCarInfoForResult(Context context, int carId, int unit) {
		Intent i = new Intent(context, CarInfoActivity.class);
		i.putExtra("carID", carId);
		i.putExtra("unit", unit);
		((Activity) context).startActivityForResult(i, 1);
	}

	/**
	 * When external storage is mounted, uses /gas/backup/ under its root and creates it if absent.
	 * The path is returned whether or not mkdirs succeeds. Otherwise it falls back to the app
	 * cache directory.
	 */
	public static String getBackupDirectory(Context activity) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory() + "/gas/backup/");
			if (!dir.exists())
				dir.mkdirs();
		} else {
			dir = activity.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	/**
	 * Same rule as getBackupDirectory, with /gas/debug/ as the external folder.
	 */
	public static String getDebugDirectory(Context activity) {
		File dir = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dir = new File(Environment.getExternalStorageDirectory() + "/gas/debug/");
			if (!dir.exists())
				dir.mkdirs();
		} else {
			dir = activity.getCacheDir();
		}
		return dir.getAbsolutePath();
	}

	public static boolean isGmailInstalled(Context c) {
		boolean b = false;
		PackageManager pm = c.getPackageManager();
		// GET_UNINSTALLED_PACKAGES also lists packages removed but with data kept. The scan stops
		// at the first package whose name matches.
		List<PackageInfo> packagesInfo = pm.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
		if (packagesInfo != null && packagesInfo.size() > 0) {
			for (PackageInfo packageInfo : packagesInfo) {
				if (!TextUtils.isEmpty(packageInfo.packageName)) {
					if (packageInfo.packageName.equals("com.google.android.gm")) {
						b = true;
						break;
					}
				}
			}
		}
		return b;
	}

	/**
	 * Shows a spinner with no progress value that the back key cannot cancel. The caller must
	 * dismiss the returned dialog.
	 */
	public static ProgressDialog showProgressDialog(Context context, String msg) {
		ProgressDialog proDialog = new ProgressDialog(context);
		proDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		proDialog.setMessage(msg);
		proDialog.setIndeterminate(true);
		proDialog.setCancelable(false);
		proDialog.show();
		return proDialog;
	}
}
