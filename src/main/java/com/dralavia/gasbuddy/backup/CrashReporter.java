/*
 * Sends a caught throwable to the CrashClient singleton unless its settings mark reporting as
 * disabled. An error raised while sending is logged through ErrorLog instead of being passed back
 * to the caller.
 */
package com.dralavia.gasbuddy.backup;

import a.a.CrashClient;
import a.a.ErrorLog;

public final class CrashReporter
{
  public static void report(Throwable throwable)
  {
    while (true)
      try
      {
        try
        {
          if (!CrashClient.getInstance().settings.isDisabled()) {
            CrashClient.getInstance().report(throwable);
          }
        }
        catch (ThreadDeath death)
        {
          throw death;
        }
        catch (Throwable reportError)
        {
          ErrorLog.log(reportError);
        }
        return;
      }
      catch (Error|Exception failure)
      {
        throwable.printStackTrace();
      }
  }
}
