/*
 * The URI is built from the running package name, so it always points at the package the app is
 * installed under.
 */
package com.fenvivex.tile.livescore.rate;

import android.content.Context;
import android.net.Uri;

/**
 * The app's page in the store app: market://details?id=<package>.
 */
public class StoreMarket implements Market {

	@Override
	public Uri getMarketURI(Context context) {
		return Uri.parse("market://details?id=" + context.getPackageName());
	}
}
