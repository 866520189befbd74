// Stand-in for Google Mobile Ads' AdSize (outside code that can't be had here): the standard banner size.
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
