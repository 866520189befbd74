/*
 * Keeps one shared banner ad: loadAdView builds a banner for the unit id from CommonUtils, starts
 * loading it and adds it to the calling page's ad_layout container, getAdView returns the last
 * banner built, and openUri opens a link with a view intent.
 */
package com.dralavia.gasbuddy;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;

import com.dralavia.gasbuddy.backup.CommonUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdActivity extends Activity {
	/**
	 * Static, so each loadAdView call replaces the banner that getAdView returns.
	 */
	static AdView adView;

	// 创建广告条，加载广告并放入当前页面的ad_layout
	static void loadAdView(Activity activity) {
		adView = new AdView(activity);
		adView.setAdUnitId(CommonUtils.getAdUnitId());
		adView.setAdSize(AdSize.BANNER);
		adView.loadAd(new AdRequest.Builder().build());
		LinearLayout container = (LinearLayout) activity.findViewById(R.id.ad_layout);
		container.addView(adView);
	}

	static AdView getAdView() {
		return adView;
	}

	static void openUri(AdActivity activity, Uri uri) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}
}
