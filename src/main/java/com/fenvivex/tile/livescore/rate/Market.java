package com.fenvivex.tile.livescore.rate;

import android.content.Context;
import android.net.Uri;

/**
 * Provides the store URI used to rate the app.
 */
public interface Market {
    /**
     * Implementations get a Context from which to build the store URI.
     */
    public Uri getMarketURI(Context context);
}
