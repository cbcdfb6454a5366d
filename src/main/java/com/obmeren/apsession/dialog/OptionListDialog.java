/*
 * Shows a titled list of string options in an AlertDialog and reports the tapped option, with its
 * index, to the base class listener. newInstance puts the options and title into arguments,
 * onCreate reads them back, and createDialog builds the list from them.
 */
package com.obmeren.apsession.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OptionListDialog extends BaseDialogFragment {
    private ArrayList<String> options;
    private String dialogTitle;

    public static OptionListDialog newInstance(List<String> stockOptions, String title) {
        OptionListDialog fragment = new OptionListDialog();
        Bundle args = new Bundle();
        // The cast requires a Serializable list, and onCreate casts it back to ArrayList, so
        // callers should pass an ArrayList.
        args.putSerializable("stockOptions", (Serializable) stockOptions);
        args.putSerializable("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = (ArrayList<String>) getArguments().getSerializable("stockOptions");
        dialogTitle = getArguments().getString("title");
    }

    @Override
    protected Dialog createDialog(Context context) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        builder.setTitle(dialogTitle);
        String[] temp = new String[options.size()];
        for (int i=0;i<options.size();i++)
           temp[i] = options.get(i).trim();
        builder.setItems(temp,this);
        // The Cancel button also calls onClick, but with BUTTON_NEGATIVE (-2), which the index
        // check below filters out.
        builder.setNegativeButton("Cancel", this);
        return builder.create();
    }

    /* interface handler listeners */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only list indexes get through; for example, with options [" A ", "B"], tapping the first
        // row sends (dialog, 0, " A ").
        if (which > -1 && which < options.size())
            super.onDialogClick(dialog, which,
                    options.get(which));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }
}
