/*
 * Builds a form for a new maintenance reminder, checks it and stores it as a row of the
 * service_type table. onCreate connects the title-bar buttons and form rows to this activity and
 * to helper listener classes, fills in default intervals, loads the service types and opens the
 * type picker straight away. Clicks on the form change the interval fields and their edit boxes.
 * checkSave then re-reads every box into those fields and rejects inconsistent combinations. save
 * writes only the fields, so text typed since the last checkSave is not stored unless checkSave
 * runs first.
 */
package com.dralavia.gasbuddy.remind;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.UnitConverter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Vector;

public class CreateRemindActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Service type names, reloaded from the database in onCreate and onResume; showTypeDialog
     * builds its choice list from this.
     */
    Vector<String> serviceTypes          = new Vector<String>();
    int            carId;
    /**
     * Read from CommonUtils.mpgUnit in onCreate and passed to UnitConverter.convertDistance when
     * odometer values are saved.
     */
    int            distanceUnit;
    /**
     * Defaults are shown in the form at start-up; a clear or delete click sets them to zero, and
     * checkSave overwrites all of them from the edit boxes.
     */
    int            intervalMonth         = 12;
    /**
     * Despite its name, checkSave multiplies this by CommonUtils.getOneDayMillis() and compares it
     * with spaceDay, so it is treated as a count of days.
     */
    int            aheadMonth            = 30;
    int            spaceDay              = 7;
    float          intervalOdometer      = 8000;
    float          aheadOdometer         = 500;
    TextView       carNameText;
    TextView       serviceTypeText;
    LinearLayout   formLayout;
    private EditText monthEdit;
    private EditText aheadMonthEdit;
    private EditText spaceDayEdit;
    private EditText                 odometerEdit;
    private EditText                 aheadOdometerEdit;
    private RelativeLayout monthLayout;
    private RelativeLayout           odometerLayout;
    private Button                   monthClearButton;
    private Button                   odometerClearButton;
    /**
     * While set, showTypeDialog and showAddTypeDialog build no new dialog, so repeated clicks
     * cannot stack copies.
     */
    boolean typeDialogShowing             = false;
    boolean addTypeDialogShowing          = false;

    @Override
    public void onStart() {
        Analytics.trackView(this, "选择提醒列表页面");
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_create);

        Button btn = (Button) findViewById(R.id.left_button);
        btn.setBackgroundResource(R.drawable.btn_back_xml);
        // The back-style left button and the save button each get a listener that holds this
        // activity.
        btn.setOnClickListener(new CreateRemindSaveClickListener(this));
        TextView titleTv = (TextView) findViewById(R.id.center_textview);
        titleTv.setText(R.string.service_create_title);
        btn = (Button) findViewById(R.id.right_button);
        btn.setText(R.string.save);
        btn.setBackgroundResource(R.drawable.btn_save_xml);
        btn.setOnClickListener(new CreateRemindConfirmClickListener(this));

        carId = CommonUtils.defaultCarId;
        distanceUnit = CommonUtils.mpgUnit;

        RelativeLayout carNameLayout = (RelativeLayout) findViewById(R.id.service_create_car_name_relative);
        carNameLayout.setOnClickListener(this);
        carNameText = (TextView) findViewById(R.id.service_create_car_name);
        carNameText.setText(databaseUtil.getCarNameById(carId));

        RelativeLayout typeLayout = (RelativeLayout) findViewById(R.id.service_create_type_relative);
        typeLayout.setOnClickListener(this);
        serviceTypeText = (TextView) findViewById(R.id.service_create_type_name);

        formLayout = (LinearLayout) findViewById(R.id.service_create_layout);

        monthLayout = (RelativeLayout) findViewById(R.id.service_create_month_layout);
        monthClearButton = (Button) findViewById(R.id.service_create_month_clear);
        monthClearButton.setOnClickListener(this);
        monthEdit = (EditText) findViewById(R.id.service_create_month);
        monthEdit.setText(intervalMonth + "");
        Button deleteButton = (Button) findViewById(R.id.service_create_month_delete);
        deleteButton.setOnClickListener(this);
        aheadMonthEdit = (EditText) findViewById(R.id.service_create_ahead_time);
        aheadMonthEdit.setText(aheadMonth + "");
        deleteButton = (Button) findViewById(R.id.service_create_ahead_days_delete);
        deleteButton.setOnClickListener(this);
        spaceDayEdit = (EditText) findViewById(R.id.service_create_space_day);
        spaceDayEdit.setText(spaceDay + "");
        deleteButton = (Button) findViewById(R.id.service_create_space_day_delete);
        deleteButton.setOnClickListener(this);
        odometerLayout = (RelativeLayout) findViewById(R.id.service_create_odometer_layout);
        odometerClearButton = (Button) findViewById(R.id.service_create_odometer_clear);
        odometerClearButton.setOnClickListener(this);
        odometerEdit = (EditText) findViewById(R.id.service_create_odometer);
        // Float concatenation puts a decimal in the box, so 8000 shows as "8000.0"; checkSave
        // parses it back with Float.parseFloat.
        odometerEdit.setText(intervalOdometer + "");
        deleteButton = (Button) findViewById(R.id.service_create_odometer_delete);
        deleteButton.setOnClickListener(this);

        aheadOdometerEdit = (EditText) findViewById(R.id.service_create_ahead_odometer);
        aheadOdometerEdit.setText(aheadOdometer + "");
        deleteButton = (Button) findViewById(R.id.service_create_ahead_odometer_delete);
        deleteButton.setOnClickListener(this);

        // The argument 2 selects the service type list in getPaymentTypeOrGasBrand; the picker
        // opens at once, so the user chooses a type first.
        serviceTypes = databaseUtil.getPaymentTypeOrGasBrand(2);
        showTypeDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on each resume so the next picker shows the current database contents, for
        // example types added in another screen.
        serviceTypes = databaseUtil.getPaymentTypeOrGasBrand(2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.service_create_car_name_relative:
                Analytics.trackEvent(this, "选择提醒列表页面", "弹出切换车辆对话框", "点击车辆切换按钮");
                ArrayList<HashMap<String, String>> carL = databaseUtil.getAllCarInfo();
                // With no cars, no dialog is shown and the click does nothing.
                if (carL.size() != 0) {
                    String[] choices = new String[carL.size()];
                    for (int i = 0; i < carL.size(); i++) {
                        choices[i] = carL.get(i).get("name").toString();
                    }
                    AlertDialog.Builder b = new AlertDialog.Builder(this);
                    b.setItems(choices, new CarSelectListener(this, carL, choices));
                    b.show();
                }
                break;
            case R.id.service_create_type_relative:
                Analytics.trackEvent(this, "选择提醒列表页面", "弹出类型选择对话框", "点击类型列表");
                showTypeDialog();
                break;
            case R.id.service_create_month_clear:
                Analytics.trackEvent(this, "选择提醒列表页面", "隐藏月份输入", "");
                // Hiding the month section also hides the odometer clear button, so the user
                // cannot hide both sections and leave neither interval.
                monthLayout.setVisibility(View.GONE);
                odometerClearButton.setVisibility(View.GONE);
                // The boxes get "0" rather than being emptied, so checkSave still reads zeros from
                // the hidden section.
                monthEdit.setText("0");
                aheadMonthEdit.setText("0");
                spaceDayEdit.setText("0");
                intervalMonth = aheadMonth = spaceDay = 0;
                break;
            case R.id.service_create_month_delete:
                // A delete button empties just one box; checkSave reads an empty box as zero.
                intervalMonth = 0;
                monthEdit.setText("");
                break;
            case R.id.service_create_ahead_days_delete:
                aheadMonth = 0;
                aheadMonthEdit.setText("");
                break;
            case R.id.service_create_space_day_delete:
                spaceDay = 0;
                spaceDayEdit.setText("");
                break;
            case R.id.service_create_odometer_clear:
                Analytics.trackEvent(this, "选择提醒列表页面", "隐藏里程输入", "");
                // Mirrors the month clear: the month clear button is hidden so at least one
                // section stays visible.
                odometerLayout.setVisibility(View.GONE);
                monthClearButton.setVisibility(View.GONE);
                odometerEdit.setText("0");
                aheadOdometerEdit.setText("0");
                aheadOdometer = intervalOdometer = 0;
                break;
            case R.id.service_create_odometer_delete:
                intervalOdometer = 0;
                odometerEdit.setText("");
                break;
            case R.id.service_create_ahead_odometer_delete:
                aheadOdometer = 0;
                aheadOdometerEdit.setText("");
                break;
        }
    }

    /**
     * Opens the type picker, or the add-type dialog with empty text when no types exist.
     */
    private void showTypeDialog() {
        int num = serviceTypes.size();
        // The add-type dialog has its own guard flag, so this branch does not check
        // typeDialogShowing.
        if (num == 0) {
            showAddTypeDialog("");
        } else if (!typeDialogShowing) {
            typeDialogShowing = true;
            String choices[] = new String[num];
            for (int i = 0; i < num; i++) {
                choices[i] = serviceTypes.get(i).toString();
            }
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle(R.string.select_type);
            b.setItems(choices, new ItemSelectListener(this));
            b.setPositiveButton(R.string.add, new AddTypeClickListener(this));
            b.setNegativeButton(R.string.edit, new OpenEditTypeClickListener(this));
            b.setOnCancelListener(new CreateRemindCancelListener(this));
            b.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideKeyboard(this, monthEdit);
        CommonUtils.hideKeyboard(this, aheadMonthEdit);
        CommonUtils.hideKeyboard(this, spaceDayEdit);
        CommonUtils.hideKeyboard(this, odometerEdit);
        CommonUtils.hideKeyboard(this, aheadOdometerEdit);
    }

    /**
     * Returns true only if a type is chosen, at least one interval is non-zero, and the advance
     * notice and repeat spacing fit their intervals. Each failure shows a toast, except badly
     * formatted numbers, which are reported and make it return false silently.
     */
    final boolean checkSave() {
        if (serviceTypeText.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.service_create_please_choose_a_service_type, Toast.LENGTH_SHORT).show();
        } else {
            try {
                // time
                intervalMonth = 0;
                // Integer.parseInt throws on text such as "1.5", and the catch below turns that
                // into a false result.
                if (!monthEdit.getText().toString().trim().equals("")) {
                    intervalMonth = Integer.parseInt(monthEdit.getText().toString().trim());
                }
                // odometer
                intervalOdometer = 0;
                String odometerString = odometerEdit.getText().toString().trim();
                // A lone "." is skipped because Float.parseFloat would throw on it; it counts as
                // zero.
                if (odometerString != null && !odometerString.equals("") &&   !odometerString.equals(".")) {
                    intervalOdometer = Float.parseFloat(odometerString);
                }
                // both time and odometer are empty
                if (intervalMonth == 0 && intervalOdometer == 0) {
                    // Example: after both clear buttons, or with both boxes emptied, intervalMonth
                    // and intervalOdometer are 0 and the save is refused.
                    Toast.makeText(this, R.string.service_create_please_least_one_value, Toast.LENGTH_SHORT).show();
                    return false;
                }

                aheadMonth = 0;
                if (!aheadMonthEdit.getText().toString().trim().equals("")) {
                    aheadMonth = Integer.parseInt(aheadMonthEdit.getText().toString().trim());
                }
                spaceDay = 0;
                if (!spaceDayEdit.getText().toString().trim().equals("")) {
                    spaceDay = Integer.parseInt(spaceDayEdit.getText().toString().trim());
                }
                // The advance and spacing checks apply only when a month interval is set; in
                // odometer-only mode both values are saved without checks.
                if (intervalMonth != 0) {
                    Calendar futureCalendar = Calendar.getInstance();
                    futureCalendar.setTimeInMillis(System.currentTimeMillis());
                    futureCalendar.add(Calendar.MONTH, intervalMonth);
                    // The advance time in days must fit inside the span from now to now plus
                    // intervalMonth calendar months. Example: 12 months is about 365 days, so 30
                    // passes and 400 is rejected.
                    if (aheadMonth * CommonUtils.getOneDayMillis() > futureCalendar.getTimeInMillis() - System.currentTimeMillis()) {
                        Toast.makeText(this, R.string.ahead_time_set_wrong, Toast.LENGTH_LONG).show();
                        return false;
                    }
                    // The repeat spacing cannot exceed the advance window; with the defaults, 7 is
                    // not greater than 30, so it passes.
                    if (spaceDay > aheadMonth) {
                        Toast.makeText(this, R.string.cycle_time_set_wrong, Toast.LENGTH_LONG).show();
                        return false;
                    }
                }
                aheadOdometer = 0;
                String aheadOdometerString = aheadOdometerEdit.getText().toString().trim();
                if (aheadOdometerString != null && !aheadOdometerString.equals("") && !aheadOdometerString.equals(".")) {
                    aheadOdometer = Float.parseFloat(aheadOdometerString);
                }
                // Example: interval 8000 with advance 500 passes; an advance of 9000 is rejected.
                // A zero interval skips this check.
                if (intervalOdometer != 0 && aheadOdometer > intervalOdometer) {
                    Toast.makeText(this, R.string.ahead_odometer_set_wrong, Toast.LENGTH_LONG).show();
                    return false;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CrashReporter.report(e);
                Analytics.trackException(this, "CreateReminderActivity/checkSave", e);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Inserts one reminder row from the current fields and, on success, asks whether the service
     * was done before, handing the new row id to both answer listeners.
     */
    final void save() {
        SQLiteDatabase database = null;
        Analytics.trackEvent(this, "选择提醒列表页面", "保存", "");
        String typeName = serviceTypeText.getText().toString().trim();
        GasDatabaseHelper helper = null;
        try {
            helper = new GasDatabaseHelper(this);
            database = helper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The type is taken from the label text, so the stored row keeps the name, not an id.
            values.put("car_id", Integer.valueOf(carId));
            values.put("service_type_name", typeName);
            values.put("interval_month", Integer.valueOf(intervalMonth));
            // Distances go through UnitConverter with the current unit before they are stored, and
            // so does the advance distance below.
            values.put("interval_odometer",
                    Float.valueOf(UnitConverter.convertDistance(intervalOdometer, true, distanceUnit)));
            values.put("add_date", Long.valueOf(System.currentTimeMillis()));
            values.put("ahead_month", Integer.valueOf(aheadMonth));
            values.put("remind_sapce_day", Integer.valueOf(spaceDay));
            values.put("ahead_odometer",
                    Float.valueOf(UnitConverter.convertDistance(aheadOdometer, true, distanceUnit)));
            long insertId = database.insert("service_type", null, values);
            // SQLiteDatabase.insert returns -1 when the row could not be written, so this toast is
            // the only sign of failure.
            if (insertId == -1L) {
                Toast.makeText(this, R.string.insert_fail, Toast.LENGTH_SHORT).show();
            } else {
                // ask whether this service was already done before
                AlertDialog.Builder b = new AlertDialog.Builder(this);
                b.setTitle(R.string.tip);
                b.setMessage(getString(R.string.did_you_ever_did_before, typeName));
                b.setPositiveButton(R.string.yes, new CreateRemindServiceTypeClickListener(this, insertId));
                b.setNegativeButton(R.string.no, new CreateRemindInsertServiceClickListener(this, insertId));
                b.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(this, "CreateRemindActivity/save", e);
        } finally {
            // Runs on success and on exception, so the database and helper are closed even if the
            // insert or the dialog throws.
            if (database != null && database.isOpen()) {
                database.close();
            }
            if (helper != null) {
                helper.close();
            }
        }
    }

    /**
     * Prompts for a new service type name, prefilled with text. The confirm and cancel listeners
     * get the edit box so they can read its contents.
     */
    final void showAddTypeDialog(String text) {
        if (!addTypeDialogShowing) {
            addTypeDialogShowing = true;
            AlertDialog.Builder inputDialog = new AlertDialog.Builder(this);
            inputDialog.setTitle(R.string.service_create_please_add_new_type);
            View view = LayoutInflater.from(this).inflate(R.layout.input_text_dialog, null);
            inputDialog.setView(view);
            EditText editText = (EditText) view.findViewById(R.id.text_dialog_text);
            editText.setText(text);
            editText.setSingleLine();
            inputDialog.setPositiveButton(R.string.ok, new AddItemClickListener(this, editText));
            inputDialog.setNegativeButton(R.string.cancel, new InputCancelClickListener(this, editText));
            // Cancelling by back press or an outside tap goes to a separate listener from the
            // Cancel button.
            inputDialog.setOnCancelListener(new CreateDismissListener(this));
            // The keyboard is toggled before the dialog appears so the single-line box can be
            // typed into at once.
            CommonUtils.toggleKeyboard(this);
            inputDialog.show();
        }
    }
}
