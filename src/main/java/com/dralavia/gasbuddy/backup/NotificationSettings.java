/*
 * Reads the saved notification settings JSON text from the private "gas_sp" preferences, or an
 * empty string when none is stored.
 */
package com.dralavia.gasbuddy.backup;

import android.content.Context;
import android.content.SharedPreferences;

public final class NotificationSettings
{
  public static String getNotificationSettingsJson(Context context)
  {
    SharedPreferences preferences = context.getSharedPreferences("gas_sp", Context.MODE_PRIVATE);
    return preferences.getString("notification_settings_json", "");
  }
}
