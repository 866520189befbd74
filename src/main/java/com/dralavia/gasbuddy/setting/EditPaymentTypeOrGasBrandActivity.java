/*
 * One page edits any of four name lists, chosen by the intent's type extra; values 0 to 3 pick the
 * analytics view name and the title. The list is loaded once into the items Vector, which also
 * backs the adapter. Edits stay in memory until onPause writes the whole Vector back for the same
 * editType. showInputDialog opens the add or rename dialog, and the dialogShowing flag lets only
 * one open at a time.
 */
package com.dralavia.gasbuddy.setting;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.adapter.PaymentTypeAdapter;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;

import java.util.Vector;

/**
 * 通用类---编辑支付方式，编辑汽油品牌
 * 
 */
public class EditPaymentTypeOrGasBrandActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting_edit_payment_type);

		// 0代表支付方式设置页面，1代表汽油品牌设置页面
		editType = (getIntent().getIntExtra("type", 1));
		switch (editType) {
		case 0:
			Analytics.trackView(EditPaymentTypeOrGasBrandActivity.this, "编辑支付方式页面");
			break;
		case 1:
			Analytics.trackView(EditPaymentTypeOrGasBrandActivity.this, "编辑汽油品牌页面");
			break;
		case 2:
			Analytics.trackView(EditPaymentTypeOrGasBrandActivity.this, "编辑维修名称页面");
			break;
		case 3:
			Analytics.trackView(EditPaymentTypeOrGasBrandActivity.this, "编辑花费类型页面");
			break;
		}
		 
		Button bnt = (Button) findViewById(R.id.left_button);
		bnt.setBackgroundResource(R.drawable.btn_back_xml);
		bnt.setOnClickListener(new EditPaymentGasBrandCloseListener(EditPaymentTypeOrGasBrandActivity.this));
		TextView tx = (TextView) findViewById(R.id.center_textview);

		switch (editType) {
		case 0:
			tx.setText(R.string.set_edit_payment_type);
			break;
		case 1:
			tx.setText(R.string.set_edit_gas_brand_type);
			break;
		case 2:
			tx.setText(R.string.set_edit_service_type);
			break;
		case 3:
			tx.setText(R.string.set_edit_expense_type);
			break;
		}
		Button button = (Button) findViewById(R.id.right_button);
		button.setText(R.string.add);
		button.setBackgroundResource(R.drawable.btn_add_xml);
		button.setOnClickListener(new AddItemClickListener(EditPaymentTypeOrGasBrandActivity.this));

		// Loaded only here, so later changes live only in items until onPause saves them.
		items = databaseUtil.getPaymentTypeOrGasBrand(editType);

		listAdapter = new PaymentTypeAdapter(EditPaymentTypeOrGasBrandActivity.this, items);

		ListView list = (ListView) findViewById(R.id.set_edit_payment_type_list);
		list.setAdapter(listAdapter);

		list.setOnItemClickListener(new PaymentGasBrandItemClickListener(EditPaymentTypeOrGasBrandActivity.this));
		list.setOnItemLongClickListener(new PaymentGasBrandItemLongClickListener(EditPaymentTypeOrGasBrandActivity.this));

	}

	int editType;
	Vector items = new Vector();

	PaymentTypeAdapter listAdapter;

	/**
	 * Set when a dialog opens; while it is true, showInputDialog does nothing.
	 */
	boolean dialogShowing = false;

	// 弹出输入框：重命名时预填当前名称并全选
	void showInputDialog(int titleRes, int position) {
		if (!dialogShowing) {
			dialogShowing = true;
			AlertDialog.Builder builder = new AlertDialog.Builder(EditPaymentTypeOrGasBrandActivity.this);
			builder.setTitle(titleRes);
			View view = LayoutInflater.from(EditPaymentTypeOrGasBrandActivity.this).inflate(R.layout.input_text_dialog, null);
			builder.setView(view);
			EditText text = (EditText) view.findViewById(R.id.text_dialog_text);
			// Only the rename title prefills the field; for any other titleRes the field starts
			// empty, and position is only passed on to the confirm listener.
			if (titleRes == R.string.rename) {
				// items.get(position) must be a CharSequence, or the cast throws.
				text.setText((CharSequence) items.get(position));
				// Selects the whole name; for example, "Cash" gives a selection from 0 to 4, so
				// typing replaces it.
				text.setSelection(0, text.getText().toString().length());
			}
			builder.setPositiveButton(R.string.ok, new InputDialogConfirmListener(EditPaymentTypeOrGasBrandActivity.this, text, titleRes, position));
			builder.setNegativeButton(R.string.cancel, new InputDialogCancelListener(EditPaymentTypeOrGasBrandActivity.this, text));
			builder.setOnCancelListener(new InputDialogDismissListener(EditPaymentTypeOrGasBrandActivity.this));
			CommonUtils.toggleKeyboard(EditPaymentTypeOrGasBrandActivity.this);
			builder.show();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Saves after super.onPause on every pause, whether or not anything changed.
		databaseUtil.updatePaymentTypeOrGasBrand(items, editType);
	}

}
