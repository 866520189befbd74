/*
 * Lists the cars stored in the car_info table and wires the add button and the row click and
 * long-click listeners to this activity. loadCars rebuilds the list from the database on every
 * onResume, so changes made on other pages show up on return. The datalst field is the list the
 * adapter gets; loadCars empties and refills it each time.
 */
package com.dralavia.gasbuddy.setting;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.GasActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.adapter.CarListAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 车辆列表页面---编辑车辆
 * 
 */
public class EditCarActivity extends BaseActivity {

	private CarListAdapter adapter;
	private ListView lv;

	@Override
	public void onStart() {
		Analytics.trackView(EditCarActivity.this, "车辆列表页面");
		super.onStart();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.set_edit_car);

		Button bnt = (Button) findViewById(R.id.left_button);
		bnt.setBackgroundResource(R.drawable.btn_back_xml);
		bnt.setOnClickListener(new EditCarCloseListener(EditCarActivity.this));
		TextView tx = (TextView) findViewById(R.id.center_textview);
		tx.setText(R.string.set_edit_cars);
		Button btn = (Button) findViewById(R.id.right_button);
		btn.setText(R.string.add);
		btn.setBackgroundResource(R.drawable.btn_add_xml);
		btn.setOnClickListener(new AddCarClickListener(EditCarActivity.this));

		lv = (ListView) findViewById(R.id.set_edit_car_list);
		lv.setOnItemClickListener(new CarListItemClickListener(EditCarActivity.this));
		lv.setOnItemLongClickListener(new CarListItemLongClickListener(EditCarActivity.this));

	}

	/**
	 * A raw list of maps with the keys _id, default_show and name, one map per car_info row.
	 */
	ArrayList datalst = new ArrayList();

	final void loadCars() {
		// Set on each load, whether or not the query succeeds.
		GasActivity.isRefreshNeeded = true;
		// Cleared before the query so rows are never duplicated across resumes.
		datalst.clear();

		Cursor c = null;
		SQLiteDatabase db = null;
		GasDatabaseHelper gasDatabaseHelper = null;
		try {
			gasDatabaseHelper = new GasDatabaseHelper(EditCarActivity.this);
			db = gasDatabaseHelper.getReadableDatabase();
			c = db.rawQuery("select _id,default_show,name from car_info", null);

			// 填充record到adapter中
			HashMap<String, Object> hm;
			while (c.moveToNext()) {
				hm = new HashMap<String, Object>();
				// Column indexes follow the select order: 0 is _id, 1 is default_show, 2 is name.
				hm.put("_id", c.getInt(0));
				hm.put("default_show", c.getInt(1));
				hm.put("name", c.getString(2));
				datalst.add(hm);
			}

		} catch (Exception e) {
			e.printStackTrace();
			CrashReporter.report(e);
			Analytics.trackException(EditCarActivity.this, "EditCarActivity/initData", e);
		} finally {
			if (c != null && !c.isClosed()) {
				c.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
			if (gasDatabaseHelper != null) {
				gasDatabaseHelper.close();
			}
		}
		// The adapter is rebuilt on each load around the same datalst, so it always sees the
		// latest rows.
		adapter = new CarListAdapter(EditCarActivity.this, datalst);
		lv.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so this is the first load as well.
		loadCars();
	}

	public void onPause() {

		super.onPause();
	}

}
