package com.obverix.bachatlist.home;

/**
 * One row of the header popup menu: its title and icon resource.
 */
public class SlidingMenuItem {

    private String title;
    private int icon;

    /**
     * icon is a drawable resource id. Callers pass -1 when the icon array has no entry at that
     * index.
     */
    public SlidingMenuItem(String title, int icon) {
        this.title = title;
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}
