// Stand-in for the ad library's AdListener: callbacks an AdView calls after a load attempt.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
