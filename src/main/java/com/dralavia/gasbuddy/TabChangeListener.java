/*
 * Redraws the tab icons each time the selected tab changes by passing the stored TabWidget and the
 * static MainActivity.tabHost to updateTabIcons. The new tab id itself is never used.
 */
package com.dralavia.gasbuddy;

import android.widget.TabHost;
import android.widget.TabWidget;

final class TabChangeListener implements TabHost.OnTabChangeListener {

    final MainActivity activity;
    private final TabWidget tabWidget;

    TabChangeListener(MainActivity activity, TabWidget tabWidget) {
        this.activity = activity;
        this.tabWidget = tabWidget;
    }

    @Override
    public final void onTabChanged(String tabId) {
        this.activity.updateTabIcons(this.tabWidget, MainActivity.tabHost);
    }
}
