/*
 * Single callback that passes an untyped clicked item to the listener.
 */
package com.obmeren.apsession.interfaces;

public interface ItemClickListner {
    void onclickLisnter(Object object);
}
