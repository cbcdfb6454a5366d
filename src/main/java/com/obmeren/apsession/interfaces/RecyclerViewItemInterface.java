/*
 * Two item-click callbacks, one by view and position, one by position and object.
 */
package com.obmeren.apsession.interfaces;

import android.view.View;

public interface RecyclerViewItemInterface {

    void onItemClick(View view, int position);

    void onItemClick(int position, Object object);
}
