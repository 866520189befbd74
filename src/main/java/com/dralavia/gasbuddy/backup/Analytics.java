package com.dralavia.gasbuddy.backup;

import android.content.Context;
import android.os.Build;

import com.google.analytics.tracking.android.aj;
import com.google.analytics.tracking.android.bf;

public final class Analytics {
    private static Analytics instance = null;
    private bf tracker;
    private aj analytics;

    public static void trackView(Context c, String view){
        Analytics analytics = getInstance();
        if(analytics==null||!isSupported()){
            return;
        }

        try{
            bf tracker = analytics.getTracker(c);
            tracker.a(view);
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
            bf tracker = analytics.getTracker(c);
            tracker.a(category, action, label);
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
            bf tracker = analytics.getTracker(c);
            tracker.a(location, e);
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
        if(Build.VERSION.SDK_INT>=5) {
            return true;
        }else{
            return false;
        }
    }
    private com.google.analytics.tracking.android.bf getTracker(Context c) {
        analytics = aj.a(c);
        tracker = analytics.a("UA-XXXXXXXX-X");
        return tracker;
    }

    private static Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }
}
