/*
 * Activity base whose onCreate creates one DatabaseUtil, kept in a static field that every
 * subclass instance shares.
 */
package com.dralavia.gasbuddy;

import android.app.Activity;
import android.os.Bundle;

import com.dralavia.gasbuddy.backup.DatabaseUtil;

public class BaseActivity extends Activity {
	public static DatabaseUtil databaseUtil;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the first onCreate builds it, from the application context; later activities reuse
		// that same instance.
		if (databaseUtil == null) {
			databaseUtil = new DatabaseUtil(getApplicationContext());
		}
	}

	// 子类初始化公共部分时调用
	protected void initCommon() {
	}

	// 子类结束前调用
	protected void beforeFinish() {
	}
}
