/*
 * Builds a confirmation AlertDialog with a title, a message and up to three buttons, taking all
 * its texts from fragment arguments. createDialog reads the arguments itself, so it works both
 * when shown as a fragment and through the base class's static show, which skips onCreate. Every
 * button press is forwarded to the base class listener with the button id as both the button and
 * the choice.
 */
package com.obmeren.apsession.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

public class ConfirmDialog extends BaseDialogFragment {
    private static final String TAG = "ConfirmDialog";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_MSG = "MSG";
    private static final String KEY_OK = "OK";
    private static final String KEY_CANCEL = "CANCEL";
    private static final String KEY_NEUTRAL = "NEUTRAL";

    /**
     * Positive Button ID
     */
    public static final int BUTTON_POSITIVE = Dialog.BUTTON_POSITIVE;

    /**
     * Negative Button ID
     */
    public static final int BUTTON_NEGATIVE = Dialog.BUTTON_NEGATIVE;


    /**
     * These defaults are replaced by argument values in each createDialog call; the fields hold
     * whatever the latest build read.
     */
    private String title = "";
    private String message = "";
    private String okButton = "";
    private String cancelButton = "";
    private String neutralButton = "";

    /**
     * The four-argument form stores an empty neutral label, and createDialog skips empty labels,
     * so these dialogs have no neutral button.
     */
    public static ConfirmDialog newInstance(String title,
                                            String message,
                                            String okButton,
                                            String cancelButton) {
        ConfirmDialog confirmationDialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MSG, message);
        args.putString(KEY_OK, okButton);
        args.putString(KEY_CANCEL, cancelButton);
        args.putString(KEY_NEUTRAL, "");
        confirmationDialog.setArguments(args);
        return confirmationDialog;
    }

    public static ConfirmDialog newInstance(String title,
                                            String message,
                                            String okButton,
                                            String cancelButton,
                                            String neutralButton) {
        ConfirmDialog confirmationDialog = new ConfirmDialog();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MSG, message);
        args.putString(KEY_OK, okButton);
        args.putString(KEY_CANCEL, cancelButton);
        args.putString(KEY_NEUTRAL, neutralButton);
        confirmationDialog.setArguments(args);
        return confirmationDialog;
    }

    @Override
    protected Dialog createDialog(Context context) {
        title = getArguments().getString(KEY_TITLE);
        message = getArguments().getString(KEY_MSG);
        okButton = getArguments().getString(KEY_OK);
        cancelButton = getArguments().getString(KEY_CANCEL);
        neutralButton = getArguments().getString(KEY_NEUTRAL);

        AlertDialog alertDialog;

        AlertDialog.Builder builder;
        // From Lollipop on, the platform Material light alert theme is passed in; older versions
        // use the context's default dialog theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(title);
        builder.setMessage(message);
        // Back-key cancel is turned off on the builder, and outside taps are turned off on the
        // dialog below, so the AlertDialog does not close through either of those.
        builder.setCancelable(false);
        // A button appears only for a non-empty label; for example, passing "" as the cancel text
        // gives a dialog with only the OK button.
        if (okButton.length() != 0) {
            builder.setPositiveButton(okButton, this);
        }
        if (cancelButton.length() != 0) {
            builder.setNegativeButton(cancelButton, this);
        }
        if (neutralButton.length() != 0) {
            builder.setNeutralButton(neutralButton, this);
        }
        alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);

        return alertDialog;
    }

    /* interface handler listeners */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is passed as both button and choice, so a listener gets, for example, (dialog, -1,
        // -1) for the positive button and (dialog, -2, -2) for the negative one.
        super.onDialogClick(dialog, which, which);
    }
}
