/*
 * Callback for a click on a list row, given the clicked view and its position.
 */
package com.obmeren.apsession.adapter;

import android.view.View;

public interface RecyclerViewClickListener {
    void onClick(View view, int position);
}
