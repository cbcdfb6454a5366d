package com.obmeren.apsession.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base for dialogs built by createDialog. Button clicks arrive through
 * DialogInterface.OnClickListener and are passed on by onDialogClick to the optional listener.
 */
public abstract class BaseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    protected OnDialogClickListener onClickListener;

    protected BaseDialogFragment() {

    }

    protected BaseDialogFragment(OnDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Easy way to show dialog immediately.
     *
     * @param dialog
     * @param context
     */
    public static void show(BaseDialogFragment dialog, Context context) {
        // The dialog is built straight from its arguments: the fragment is never attached, so its
        // lifecycle (onCreate) is not run.
        dialog.createDialog(context).show();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment path uses the same factory as the static show, so both paths build the same
        // dialog.
        return createDialog(getActivity());
    }

    /**
     * Factory method where dialog is actually created
     *
     * @param context context used to create dialog
     * @return dialog object
     */
    protected abstract Dialog createDialog(Context context);

    public void setOnClickListener(OnDialogClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void removeOnClickListener() {
        this.onClickListener = null;
    }

    /**
     * With no listener set, or after removeOnClickListener, clicks are dropped without notice.
     */
    public void onDialogClick(DialogInterface dialog, int which, Object whichChoice) {
        if (onClickListener != null) {
            onClickListener.onDialogClick(dialog, which, whichChoice);
        }
    }
}
