package com.obmeren.apsession.dialog;

import android.content.DialogInterface;

/**
 * Listener used by modal dialog to know about user choice.
 * 
 */
public interface OnDialogClickListener {
	
	/**
	 * Callback method invoked when user selects an item
	 * 
	 * @param dialog object
	 * @param whichButton which button was pressed
	 * @param whichChoice which choice was made
	 */
    void onDialogClick(DialogInterface dialog, int whichButton, Object whichChoice);
}
