package com.fenvivex.tile.livescore.model;

/**
 * Interface for adapter items
 *
 */
public interface Item {
    /**
     * Implementations decide per item; PartitaModel always answers false.
     */
    boolean isSection();

}
