/*
 * Lists the fill-ups of the car in CommonUtils.defaultCarId, newest first, and fills in each one's
 * fuel economy. onResume rebuilds the list only when isRefreshNeeded is set or the shown car
 * changed. refresh reads fill_up_info, computes each row's jjkl from the next newer row, writes it
 * back, converts odometer, economy and unit price into display units, and hands the maps to
 * RecordListAdapter. The buttons open the editor, a row opens the preview, and Back goes to the
 * first tab.
 */
package com.dralavia.gasbuddy;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.adapter.RecordListAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.gasinfo.GasInfoActivity;
import com.dralavia.gasbuddy.gasinfo.GasInfoPerviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class GasActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Shared by all instances; other screens set it (HomeActivity does when the shown car changes)
	 * to force a reload on the next onResume, and refresh clears it.
	 */
	public static boolean isRefreshNeeded = false;
	private ListView gasList;
	private Button rightButton;
	private Button addRecordButton;
	/**
	 * Car whose records are shown now; -1 before the first refresh, so the first resume with a car
	 * always loads.
	 */
	private int shownCarId = -1;

	@Override
	public void onStart() {
		Analytics.trackView(this, "加油列表页面");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gas_list);
		// 设置标题栏
		Button leftButton = (Button) this.findViewById(R.id.left_button);
		leftButton.setVisibility(Button.GONE);
		TextView centerTextView = (TextView) this.findViewById(R.id.center_textview);
		centerTextView.setText(R.string.menu_gas);
		// 添加新的加油记录
		rightButton = (Button) this.findViewById(R.id.right_button);
		rightButton.setText(R.string.add);
		rightButton.setBackgroundResource(R.drawable.btn_add_xml);
		rightButton.setOnClickListener(this);
		// 空数据
		addRecordButton = (Button) this.findViewById(R.id.gas_please_add_new_record);
		addRecordButton.setOnClickListener(this);
		// 显示数据列表
		gasList = (ListView) this.findViewById(R.id.gas_list);
		gasList.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (CommonUtils.defaultCarId == 0) {
			rightButton.setVisibility(Button.INVISIBLE);
			addRecordButton.setVisibility(Button.GONE);
			return;
		}
		// Skipping the reload keeps the current adapter when neither the data flag nor the car has
		// changed.
		if (isRefreshNeeded || shownCarId != CommonUtils.defaultCarId)
			refresh();
		rightButton.setVisibility(Button.VISIBLE);
		if (gasList.getCount() > 0) {
			addRecordButton.setVisibility(Button.GONE);
		} else {
			addRecordButton.setVisibility(Button.VISIBLE);
		}
	}

	// 计算并保存每次加油的油耗(km/L)，再按时间从新到旧显示加油记录
	private void refresh() {
		// Both are updated before loading, so a failed load is not retried until the flag is set
		// again or the car changes.
		isRefreshNeeded = false;
		shownCarId = CommonUtils.defaultCarId;
		ArrayList list = new ArrayList();
		GasDatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			dbHelper = new GasDatabaseHelper(this);
			// Writable because the loop below stores jjkl back into every row.
			db = dbHelper.getWritableDatabase();
			cursor = db.rawQuery("select * from fill_up_info where car_id=" + shownCarId + " order by add_time desc", null);
			while (cursor.moveToNext()) {
				HashMap map = new HashMap();
				map.put("_id", cursor.getInt(cursor.getColumnIndexOrThrow("_id")));
				map.put("add_type", cursor.getInt(cursor.getColumnIndexOrThrow("add_type")));
				map.put("odometer", cursor.getFloat(cursor.getColumnIndexOrThrow("odometer")));
				map.put("add_capacity", cursor.getFloat(cursor.getColumnIndexOrThrow("add_capacity")));
				map.put("add_time", cursor.getLong(cursor.getColumnIndexOrThrow("add_time")));
				map.put("total_cost", cursor.getFloat(cursor.getColumnIndexOrThrow("total_cost")));
				list.add(map);
			}
			// Closed before the updates run; the finally block then skips it because isClosed is
			// true.
			cursor.close();
			// 油耗记在较早的一次上：它加满(或重置)后，较新的一次又加满，所加的油即行驶这段里程所耗；最新一次为0
			int newerType = -1;
			float newerOdometer = 0, newerCapacity = 0;
			for (int i = 0; i < list.size(); i++) {
				HashMap map = (HashMap) list.get(i);
				int addType = (Integer) map.get("add_type");
				float odometer = (Float) map.get("odometer");
				float capacity = (Float) map.get("add_capacity");
				float jjkl = 0;
				// Example, newest first: row A has type 0, odometer 1500 and 40 added; the older
				// row B has type 0 and odometer 1100. For B, (1500 - 1100) / 40 = 10. A row of
				// type 1, or one whose newer row is not type 0, gets 0.
				if (addType != 1 && newerType == 0 && newerCapacity > 0 && newerOdometer > odometer)
					jjkl = (newerOdometer - odometer) / newerCapacity;
				ContentValues contentValues = new ContentValues();
				contentValues.put("jjkl", jjkl);
				// Stored in raw units; the map values set below are the converted display values.
				db.update("fill_up_info", contentValues, "_id=" + map.get("_id"), null);
				// Raw values of this row become the "newer" values for the next, older row.
				newerType = addType;
				newerOdometer = odometer;
				newerCapacity = capacity;

				map.put("odometer", UnitConverter.convertDistance(odometer, false));
				map.put("jjkl", CommonUtils.roundToScale(1, UnitConverter.convertConsumption(jjkl)));
				float volume = UnitConverter.convertVolume(capacity, false);
				float totalCost = (Float) map.get("total_cost");
				// Unit price is the total cost divided by the displayed volume, rounded to 2
				// places; for example, 60.25 over 40.5 gives 1.49. A volume of 0 yields 0 rather
				// than dividing by zero.
				map.put("unit_price", volume != 0 ? CommonUtils.roundToScale(2, totalCost / volume) : 0f);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "GasActivity/refresh", e);
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		// Set even after a failure, so the list shows whatever rows were read.
		gasList.setAdapter(new RecordListAdapter(this, list));
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent(this, "加油列表页面", "跳转到加油信息编辑页面", "点击添加按钮");
		startActivity(new Intent(this, GasInfoActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Analytics.trackEvent(this, "加油列表页面", "跳转到加油信息预览页面", "轻点列表");
		Intent intent = new Intent(this, GasInfoPerviewActivity.class);
		// The preview here receives _id as an int extra, not a long.
		intent.putExtra("_id", (int) id);
		startActivity(intent);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and only moves the tab host to tab 0.
		switch (keyCode) {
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
