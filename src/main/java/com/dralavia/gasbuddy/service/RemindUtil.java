/*
 * Schedules and posts service reminders stored in the service_type_detial table. insertAllRemind
 * works out when each service type should next remind and either sets an RTC_WAKEUP alarm or posts
 * the notification at once. deleteAllRemind cancels those alarms by rebuilding matching
 * PendingIntents, so it must run before insertAllRemind for a clean reschedule. When an alarm
 * fires, remindNotification rereads the row, uses isOverdue and getRemindStr to word the text, and
 * posts the result of buildNotification.
 */
package com.dralavia.gasbuddy.service;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Vibrator;
import android.util.Log;

import com.dralavia.gasbuddy.MainActivity;
import com.dralavia.gasbuddy.R;
import com.dralavia.gasbuddy.backup.Analytics;
import com.dralavia.gasbuddy.backup.CommonUtils;
import com.dralavia.gasbuddy.backup.CrashReporter;
import com.dralavia.gasbuddy.backup.DatabaseUtil;
import com.dralavia.gasbuddy.backup.NotificationSettings;
import com.dralavia.gasbuddy.backup.UnitConverter;
import com.dralavia.gasbuddy.database.GasDatabaseHelper;

import org.json.JSONObject;

public final class RemindUtil {
	
	private Context context;
	/**
	 * AlarmManager that both deleteAllRemind and insertAllRemind use, so cancel and set act on the
	 * same alarms.
	 */
	private AlarmManager am;

	public RemindUtil(Context context) {
		this.context = context;
		am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}
	
