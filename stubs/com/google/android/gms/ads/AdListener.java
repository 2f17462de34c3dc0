// Stand-in for the ad SDK's listener: the callback that the app overrides, empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
