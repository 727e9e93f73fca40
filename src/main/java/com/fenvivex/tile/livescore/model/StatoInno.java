/*
 * Enum of five states, package-private, so only this package can use it.
 */
package com.fenvivex.tile.livescore.model;

enum StatoInno {
    Play,
    Pausa,
    Stop,
    Download,
    DownloadError
}
