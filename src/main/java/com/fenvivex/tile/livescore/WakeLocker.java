/*
 * Static holder of at most one partial wake lock, which keeps the CPU running while the screen may
 * turn off.
 */
package com.fenvivex.tile.livescore;

import android.content.Context;
import android.os.PowerManager;

/**
 * One shared partial wake lock, taken by acquire and let go by release.
 */
public class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// A second acquire first releases the lock it replaces, so locks never pile up and one
		// release frees everything.
		if (wakeLock != null) {
			wakeLock.release();
		}
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "TileLiveScore:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		// Calling release with nothing held does nothing.
		if (wakeLock != null) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
