/*
 * Hosts a five-tab bottom bar in which each tab launches its own activity, sized from the screen
 * width and drawn with custom backgrounds. onCreate measures the screen, derives the tab height,
 * adds a bar background of that height and then calls setupTabs. setupTabs builds the tabs, adds a
 * hidden badge to the fourth tab, restyles the titles, paints the icons through updateTabIcons and
 * removes the divider strips by reflection. The host and the badge are kept in static fields so
 * other activities can switch tabs or reach the badge without a reference to this activity.
 */
package com.dralavia.gasbuddy;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dralavia.gasbuddy.backup.CommonUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainActivity extends TabActivity {
	/**
	 * Static so the tab activities can switch tabs; set in onCreate and set again in onResume when
	 * null.
	 */
	public static TabHost tabHost;
	/**
	 * Stays null when the fourth tab's indicator is not a RelativeLayout; otherwise it is created
	 * hidden (GONE).
	 */
	public static TextView remindBadge;
	private int screenWidth;
	/**
	 * Pixel height shared by the bottom background button and every tab indicator, so the two line
	 * up.
	 */
	private int tabHeight;
	private float density;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		Log.e("onCreate", getClass().getName());
		// 用于记录手机屏幕信息
		DisplayMetrics metrics = new DisplayMetrics();
		Display display = this.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		screenWidth = display.getWidth();
		density = metrics.density;
		CommonUtils.getBackupDirectory(this);
		CommonUtils.getDebugDirectory(this);
		// 设置大小
		float width = screenWidth / 5.0f;
		// Five tabs share the width equally, and each keeps a 96:90 width-to-height shape; a
		// 480-pixel screen gives width 96 and tabHeight 90, and a 720-pixel screen gives 144 and
		// 135.
		tabHeight = (int) (90 * width / 96);
		// 设置底部高度
		LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.menu_bottom_backg);
		// A plain button stretched to full width and tabHeight tall serves only as the background
		// strip behind the tabs.
		Button button = new Button(this);
		button.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
		        tabHeight));
		button.setBackgroundResource(R.drawable.menu_bg_bottom);
		bottomLayout.addView(button);
		// Assigned before setupTabs, which reads this static field.
		tabHost = getTabHost();
		// 设置tab
		setupTabs();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.e("onDestroy", getClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("onResume", getClass().getName());
		if (tabHost == null) {
			tabHost = getTabHost();
		}
	}

	private void setupTabs() {
		// Tab order matters because the badge code and updateTabIcons refer to tabs by index: 0
		// home, 1 gas, 2 expenses, 3 reminders and 4 reports.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab0");
		spec.setIndicator(getString(R.string.menu_home));
		spec.setContent(new Intent(this, HomeActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tab1");
		spec.setIndicator(getString(R.string.menu_gas));
		spec.setContent(new Intent(this, GasActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tab2");
		spec.setIndicator(getString(R.string.expenses));
		spec.setContent(new Intent(this, ExpenseActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tab3");
		spec.setIndicator(getString(R.string.menu_remind));
		spec.setContent(new Intent(this, RemindActivity.class));
		tabHost.addTab(spec);

		spec = tabHost.newTabSpec("tab4");
		spec.setIndicator(getString(R.string.menu_report));
		spec.setContent(new Intent(this, ReportChartActivity.class));
		tabHost.addTab(spec);

		TabWidget widget = getTabWidget();
		// 设置提醒标志
		View view = widget.getChildAt(3);
		// Index 3 is the reminder tab; the badge is attached only if its indicator is a
		// RelativeLayout, which lets it be pinned to the top-right corner.
		if (view instanceof RelativeLayout) {
			RelativeLayout layout = (RelativeLayout) view;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
			        RelativeLayout.LayoutParams.WRAP_CONTENT,
			        RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			// The right margin is 3 dp converted to pixels, e.g. 6 px at density 2.0.
			params.setMargins(0, 0, (int) (3 * density), 0);

			remindBadge = new TextView(this);
			remindBadge.setTextColor(Color.WHITE);
			remindBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			        getResources().getDimensionPixelSize(
			                R.dimen.home_tab_text_size));
			remindBadge.setGravity(Gravity.CENTER);
			remindBadge.setBackgroundResource(R.drawable.ico_remind);
			// Starts hidden; nothing in this class makes it visible.
			remindBadge.setVisibility(View.GONE);
			layout.addView(remindBadge, params);
		}
		// 设置字体样式
		for (int i = 0; i < widget.getChildCount(); i++) {
			View v = widget.getChildAt(i);
			// Each indicator is expected to contain the standard title view.
			TextView tv = (TextView) v.findViewById(android.R.id.title);
			// 字体为粗体
			tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
			tv.setShadowLayer(3, 0, 2, Color.BLACK);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX,
			        getResources().getDimensionPixelSize(
			                R.dimen.home_tab_text_size));
		}
		// Selecting tab 0 first makes updateTabIcons draw the home tab in its highlighted state.
		tabHost.setCurrentTab(0);
		// 更新图标
		updateTabIcons(widget, tabHost);
		// 去掉分割线
		try {
			// 获取TabWidget对象中的两个成员变量：mBottomLeftStrip、mBottomRightStrip
			Field bottomLeftStrip = widget.getClass().getDeclaredField(
			        "mBottomLeftStrip");
			// Both private TabWidget strip fields are replaced by reflection; any failure is
			// caught and printed, so the tabs still work with the default strips.
			Field bottomRightStrip = widget.getClass().getDeclaredField(
			        "mBottomRightStrip");
			// 这两个成员变量属于TabWidget类私有对象，因此设置成可以访问
			if (!bottomLeftStrip.isAccessible()) {
				bottomLeftStrip.setAccessible(true);
			}
			if (!bottomRightStrip.isAccessible()) {
				bottomRightStrip.setAccessible(true);
			}
			// 设置成员变量值
			bottomLeftStrip.set(widget, getResources().getDrawable(R.drawable.no));
			bottomRightStrip.set(widget,
			        getResources().getDrawable(R.drawable.no));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 去掉上方分割线
		try {
			Class[] paramTypes = new Class[1];
			paramTypes[0] = Boolean.TYPE;
			// setStripEnabled(false) is invoked reflectively, and any exception is again only
			// printed.
			Method setStripEnabled = widget.getClass().getMethod("setStripEnabled",
			        paramTypes);
			if (!setStripEnabled.isAccessible()) {
				setStripEnabled.setAccessible(true);
			}
			Object args[] = new Object[1];
			args[0] = Boolean.valueOf(false);
			setStripEnabled.invoke(widget, args);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 改变tab的图标样式
		tabHost.setOnTabChangedListener(new TabChangeListener(MainActivity.this,
		        widget));
	}

	// 更新tab图标
	final void updateTabIcons(TabWidget widget, TabHost tabhost) {
		// Sets every indicator to tabHeight and gives the current tab its "on" background and the
		// others their normal one; indices above 4 keep whatever background they had.
		for (int i = 0; i < widget.getChildCount(); i++) {
			TabWidget tabWidget = getTabWidget();// 得到TabWidget
			tabWidget.getChildAt(i).getLayoutParams().height = tabHeight;// 修改高度
			View tab = widget.getChildAt(i);
			if (tabhost.getCurrentTab() == i) {
				switch (i) {
				case 0:
					tab.setBackgroundResource(R.drawable.menu_btn_home_on);
					break;
				case 1:
					tab.setBackgroundResource(R.drawable.menu_btn_gas_on);
					break;
				case 2:
					tab.setBackgroundResource(R.drawable.menu_btn_expenses_on);
					break;
				case 3:
					tab.setBackgroundResource(R.drawable.menu_btn_remind_on);
					break;
				case 4:
					tab.setBackgroundResource(R.drawable.menu_btn_report_on);
					break;
				}
			} else {
				switch (i) {
				case 0:
					tab.setBackgroundResource(R.drawable.menu_btn_home);
					break;
				case 1:
					tab.setBackgroundResource(R.drawable.menu_btn_gas);
					break;
				case 2:
					tab.setBackgroundResource(R.drawable.menu_btn_expenses);
					break;
				case 3:
					tab.setBackgroundResource(R.drawable.menu_btn_remind);
					break;
				case 4:
					tab.setBackgroundResource(R.drawable.menu_btn_report);
					break;
				}
			}
		}
	}
}
