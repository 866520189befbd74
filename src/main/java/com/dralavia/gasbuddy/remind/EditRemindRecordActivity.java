/*
 * Edits one row of service_type_detial, which holds a car's start date, start odometer, cost and
 * note for one service type. The "_id" extra decides the mode: an existing row is loaded and later
 * updated, while 0 starts a new row from the current time and the car's largest odometer, to be
 * inserted on save. The date/time pickers and the odometer dialog change startDate and odometer in
 * place. The save button runs checkOdometer and then save, which writes the row with an end date
 * and end odometer derived from the interval extras and rebuilds the reminders around that write.
 * Odometer values are kept in the display unit and converted only when read from or written to the
 * table.
 */
package com.dralavia.gasbuddy.remind;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.TimePickerDialog;
import android.app.TimePickerDialog.OnTimeSetListener;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dralavia.gasbuddy.BaseActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;
import com.dralavia.gasbuddy.service.RemindUtil;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DateUtil;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.range.RangeValidator;

import java.util.Calendar;

/**
 * Acts as the click listener for the date row and the odometer row; the back and save buttons get
 * their own anonymous listeners in onCreate.
 */
public class EditRemindRecordActivity extends BaseActivity implements OnClickListener {
    TextView dateView, bigOdometerView;
    EditText costEdit, noteEdit;
    /**
     * The seven digit views and bigOdometerView are passed to CommonUtils.showAnimatedNumber each
     * time odometer is given a new value to show.
     */
    TextView numberViews[] = new TextView[7];
    /**
     * startDate is what the pickers edit and what save writes; initialDate keeps the start date
     * loaded for an existing record, stays 0 for a new one, and is passed with it to
     * getLastNextOdometer.
     */
    long startDate, initialDate;
    /**
     * Index into UnitConverter.unitDistanceNames for the odometer dialog's unit label;
     * onActivityResult replaces it when a new unit comes back.
     */
    private int mpgUnit;
    /**
     * 0 means save will insert a new row; after an insert it holds the id that db.insert returned.
     */
    int recordId;

    /**
     * The interval extras are read only by save, where they give end_date and end_odometer;
     * serviceTypeId also picks the title and tip text for a new record.
     */
    int intervalMonths;
    float intervalOdometer;
    int serviceTypeId;
    /*
     * 车的ID
     */
    int carId;

    /**
     * Current odometer in the display unit; it is rounded to two decimals when loaded from a row
     * or taken from the dialog.
     */
    float odometer;
    private TextView tipView;
    @Override
    public void onStart()
    {
        // Reports a page view to analytics each time the activity starts.
        Analytics.trackView(this, "编辑提醒信息页面");
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.service_edit);
        Intent intent = getIntent();
        // Missing extras fall back to 0 for the record id, type and intervals, and to the
        // CommonUtils defaults for car and unit.
        recordId = intent.getIntExtra("_id", 0);
        carId = intent.getIntExtra("carID", CommonUtils.defaultCarId);
        mpgUnit = intent.getIntExtra("mpgUnit", CommonUtils.mpgUnit);
        serviceTypeId = intent.getIntExtra("service_type_id", 0);
        intervalMonths = intent.getIntExtra("interval_month", 0);
        intervalOdometer = intent.getFloatExtra("interval_odometer", 0);

