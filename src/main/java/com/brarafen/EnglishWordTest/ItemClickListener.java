/*
 * Callback for a tap on a list row, given the row view and its adapter position.
 */
package com.brarafen.EnglishWordTest;

import android.view.View;

public interface ItemClickListener {
    void onClick(View view, int position);
}
