// Stand-in for the crash-report SDK's client (outside code that can't be had here): logs the throwable, sends nothing.
package a.a;

import android.util.Log;

public class ab {
	private static final ab instance = new ab();
	public final Settings f = new Settings();

	public static ab s() {
		return instance;
	}

	public void a(Throwable throwable) {
		Log.w("CrashReporter", "crash report", throwable);
	}

	public static class Settings {
		boolean disabled;

		public boolean d() {
			return disabled;
		}
	}
}
