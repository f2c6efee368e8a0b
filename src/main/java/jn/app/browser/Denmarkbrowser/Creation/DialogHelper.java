/*
 * Shows a Yes/No confirmation dialog whose body is inflated from the confirm_get_data layout, and
 * passes the choice to an AlertDialogHelper.AlertDialogListener.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import jn.app.browser.Denmarkbrowser.R;

public class DialogHelper {
    public static void confirmGetDataDialog(Activity activity, String title, AlertDialogHelper.AlertDialogListener dialogListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflating with a null parent is accepted here because the builder attaches the view;
        // layout params on the layout's root are therefore ignored.
        @SuppressLint("InflateParams") View view = activity.getLayoutInflater().inflate(R.layout.confirm_get_data, null);

        builder.setTitle(title);
        builder.setView(view);

        // Unlike AlertDialogHelper, the dialog is dismissed before the listener runs, and
        // onNeutralClick is never called from this dialog.
        builder.setPositiveButton("Yes", (dialog, which) -> {
            dialog.dismiss();
            dialogListener.onPositiveClick();
        });
        builder.setNegativeButton("No", (dialog, which) -> {
            dialog.dismiss();
            dialogListener.onNegativeClick();
        });
        builder.create().show();
    }
}