    /**
     * Cancels the alarm for each detail row that has a date range; rows whose start and end dates
     * are equal never get an alarm, so they are skipped.
     */
    public final void deleteAllRemind(){
        SQLiteDatabase db = null;
        GasDatabaseHelper dbHelper = null;
        Cursor tableCursor = null;
        try {
            dbHelper = new GasDatabaseHelper(context);
            db = dbHelper.getReadableDatabase();
            tableCursor = db.rawQuery("select * from service_type_detial where start_date!=end_date", null);
            int _ID;
            int carID;
            int serviceTypeID;
            while(tableCursor.moveToNext()){
                _ID = tableCursor.getInt(tableCursor.getColumnIndexOrThrow("_id"));
                carID = tableCursor.getInt(tableCursor.getColumnIndexOrThrow("car_id"));
                serviceTypeID = tableCursor.getInt(tableCursor.getColumnIndexOrThrow("service_type_id"));
                Intent notificationIntent = new Intent();
                notificationIntent.putExtra("id", _ID);
                notificationIntent.putExtra("carID", carID);
                notificationIntent.putExtra("serviceTypeID", serviceTypeID);
                notificationIntent.setAction("com.dralavia.gas.notification.action");
                // The request code (_id) and action match the ones used in insertAllRemind;
                // PendingIntent matching ignores extras, so this rebuilt intent finds and cancels
                // the scheduled one.
                PendingIntent sender = PendingIntent.getBroadcast(context, _ID, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                am.cancel(sender);

            } // end loop
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(context, "RemindUtil/deleteAllRemind", e);
        } finally {
            if(tableCursor != null && !tableCursor.isClosed()){
                tableCursor.close();
            }
            if(db != null && db.isOpen()){
                db.close();
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
    }

    /**
     * For each service type, only its detail row with the latest start_date is scheduled, so there
     * is at most one alarm per type.
     */
    public final void insertAllRemind(){
        SQLiteDatabase db = null;
        GasDatabaseHelper dbHelper = null;
        Cursor tableCursor = null;
        try {
            dbHelper = new GasDatabaseHelper(context);
            db = dbHelper.getReadableDatabase();
            tableCursor = db.rawQuery("select * from service_type", null);
            int serviceTypeID;
            int aheadMonth;
            int remindSapceDay;
            long end_date;
            long calculate_date;
            Cursor insertCursor;
            int carID;
            while(tableCursor.moveToNext()){
                serviceTypeID = tableCursor.getInt(tableCursor.getColumnIndexOrThrow("_id"));
                // This value is multiplied by the length of one day, so it counts days before
                // end_date at which reminding begins.
                aheadMonth = tableCursor.getInt(tableCursor.getColumnIndexOrThrow("ahead_month"));
                remindSapceDay = tableCursor.getInt(tableCursor.getColumnIndexOrThrow("remind_sapce_day"));
                // Keeping only the first row of this descending query means older detail rows for
                // the same type are ignored.
                insertCursor = db.rawQuery("select * from service_type_detial where start_date!=end_date and service_type_id=" + serviceTypeID + " order by start_date desc", null);
                if(insertCursor.moveToNext()){
                    int id = insertCursor.getInt(insertCursor.getColumnIndexOrThrow("_id"));
                    carID = insertCursor.getInt(insertCursor.getColumnIndexOrThrow("car_id"));
                    end_date = insertCursor.getLong(insertCursor.getColumnIndexOrThrow("end_date"));
                    calculate_date = end_date;
                    // If now is before the first warning time, the alarm is set for that time; for
                    // example, with end_date at day 100 and 30 ahead days, it fires at day 70 when
                    // now is day 50.
                    if(System.currentTimeMillis() < (end_date - aheadMonth*CommonUtils.getOneDayMillis())){
                        calculate_date = end_date - aheadMonth*CommonUtils.getOneDayMillis();
                    }else{
                        // A spacing of 0 avoids dividing by zero and falls back to reminding at
                        // end_date.
                        if(remindSapceDay != 0){
                            // Candidate times are end minus ahead plus spacing times i. With 30
                            // ahead days and a spacing of 10, there are 4 candidates at days 70,
                            // 80, 90 and 100; at day 85 the loop picks day 90.
                            int index = aheadMonth/remindSapceDay + 1;
                            // first repeat reminder still in the future, otherwise fall back to the end date
                            boolean found = false;
                            for(int i=0;i<index;i++){
                                calculate_date = end_date - aheadMonth*CommonUtils.getOneDayMillis() + remindSapceDay*CommonUtils.getOneDayMillis()*i;
                                if(calculate_date<=end_date){
                                    if(System.currentTimeMillis() < calculate_date){
                                        found = true;
                                        break;
                                    }
                                }else {
                                    // The loop stops once a candidate passes end_date, since later
                                    // repeats would fall after the due date.
                                    break;
                                }
                            }
                            if(!found){
                                calculate_date = end_date;
                            }
                        }else{
                            calculate_date = end_date;
                        }
                    }
                    // Once the chosen time is already past (now at or after end_date), the
                    // notification is posted at once instead of scheduled, so an overdue reminder
                    // is posted again each time this method runs.
                    if(System.currentTimeMillis() >= calculate_date){
                        remindNotification(context, id, carID, serviceTypeID, new DatabaseUtil(context));
                    }else{
                        Intent notificationIntent = new Intent();
                        notificationIntent.putExtra("id", id);
                        notificationIntent.putExtra("carID", carID);
                        notificationIntent.putExtra("serviceTypeID", serviceTypeID);
                        notificationIntent.setAction("com.dralavia.gas.notification.action");
                        PendingIntent sender = PendingIntent.getBroadcast(context, id, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // RTC_WAKEUP uses wall-clock time and wakes the device.
                        // FLAG_UPDATE_CURRENT above replaces the extras of any pending intent with
                        // the same id and action.
                        am.set(AlarmManager.RTC_WAKEUP, calculate_date, sender);
                    }
                }
                if(insertCursor != null && !insertCursor.isClosed()){
                    insertCursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(context, "RemindUtil/insertAllRemind", e);
        } finally {
            if(tableCursor != null && !tableCursor.isClosed()){
                tableCursor.close();
            }
            if(db != null && db.isOpen()){
                db.close();
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
    }

    /**
     * Builds "overdue by" or "due in" text. A distance part is used when the odometer range is set
     * (start differs from end), and a days part when the date range is set. For example, with end
     * odometer 5000, current 5200 and end date 3 days ago, it gives "overdue by 200 <unit> and 3
     * days". It returns an empty string when no branch applies.
     */
    public static String getRemindStr(Context ctx, int carId, boolean isOverdue, float startOdometer, float endOdometer, long startDate, long endDate) {
    Log.e("startOdometer getRemindStr",startOdometer+"..."+endOdometer);
    DatabaseUtil databaseUtil = new DatabaseUtil(ctx);
	StringBuilder remindStrBuilder = new StringBuilder();
    // The current odometer comes from getCurrentMaxOdometer, while remindNotification decides
    // overdue status with getMaxOdometer.
    float currentOdometer = databaseUtil.getCurrentMaxOdometer(carId);
    if(isOverdue){
        //overdued
        if(startOdometer != endOdometer && startDate != endDate && currentOdometer >= endOdometer && System.currentTimeMillis() >= endDate){
            remindStrBuilder.append(ctx.getText(R.string.overdue_by)).append(" ");
            remindStrBuilder.append(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, currentOdometer - endOdometer))).append(" ");
            // The distance unit name is picked by indexing unitDistanceNames with
            // CommonUtils.mpgUnit.
            remindStrBuilder.append(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]).append(" ");
            remindStrBuilder.append(ctx.getText(R.string.and)).append(" ");
            // Days are the elapsed milliseconds as a float divided by one day, rounded to one
            // decimal; 36 hours gives 1.5.
            remindStrBuilder.append(CommonUtils.roundToScale(1, ((System.currentTimeMillis() - endDate)*1.0f)/CommonUtils.getOneDayMillis())).append(" ");
            remindStrBuilder.append(ctx.getText(R.string.days));
        }else if(startOdometer != endOdometer && currentOdometer >= endOdometer){
            remindStrBuilder.append(ctx.getText(R.string.overdue_by)).append(" ");
            remindStrBuilder.append(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, currentOdometer - endOdometer))).append(" ");
            remindStrBuilder.append(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]);
        }else if(startDate != endDate && System.currentTimeMillis() >= endDate){
            remindStrBuilder.append(ctx.getText(R.string.overdue_by)).append(" ");
            remindStrBuilder.append(CommonUtils.roundToScale(1, ((System.currentTimeMillis() - endDate)*1.0f)/CommonUtils.getOneDayMillis())).append(" ");
            remindStrBuilder.append(ctx.getText(R.string.days));
        }
    }else{
        // In the not-overdue case the parts are joined with "or", since whichever limit is reached
        // first makes the service due.
        if(startOdometer != endOdometer && startDate != endDate){
            remindStrBuilder.append(ctx.getText(R.string.due_in)).append(" ");
            remindStrBuilder.append(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, endOdometer - currentOdometer))).append(" ");
            remindStrBuilder.append(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]).append(" ");
            remindStrBuilder.append(ctx.getText(R.string.or)).append(" ");
            remindStrBuilder.append(CommonUtils.roundToScale(1, ((endDate - System.currentTimeMillis())*1.0f)/CommonUtils.getOneDayMillis())).append(" ");
            remindStrBuilder.append(ctx.getText(R.string.days));
        }else if(startOdometer != endOdometer){
            remindStrBuilder.append(ctx.getText(R.string.due_in)).append(" ");
            remindStrBuilder.append(CommonUtils.formatNumberNoGrouping(CommonUtils.roundToScale(2, endOdometer - currentOdometer))).append(" ");
            remindStrBuilder.append(UnitConverter.unitDistanceNames[CommonUtils.mpgUnit]);
        }else if(startDate != endDate){
            remindStrBuilder.append(ctx.getText(R.string.due_in)).append(" ");
            remindStrBuilder.append(CommonUtils.roundToScale(1, ((endDate - System.currentTimeMillis())*1.0f)/CommonUtils.getOneDayMillis())).append(" ");
            remindStrBuilder.append(ctx.getText(R.string.days));
        }
    }
    return remindStrBuilder.toString();
}

    /**
     * Returns true if either limit has been reached. The date check comes first, and each limit
     * only counts when its range is set (start differs from end).
     */
    public static boolean isOverdue(float maxOdometer, float startOdometer, float endOdometer, long startDate, long endDate) {
        if(startDate != endDate && System.currentTimeMillis() >= endDate){
            return true;
        }else if(startOdometer != endOdometer && maxOdometer >= endOdometer){
            return true;
        }else {
            return false;
        }
    }
	
	/**
	 * Rereads the detail row by id so the text matches current data. If the row is missing or
	 * reading fails, the text stays empty but a notification is still posted.
	 */
	public static void remindNotification(Context ctx, int remindDetialID, int carID, int remindTypeID, DatabaseUtil databaseUtil){
		float maxOdometer = databaseUtil.getMaxOdometer(carID);
		SQLiteDatabase db = null;
		GasDatabaseHelper dbHelper = null;
		Cursor tableCursor = null;
		String remindStr="";
        try {
            dbHelper = new GasDatabaseHelper(ctx);
            db = dbHelper.getReadableDatabase();
            tableCursor = db.rawQuery("select * from service_type_detial where _id=" + remindDetialID, null);
            if(tableCursor.moveToNext()){
                float startOdometer;
                float endOdometer;
                long startDate;
                long endDate;
                boolean isOverdue;
                startOdometer = tableCursor.getFloat(tableCursor.getColumnIndexOrThrow("start_odometer"));
                // Stored odometer values go through convertDistance before being compared with the
                // car's odometer and formatted into the text.
                startOdometer = UnitConverter.convertDistance(startOdometer, false);
                endOdometer = tableCursor.getFloat(tableCursor.getColumnIndexOrThrow("end_odometer"));
                endOdometer = UnitConverter.convertDistance(endOdometer, false);
                startDate = tableCursor.getLong(tableCursor.getColumnIndexOrThrow("start_date"));
                endDate = tableCursor.getLong(tableCursor.getColumnIndexOrThrow("end_date"));
                isOverdue = isOverdue(maxOdometer, startOdometer, endOdometer, startDate, endDate);
                remindStr = getRemindStr(ctx, carID, isOverdue, startOdometer, endOdometer, startDate, endDate);
            }
        } catch (Exception e) {
            e.printStackTrace();
            CrashReporter.report(e);
            Analytics.trackException(ctx, "RemindUtil/remindNofication", e);
        } finally {
            if(tableCursor != null && !tableCursor.isClosed()){
                tableCursor.close();
            }
            if(db != null && db.isOpen()){
                db.close();
            }
            if(dbHelper != null){
                dbHelper.close();
            }
        }
		
		// This part runs outside the try block, so failures here reach the caller, which for the
		// broadcast receiver is onReceive.
		NotificationManager notificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		intent.setClass(ctx, MainActivity.class);
		// The notification opens MainActivity and uses the detail id both as the request code and
		// as the notification id, so a newer reminder for the same row replaces the older one.
		PendingIntent pending = PendingIntent.getActivity(ctx, remindDetialID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		notificationManager.notify(
			// notification ID	,notification								              
			remindDetialID, 
			buildNotification(ctx,
					remindStr,
					databaseUtil.getCarNameById(carID)+":"+databaseUtil.getServiceTypeNameById(remindTypeID), 
					remindStr,
					pending));
	}

    /**
     * Builds an auto-cancelling notification with the deprecated constructor and
     * setLatestEventInfo, then applies the user's sound, light and vibration settings stored as
     * JSON.
     */
    @SuppressWarnings("deprecation")
    private static Notification buildNotification(Context context, String tickerText, String title, String message, PendingIntent pending) 
	{
        Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
        notification.setLatestEventInfo(context, title, message, pending);
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;

        String notificationSettings = NotificationSettings.getNotificationSettingsJson(context);
        // With no saved settings, the default lights, sound and vibration are all turned on.
        if(notificationSettings != null && !notificationSettings.equals("")){
            JSONObject jsonObject = null;
            try {
                // If parsing or any step below throws, the settings already applied are kept and
                // the later ones are skipped, with no default sound added.
                jsonObject = new JSONObject(notificationSettings);

                //sound
                String ringtone = jsonObject.optString("ringtone","");
                if(ringtone == null || ringtone.equals("")){
                    notification.defaults |= Notification.DEFAULT_SOUND;
                }else{
                    // An empty ringtone means the default sound, "silent" means no sound, and any
                    // other value is parsed as a sound URI.
                    if(!ringtone.equals("silent")){
                        notification.sound = Uri.parse(ringtone);
                    }
                }

                //led
                if(jsonObject.optBoolean("led",true)) {
                    notification.flags |= Notification.FLAG_SHOW_LIGHTS;
                    notification.defaults |= Notification.DEFAULT_LIGHTS;
                }
                //vibrate
                if(jsonObject.optBoolean("vibrate",true)) {
                    // Vibration runs here as the notification is built, not through the
                    // notification itself. The pattern starts with an off time, and a repeat index
                    // of -1 plays it once.
                    Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
                    long[] pattern = new long[]{
                            100L, 10L, 100L, 1000L
                    };
                    vibrator.vibrate(pattern,-1);
                }


            } catch (Exception e) {
                e.printStackTrace();
                CrashReporter.report(e);
            }
        }else{
            notification.flags |= Notification.FLAG_SHOW_LIGHTS;
            notification.defaults |= Notification.DEFAULT_LIGHTS;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
        }

        return notification;

    }
	
}
