// Stand-in for the crash-report SDK's internal error log (outside code that can't be had here): logs the throwable, never throws.
package a.a;

import android.util.Log;

public class ErrorLog {
	public static void log(Throwable throwable) {
		Log.w("CrashReporter", "report failed", throwable);
	}
}
