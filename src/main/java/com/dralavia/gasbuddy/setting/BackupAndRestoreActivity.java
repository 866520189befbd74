/*
 * Shows a two-row settings list: the first row opens a dialog of backup targets, and the second
 * lists the files in the backup directory for restoring. The work runs on background threads
 * started by the dialog listeners or by startRestore, and results come back through the handler
 * field, which also closes this activity's progressDialog. The taskRunning flag is shared with
 * those listeners so that only one choice dialog opens at a time. It is set before a dialog shows
 * and is cleared by BackupChoiceListener, BackupCancelListener or onPause.
 */
package com.dralavia.gasbuddy.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.adapter.SettingListAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 备份与恢复页面---数据的备份与恢复
 * 
 */
public class BackupAndRestoreActivity extends BaseActivity implements OnItemClickListener {
	private Dialog dialog;
	ProgressDialog progressDialog;
	boolean taskRunning = false;

	private void restoreFile() {
		String[] fileNames = CommonUtils.listFileNames(CommonUtils.getBackupDirectory(this));
		// A null array and an empty array both mean there is nothing to restore, so only the toast
		// shows and taskRunning is left untouched.
		if (fileNames == null || fileNames.length <= 0) {
			Toast.makeText(BackupAndRestoreActivity.this, R.string.no_backup_data, Toast.LENGTH_SHORT).show();
			return;
		}

		// This check comes after the empty check, so a missing backup never leaves taskRunning
		// set.
		if (taskRunning) {
			return;
		}
		taskRunning = true;
		
		AlertDialog.Builder builder = new AlertDialog.Builder(BackupAndRestoreActivity.this);
		builder.setTitle("");
		// The listener gets the same array that fills the dialog, so a tapped index points at the
		// matching file name.
		builder.setItems(fileNames, new RestoreDialogClickListener(BackupAndRestoreActivity.this, fileNames));
		builder.setOnCancelListener(new RestoreDialogCancelListener(BackupAndRestoreActivity.this));
		dialog = builder.create();
		dialog.show();

	}

	// 在后台线程中从指定的备份文件恢复数据
	void startRestore(String fileName) {
		// The runnable gets this activity, which holds handler, the object that carries results
		// back to the UI thread.
		new Thread(new RestoreRunnable(BackupAndRestoreActivity.this, fileName)).start();
	}

	/**
	 * It is built during field initialization, so it binds to the looper of the thread that
	 * constructs the activity, which is the main thread.
	 */
	Handler handler = new BackupRestoreHandler(BackupAndRestoreActivity.this);

	@Override
	public void onStart() {
		Analytics.trackView(BackupAndRestoreActivity.this, "备份恢复页面");
		super.onStart();
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		Button bnt = (Button) findViewById(R.id.left_button);
		bnt.setBackgroundResource(R.drawable.btn_back_xml);
		bnt.setOnClickListener(new BackupActivityCloseListener(BackupAndRestoreActivity.this));
		TextView tx = (TextView) findViewById(R.id.center_textview);
		tx.setText(R.string.set_backup_title);
		Button btn = (Button) findViewById(R.id.right_button);
		btn.setVisibility(View.GONE);

		// Row order sets the click positions: index 0 is backup and index 1 is restore, matching
		// optionBackup and optionRestore.
		ArrayList<Map<String, Integer>> datalist = new ArrayList<Map<String, Integer>>();
		Map<String, Integer> map = new HashMap<String, Integer>();
		map.put("title", R.string.backup);
		map.put("img", 0);
		map.put("is_pop", 0);
		datalist.add(map);

		Map<String, Integer> map1 = new HashMap<String, Integer>();
		map1.put("title", R.string.restore);
		map1.put("img", 0);
		map1.put("is_pop", 0);
		datalist.add(map1);

		ListView list = (ListView) findViewById(R.id.setting_listview);
		list.setAdapter(new SettingListAdapter(BackupAndRestoreActivity.this, datalist));
		list.setOnItemClickListener(this);
	}

	/**
	 * These are positions in the list built in onCreate; optionTwo has no row and its case does
	 * nothing.
	 */
	private final int optionBackup = 0;
	private final int optionRestore = 1;
	private final int optionTwo = 2;

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {

		AlertDialog.Builder builder;

		switch (position) {
		case optionBackup:
			builder = new AlertDialog.Builder(BackupAndRestoreActivity.this);
			// A second tap while a dialog is up returns here and leaves the first dialog in place.
			if (taskRunning) {
				return;
			}
			taskRunning = true;
			
			builder.setTitle("");
			builder.setItems(R.array.backup_way, new BackupChoiceListener(BackupAndRestoreActivity.this));
			builder.setOnCancelListener(new BackupCancelListener(BackupAndRestoreActivity.this));
			dialog = builder.create();
			dialog.show();

			break;
		case optionRestore:
			restoreFile();
			break;
		case optionTwo:

			break;

		}

	}

	public void onPause() {
		// Dismissing a dialog does not fire its cancel listener, so the flag is cleared here by
		// hand; without this, the rows would stay dead after returning to the page.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			taskRunning = false;
		}

		// Only the progress dialog is closed here. When a result message arrives later, the
		// handler finds it no longer showing and skips the dismiss.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		super.onPause();
	}


}
