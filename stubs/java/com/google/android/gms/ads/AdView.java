// Stand-in for the ad library's AdView: an empty banner view that never loads an ad and tells its listener the load failed.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	// No ad is ever served: the listener hears a failed load on the main thread.
	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
			}
		});
	}

	/**
	 * Empty here, unlike the library, whose pause and resume stop and restart the banner's ad
	 * refresh.
	 */
	public void pause() {
	}

	public void resume() {
	}

	public void destroy() {
	}

	// An empty banner takes no room unless the layout gives it a size.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
}
