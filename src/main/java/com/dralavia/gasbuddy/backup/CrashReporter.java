package com.dralavia.gasbuddy.backup;

import a.a.ab;
import a.a.dy;

public final class CrashReporter
{
  public static void report(Throwable throwable)
  {
    while (true)
      try
      {
        try
        {
          if (!ab.s().f.d()) {
            ab.s().a(throwable);
          }
        }
        catch (ThreadDeath death)
        {
          throw death;
        }
        catch (Throwable reportError)
        {
          dy.a(reportError);
        }
        return;
      }
      catch (Error|Exception failure)
      {
        throwable.printStackTrace();
      }
  }
}
