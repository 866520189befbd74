/*
 * Sends screen views, events and exceptions to Google Analytics through one lazily created
 * Analytics object. Each public static method gets that object and returns at once when the device
 * is below API level ECLAIR. Otherwise it fetches a tracker for the given Context and sends one
 * hit. Any Exception or Error thrown while sending is printed and passed to CrashReporter instead
 * of reaching the caller.
 */
package com.dralavia.gasbuddy.backup;

import android.content.Context;
import android.os.Build;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

public final class Analytics {
    /**
     * Created on the first getInstance call and then kept for the life of the process; getInstance
     * is not synchronized.
     */
    private static Analytics instance = null;
    private Tracker tracker;
    private GoogleAnalytics analytics;

    public static void trackView(Context c, String view){
        Analytics analytics = getInstance();
        // getInstance never returns null, so in practice only the API level check stops the hit
        // here.
        if(analytics==null||!isSupported()){
            return;
        }

        try{
            Tracker tracker = analytics.getTracker(c);
            tracker.sendView(view);
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.report(e);
        }catch(Error e){
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    public static void trackEvent(Context c, String category, String action, String label){
        Analytics analytics = getInstance();
        if(analytics==null||!isSupported()){
            return;
        }

        try{
            Tracker tracker = analytics.getTracker(c);
            tracker.sendEvent(category, action, label);
        }catch(Exception e){
            e.printStackTrace();
            CrashReporter.report(e);
        }catch(Error e){
            e.printStackTrace();
            CrashReporter.report(e);
        }

    }

    public static void trackException(Context c, String location, Throwable e){
        Analytics analytics = getInstance();
        if(analytics==null||!isSupported()){
            return;
        }
        try{
            Tracker tracker = analytics.getTracker(c);
            tracker.sendException(location, e);
        }catch(Exception ex){
            ex.printStackTrace();
            CrashReporter.report(e);
        }catch(Error err){
            e.printStackTrace();
            CrashReporter.report(e);
        }
    }

    private Analytics(){

    }

    private static boolean isSupported(){
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.ECLAIR) {
            return true;
        }else{
            return false;
        }
    }
    /**
     * Rebuilds the GoogleAnalytics and Tracker from the given Context on every call and overwrites
     * both fields, so they hold whatever the last call produced.
     */
    private Tracker getTracker(Context c) {
        analytics = GoogleAnalytics.getInstance(c);
        tracker = analytics.getTracker("UA-XXXXXXXX-X");
        return tracker;
    }

    private static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }
}