        Button leftButton = (Button) findViewById(R.id.left_button);
        leftButton.setBackgroundResource(R.drawable.btn_back_xml);
        leftButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        TextView centerView = (TextView) findViewById(R.id.center_textview);
        // A new record is titled with its service type name, an existing one with the generic
        // update title.
        if (recordId == 0) {
            centerView.setText("" + databaseUtil.getServiceTypeNameById(serviceTypeId));
        } else {
            centerView.setText(R.string.update_record);
        }
        Button rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setText(R.string.save);
        rightButton.setBackgroundResource(R.drawable.btn_save_xml);
        rightButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // save runs only when the odometer passes checkOdometer; otherwise nothing is
                // written and the activity stays open.
                if (checkOdometer()) {
                    save();
                }
            }
        });
        tipView = (TextView) findViewById(R.id.tip);
        ((RelativeLayout) findViewById(R.id.service_edit_date_relative)).setOnClickListener(this);
        dateView = (TextView) findViewById(R.id.service_edit_date);
        ((RelativeLayout) findViewById(R.id.service_edit_odometer_layout)).setOnClickListener(this);
        numberViews[0] = (TextView) findViewById(R.id.num_0);
        numberViews[1] = (TextView) findViewById(R.id.num_1);
        numberViews[2] = (TextView) findViewById(R.id.num_2);
        numberViews[3] = (TextView) findViewById(R.id.num_3);
        numberViews[4] = (TextView) findViewById(R.id.num_4);
        numberViews[5] = (TextView) findViewById(R.id.num_5);
        numberViews[6] = (TextView) findViewById(R.id.num_6);
        bigOdometerView = (TextView) findViewById(R.id.service_edit_big_odometer);

        costEdit = (EditText) findViewById(R.id.service_edit_cost);
        noteEdit = (EditText) findViewById(R.id.service_edit_note);
        // Existing record: load its stored values. The tip is shown only for a new record.
        if (recordId != 0) {
            tipView.setVisibility(View.GONE);
            GasDatabaseHelper dbHelper = null;
            SQLiteDatabase db = null;
            Cursor cursor = null;
            try {
                dbHelper = new GasDatabaseHelper(this);
                db = dbHelper.getReadableDatabase();
                // recordId is an int from the intent, appended directly to the query text.
                String sql = "select * from service_type_detial where _id=" + recordId;
                cursor = db.rawQuery(sql, null);
                // If no row has this id, startDate, initialDate and odometer stay 0 and the edit
                // fields stay empty, but the date view below is still filled from startDate.
                if (cursor.moveToNext()) {
                    startDate = cursor.getLong(cursor.getColumnIndexOrThrow("start_date"));
                    initialDate = startDate;
                    // The stored distance is converted to the display unit (false direction) and
                    // rounded to two decimals, e.g. 12345.678 becomes 12345.68.
                    odometer = UnitConverter.convertDistance(cursor.getFloat(cursor
                            .getColumnIndexOrThrow("start_odometer")), false);
                    odometer = CommonUtils.roundToScale(2, odometer);
                    CommonUtils.showAnimatedNumber(this, odometer, numberViews, bigOdometerView);
                    // Cost is shown rounded and without grouping separators, so save can read it
                    // back with Float.parseFloat.
                    costEdit.setText(""
                            + CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2,
                            cursor.getFloat(cursor.getColumnIndexOrThrow("cost")))));
                    noteEdit.setText(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                }
            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.report(e);
                Analytics.trackException(this, "EditRemindRecordActivity/onCreate", e);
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
            dateView.setText(DateUtil.formatDateTime(this, startDate));
        } else {
            // New record: default to now and to the car's largest recorded odometer.
            startDate = System.currentTimeMillis();
            odometer = databaseUtil.getMaxOdometer(carId);
            CommonUtils.showAnimatedNumber(this, odometer, numberViews, bigOdometerView);
            tipView.setVisibility(View.VISIBLE);
            tipView.setText(getString(R.string.please_input_the_record_last_time, databaseUtil.getServiceTypeNameById(serviceTypeId)));
            dateView.setText(DateUtil.formatDateTime(this, startDate));
        }
    }

    /**
     * These flags stop repeated taps from opening another set of dialogs; the dismiss and cancel
     * listeners clear them again.
     */
    boolean dateDialogShowing = false;
    boolean odometerDialogShowing = false;
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.service_edit_date_relative:
                Analytics.trackEvent(this, "编辑提醒信息页面", "输入日期", "点击日期按钮");
                if (!dateDialogShowing) {
                    dateDialogShowing = true;
                    // Both pickers start from the current startDate.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(startDate);
                    // One tap creates and shows both pickers; the date picker is shown second, so
                    // it opens above the time picker.
                    TimePickerDialog timePickerDialog = new TimePickerDialog(
                            this,
                            new OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                                    // Applies the chosen hour and minute to whatever startDate
                                    // holds when the time is set, keeping its date and zeroing
                                    // seconds; e.g. 14:05 on day D at 09:30:42 gives D at
                                    // 14:05:00.
                                    Calendar c = Calendar.getInstance();
                                    c.setTimeInMillis(startDate);
                                    c.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                    c.set(Calendar.MINUTE, minute);
                                    c.set(Calendar.SECOND, 0);
                                    startDate = c.getTimeInMillis();
                                    dateView.setText(DateUtil.formatDateTime(EditRemindRecordActivity.this, startDate));
                                }
                            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                    timePickerDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dateDialogShowing = false;
                        }
                    });
                    timePickerDialog.show();

                    // The date listener works on this snapshot taken when the dialogs open, not on
                    // a fresh copy of startDate.
                    final Calendar startCalendar = Calendar.getInstance();
                    startCalendar.setTimeInMillis(startDate);
                    DatePickerDialog startDatePickerDialog = new DatePickerDialog(this, new OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // Replaces year, month and day on the snapshot, keeping its time of
                            // day; the month is 0-based, as DatePicker reports it.
                            startCalendar.set(year, monthOfYear, dayOfMonth);
                            startDate = startCalendar.getTimeInMillis();
                            dateView.setText(DateUtil.formatDateTime(EditRemindRecordActivity.this, startDate));
                        }
                    }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DAY_OF_MONTH));
                    startDatePickerDialog.setOnDismissListener(new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dateDialogShowing = false;
                        }
                    });
                    startDatePickerDialog.show();
                }
                break;
            case R.id.service_edit_odometer_layout:
                Analytics.trackEvent(this, "编辑提醒信息页面", "输入里程", "点击里程按钮");
                // Holds the odometer at the time of the tap, used only for the hint text.
                float temp = odometer;
                if (!odometerDialogShowing) {
                    odometerDialogShowing = true;
                    // Resetting to 0 on each opening means an empty entry keeps the current
                    // odometer unless odometerInput has since become non-zero.
                    odometerInput = 0f;
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // 加载输入对话框的布局
                    LayoutInflater factory = LayoutInflater.from(this);
                    final View textEntryView = factory.inflate(R.layout.input_odometer_dialog, null);
                    builder.setView(textEntryView);

                    final EditText odometerText = (EditText) textEntryView.findViewById(R.id.odometer_dialog_text);
                    // The hint shows the current value, so leaving the field empty visibly means
                    // keeping it.
                    odometerText.setHint("" + CommonUtils.formatNumberNoGrouping(CommonUtils
                            .roundToScale(2, temp)));

                    TextView unitText = (TextView) textEntryView.findViewById(R.id.odometer_dialog_unit);
                    // The underlined unit label is tappable: it hides the keyboard and opens the
                    // car info screen through CommonUtils.openCarInfoForResult.
                    unitText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                    unitText.getPaint().setAntiAlias(true);// 抗锯齿
                    unitText.setText("(" + UnitConverter.unitDistanceNames[mpgUnit] + ")");
                    unitText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(odometerText.getWindowToken(), 0);
                            CommonUtils.openCarInfoForResult(EditRemindRecordActivity.this, carId, CommonUtils.getUnitTypeLiter());
                        }
                    });

                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(odometerText.getWindowToken(), 0);
                            // status is 0 for unparsable text, 1 for a new value and 2 for keeping
                            // the current one. For example, "" with odometerInput 0 gives 2;
                            // "1500.456" gives 1 and becomes 1500.46; "abc" gives 0 and a toast,
                            // and odometer is unchanged because parseFloat throws before the
                            // assignment.
                            String str = odometerText.getText().toString().trim();
                            int status = 0;
                            if (str.length() <= 0) {
                                if (odometerInput == 0f) {
                                    status = 2;
                                } else {
                                    status = 1;
                                    odometer = odometerInput;
                                }
                            } else {
                                try {
                                    odometer = Float.parseFloat(str);
                                    status = 1;
                                } catch (Exception e) {
                                    status = 0;
                                }
                            }
                            if (status == 0) {
                                Toast.makeText(EditRemindRecordActivity.this, R.string.please_input_correct_value, Toast.LENGTH_SHORT).show();
                            }
                            switch (status) {
                                case 1:
                                    odometer = CommonUtils.roundToScale(2, odometer);
                                    CommonUtils.showAnimatedNumber(EditRemindRecordActivity.this, odometer, numberViews, bigOdometerView);
                                    break;
                                case 2:
                                    break;
                            }
                            // The flag is cleared in every outcome, so the dialog can be opened
                            // again.
                            odometerDialogShowing = false;
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(odometerText.getWindowToken(), 0);
                            odometerDialogShowing = false;
                        }
                    });
                    // Back or an outside tap cancels without going through the negative button, so
                    // the flag is cleared here too.
                    builder.setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            odometerDialogShowing = false;
                        }
                    });
                    // The soft keyboard is toggled before the dialog appears, so the odometer
                    // field can be typed into at once.
                    CommonUtils.toggleKeyboard(this);
                    inputDialog = builder.create();
                    inputDialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * inputDialog holds the odometer dialog created most recently. Within this class odometerInput
     * is only ever set to 0, in onClick.
     */
    AlertDialog inputDialog;
    float odometerInput;

    /**
     * 检查输入的里程与前后记录是否相符
     */
    boolean checkOdometer() {
        // Gets odometer bounds for the car around startDate, passing recordId and initialDate as
        // well; RangeValidator then judges odometer against those bounds.
        float[] range = databaseUtil.getLastNextOdometer(carId, startDate, recordId, initialDate);
        return new RangeValidator(this, odometer, range).isValid();
    }

    void save() {
        SQLiteDatabase db = null;
        // Reminders are deleted before the write and inserted again at the end; lastOdometer is
        // read first, so it is the car's largest odometer from before this save.
        RemindUtil remindUpdater = new RemindUtil(this);
        remindUpdater.deleteAllRemind();
        float lastOdometer = databaseUtil.getMaxOdometer(carId);
        ContentValues values = new ContentValues();
        // The true direction converts display to storage units. end_odometer is start plus
        // interval, added in the display unit before converting; e.g. 10000 + 5000 gives 15000,
        // which is then converted.
        values.put("start_odometer", Float.valueOf(UnitConverter.convertDistance(odometer, true)));
        values.put("end_odometer", Float.valueOf(UnitConverter.convertDistance(odometer + intervalOdometer, true)));
        values.put("start_date", Long.valueOf(startDate));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        // Calendar.add keeps the day within the target month, e.g. Jan 31 plus one month gives the
        // last day of February. With intervalMonths 0, end_date equals start_date.
        calendar.add(Calendar.MONTH, intervalMonths);
        values.put("end_date", Long.valueOf(calendar.getTimeInMillis()));
        float cost = 0f;
        try {
            String costText = costEdit.getText().toString().trim();
            // "" and "." leave cost at 0 and "12.5" gives 12.5; text such as "1.2.3" throws, is
            // reported, and save continues with cost 0.
            if (costText != null && !costText.equals("") && !costText.equals(".")) {
                cost = Float.parseFloat(costText);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(this, "EditReminderRecordActivity/save", e);
        }
        values.put("cost", Float.valueOf(cost));
        // The note is put only when it is non-blank; on an update, a column left out of values
        // keeps its stored value.
        if (!noteEdit.getText().toString().trim().equals("")) {
            values.put("note", noteEdit.getText().toString().trim());
        }
        GasDatabaseHelper dbHelper = null;
        try {
            dbHelper = new GasDatabaseHelper(this);
            db = dbHelper.getWritableDatabase();
            // car_id and service_type_id are written only on insert, so an update never moves the
            // row to another car or type. insert returns the new row id, or -1 on failure, and
            // that value is cast to int here.
            if (recordId == 0) {
                values.put("car_id", Integer.valueOf(carId));
                values.put("service_type_id", Integer.valueOf(serviceTypeId));
                recordId = (int) db.insert("service_type_detial", null, values);
            } else {
                db.update("service_type_detial", values, "_id=" + recordId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(this, "EditRemindRecordActivity/save", e);
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }
        // Passes the car's largest odometer from before this save, then restores the reminders
        // deleted at the start.
        databaseUtil.checkRemindStateOdometer(lastOdometer, carId);
        remindUpdater.insertAllRemind();
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // Only request code 1 with result code 1 and non-null data is handled; every other
                // result is ignored.
                if (resultCode == 1 && data != null) {
                    // This conversion to storage units uses the old mpgUnit, passed explicitly
                    // before the unit fields change. The two-argument conversion back runs only
                    // after CommonUtils.mpgUnit and mpgUnit are updated.
                    float temp = UnitConverter.convertDistance(odometer, true, mpgUnit);
                    CommonUtils.mpgUnit = data.getIntExtra("mpg_unit", CommonUtils.mpgUnit);
                    mpgUnit = CommonUtils.mpgUnit;

                    odometer = UnitConverter.convertDistance(temp, false);
                    CommonUtils.showAnimatedNumber(EditRemindRecordActivity.this, odometer, numberViews, bigOdometerView);
                }
                break;
            default:
                break;
        }
    }
}
