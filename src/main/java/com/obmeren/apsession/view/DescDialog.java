/*
 * Builds a non-customised alert dialog titled "Add description" whose Ok and Cancel handlers do
 * nothing beyond the dialog's usual dismissal on a button press.
 */
package com.obmeren.apsession.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

public class DescDialog extends DialogFragment

{

    @Override
    public Dialog onCreateDialog(Bundle args)

    {

        return new AlertDialog.Builder(getActivity())

                .setTitle("Add description")

                .setPositiveButton("Ok",  (dialogInterface, i) -> {
                    
                })

                .setNegativeButton("Cancel", (dialogInterface, i) -> {

                })

                .create();

    }

}
