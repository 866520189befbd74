/*
 * Resolves an address for a location off the calling thread by passing its latitude and longitude
 * to GasInfoActivity.resolveAddress when the thread is started.
 */
package com.dralavia.gasbuddy.gasinfo;

import android.location.Location;

final class LocationThread extends Thread {
  final GasInfoActivity activity;
  private final Location location;

  LocationThread(GasInfoActivity activity, Location location) {
    this.activity = activity;
    this.location = location;
  }

  @Override
  public final void run() {
    GasInfoActivity.resolveAddress(activity,
        location.getLatitude(), location.getLongitude());
  }
}
