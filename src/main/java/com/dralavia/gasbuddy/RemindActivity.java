/*
 * Lists the reminders for the default car, with an add button in the title bar and an empty-state
 * button shown when the list has no items. onResume rebuilds the list adapter every time, so
 * changes made elsewhere appear on return. Clicks, long clicks and both add buttons are handled by
 * separate listener classes that are given this activity.
 */
package com.dralavia.gasbuddy;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.adapter.ServiceListAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

public class RemindActivity extends BaseActivity {
	ListView serviceList;
	private Button rightButton;
	Button addRecordButton;

	@Override
	public void onStart() {
		Analytics.trackView(this, "提醒列表页面");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_list);
		// 设置标题栏
		Button leftButton = (Button) this.findViewById(R.id.left_button);
		leftButton.setVisibility(Button.GONE);
		TextView centerTextView = (TextView) this
		        .findViewById(R.id.center_textview);
		centerTextView.setText(R.string.menu_remind);
		// 添加新的提醒项目
		rightButton = (Button) this.findViewById(R.id.right_button);
		rightButton.setText(R.string.add);
		rightButton.setBackgroundResource(R.drawable.btn_add_xml);
		rightButton.setOnClickListener(new RemindCreateClickListener(
		        RemindActivity.this));
		// 空数据
		addRecordButton = (Button) this
		        .findViewById(R.id.service_please_add_new_record);
		addRecordButton.setOnClickListener(new RemindAddClickListener(
		        RemindActivity.this));
		// 显示数据列表
		serviceList = (ListView) this.findViewById(R.id.service_list);
		// 点击操作
		serviceList.setOnItemClickListener(new RemindItemClickListener(
		        RemindActivity.this));
		// 长按操作
		serviceList.setOnItemLongClickListener(new RemindItemLongClickListener(
		        RemindActivity.this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no default car, the add button is made invisible, keeping its space in the title
		// bar, and the empty-state button is hidden; the method returns before any adapter is set.
		if (CommonUtils.defaultCarId == 0) {
			rightButton.setVisibility(Button.INVISIBLE);
			addRecordButton.setVisibility(Button.GONE);
			return;
		}
		// A new adapter on each resume reloads the data from databaseUtil.
		serviceList.setAdapter(new ServiceListAdapter(this, databaseUtil));
		rightButton.setVisibility(Button.VISIBLE);
		// The count is read right after the adapter is set, so the empty-state button appears only
		// when the new list is empty.
		if (serviceList.getCount() > 0) {
			addRecordButton.setVisibility(Button.GONE);
		} else {
			addRecordButton.setVisibility(Button.VISIBLE);
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back always consumes the event: it switches to the first tab instead of closing the
		// activity, and does nothing more if the first tab is already showing.
		case KeyEvent.KEYCODE_BACK:
			if (MainActivity.tabHost != null) {
				if (MainActivity.tabHost.getCurrentTab() != 0) {
					MainActivity.tabHost.setCurrentTab(0);
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
