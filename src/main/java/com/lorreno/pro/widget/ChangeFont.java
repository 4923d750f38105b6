package com.lorreno.pro.widget;

/**
 * EventBus event for a font change; screens that get one with change true recreate themselves.
 */
public class ChangeFont {
    private final boolean change;

    public ChangeFont(boolean change) {
        this.change = change;
    }

    public boolean getChange() {
        return change;
    }
}
