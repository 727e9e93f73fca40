/*
 * Describes one menu entry as a label, an int image value and an optional target class.
 */
package com.fenvivex.tile.livescore.model;

public class ItemDrawer {

    public String item = "";
    public int image;
    public Class<?> classe;

    /**
     * This form leaves classe null, so code reading it must handle an entry with no target.
     */
    public ItemDrawer(String menu, int drawable) {
        item = menu;
        image = drawable;

    }

    public ItemDrawer(String menu, int drawable, Class<?> classe) {
        item = menu;
        image = drawable;
        this.classe = classe;
    }
}
