/*
 * Shows the expenses of the car in CommonUtils.defaultCarId as a list, newest first. Each onResume
 * rereads expense_detail into maps that ExpenseAdapter displays, then shows or hides the add
 * button and the empty-state button. With no car (id 0) it hides both and loads nothing. Either
 * button opens the editor, a row opens the preview with that row's id, and Back returns the tab
 * host to its first tab instead of leaving.
 */
package com.dralavia.gasbuddy;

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

import com.dralavia.gasbuddy.adapter.ExpenseAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.expense.ExpenseInfoActivity;
import com.dralavia.gasbuddy.expense.ExpenseInfoPerviewActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ExpenseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView expenseList;
	private Button rightButton;
	private Button addRecordButton;

	@Override
	public void onStart() {
		Analytics.trackView(this, "花费列表页面");
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expense_list);
		// 设置标题栏
		Button leftButton = (Button) this.findViewById(R.id.left_button);
		leftButton.setVisibility(Button.GONE);
		TextView centerTextView = (TextView) this.findViewById(R.id.center_textview);
		centerTextView.setText(R.string.expenses);
		// 添加新的花费
		rightButton = (Button) this.findViewById(R.id.right_button);
		rightButton.setText(R.string.add);
		rightButton.setBackgroundResource(R.drawable.btn_add_xml);
		rightButton.setOnClickListener(this);
		// 空数据
		addRecordButton = (Button) this.findViewById(R.id.expense_please_add_new_record);
		addRecordButton.setOnClickListener(this);
		// 显示数据列表
		expenseList = (ListView) this.findViewById(R.id.expense_listview);
		expenseList.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Id 0 means no car is chosen; the adapter from an earlier resume, if any, stays in place.
		if (CommonUtils.defaultCarId == 0) {
			rightButton.setVisibility(Button.INVISIBLE);
			addRecordButton.setVisibility(Button.GONE);
			return;
		}
		ArrayList list = new ArrayList();
		GasDatabaseHelper dbHelper = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			dbHelper = new GasDatabaseHelper(this);
			db = dbHelper.getReadableDatabase();
			// The int car id is joined into the SQL, and descending add_time puts the newest
			// expense at position 0.
			cursor = db.rawQuery("select * from expense_detail where car_id=" + CommonUtils.defaultCarId
					+ " order by add_time desc", null);
			while (cursor.moveToNext()) {
				HashMap map = new HashMap();
				map.put("_id", cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
				// Prefixing with "" turns a null type name into the text "null" instead of storing
				// null.
				map.put("expense_type_name", "" + cursor.getString(cursor.getColumnIndexOrThrow("expense_type_name")));
				String note = cursor.getString(cursor.getColumnIndexOrThrow("note"));
				map.put("note", note == null ? "" : note);
				map.put("add_time", cursor.getLong(cursor.getColumnIndexOrThrow("add_time")));
				map.put("cost", cursor.getFloat(cursor.getColumnIndexOrThrow("cost")));
				map.put("paid", cursor.getInt(cursor.getColumnIndexOrThrow("paid")));
				list.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(this, "ExpenseActivity/onResume", e);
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
		expenseList.setAdapter(new ExpenseAdapter(this, list));
		rightButton.setVisibility(Button.VISIBLE);
		// The empty-state button shows only when the car has no expenses.
		if (list.size() > 0) {
			addRecordButton.setVisibility(Button.GONE);
		} else {
			addRecordButton.setVisibility(Button.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		Analytics.trackEvent(this, "花费列表页面", "跳转到花费编辑页面", "点击添加按钮");
		startActivity(new Intent(this, ExpenseInfoActivity.class));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Analytics.trackEvent(this, "花费列表页面", "跳转到花费预览页面", "轻点列表");
		Intent intent = new Intent(this, ExpenseInfoPerviewActivity.class);
		// id is the adapter's item id; ExpenseTest checks that it equals the row id, which the
		// preview reads as a long "_id" extra.
		intent.putExtra("_id", id);
		startActivity(intent);
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed: it switches to tab 0 when another tab is showing and does
		// nothing otherwise, so this page never finishes through Back.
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
