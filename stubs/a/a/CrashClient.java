// Stand-in for the crash-report SDK's client (outside code that can't be had here): logs the throwable, sends nothing.
package a.a;

import android.util.Log;

public class CrashClient {
	private static final CrashClient instance = new CrashClient();
	public final Settings settings = new Settings();

	public static CrashClient getInstance() {
		return instance;
	}

	public void report(Throwable throwable) {
		Log.w("CrashReporter", "crash report", throwable);
	}

	public static class Settings {
		boolean disabled;

		public boolean isDisabled() {
			return disabled;
		}
	}
}
