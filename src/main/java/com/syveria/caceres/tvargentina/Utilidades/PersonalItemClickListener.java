package com.syveria.caceres.tvargentina.Utilidades;

import android.view.View;

/**
 * Callback for list item taps. It reports normal and long clicks through one method.
 */
public interface PersonalItemClickListener {
    /**
     * Implement this method to receive click notification on a list item
     *
     * @param v  The view that was clicked (the root view of the inflated layout of
     * the list item)
     * @param position The position of the list item that was clicked
     * @param isLongClick Whether the click was a long click
     */
    void onClick(View v, int position, boolean isLongClick);
}
