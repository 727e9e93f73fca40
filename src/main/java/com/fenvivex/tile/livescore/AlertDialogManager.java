package com.fenvivex.tile.livescore;

/**
 * Held by Campionato for the push code; none of its callers shows a dialog through it.
 */
public class AlertDialogManager {
}
