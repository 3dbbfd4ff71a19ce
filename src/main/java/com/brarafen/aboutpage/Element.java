/*
 * Plain holder with chainable setters; AboutPage reads the package-private fields directly when it
 * turns an element into a row.
 */
package com.brarafen.aboutpage;

import android.view.Gravity;
import android.view.View;

/**
 * One row of an AboutPage: a title with an optional tinted icon, its gravity and what a tap does.
 */
public class Element {

    String title;
    /**
     * Drawable and tint ids use 0 for unset, which AboutPage checks before loading or tinting.
     */
    int iconDrawable;
    int iconTint;
    int iconNightTint;
    /**
     * START by default, so rows align to the leading edge in both text directions.
     */
    int gravity = Gravity.START;
    /**
     * When left null, the row gets no click listener.
     */
    View.OnClickListener onClickListener;

    public Element setTitle(String title) {
        this.title = title;
        return this;
    }

    public Element setIconDrawable(int iconDrawable) {
        this.iconDrawable = iconDrawable;
        return this;
    }

    /** A colour resource for the icon; in night mode the night tint is used where one is set. */
    public Element setIconTint(int iconTint) {
        this.iconTint = iconTint;
        return this;
    }

    public Element setIconNightTint(int iconNightTint) {
        this.iconNightTint = iconNightTint;
        return this;
    }

    public Element setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public Element setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }
}
