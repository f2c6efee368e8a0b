/*
 * Builds and shows AlertDialogs from plain strings and passes button taps to an
 * AlertDialogListener. Each public overload fills the arguments it lacks (empty button labels, and
 * false for cancelable when not given), then calls the one private builder method. A button is
 * added only when its label is non-empty, so an empty label hides that button.
 */
package jn.app.browser.Denmarkbrowser.Creation;

import android.content.Context;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

public class AlertDialogHelper {
    private final Context context;
    /**
     * Holds the most recently built dialog; every call overwrites it.
     */
    private AlertDialog alertDialog;
    private AlertDialogListener callBack;

    public AlertDialogHelper(Context context) {
        this.context = context;
    }

    /**
     * Implementers must supply all three methods, even for buttons a given dialog does not show;
     * only methods for buttons that were added get called.
     */
    public interface AlertDialogListener {
        void onPositiveClick();

        void onNegativeClick();

        void onNeutralClick();
    }

    public void showAlertDialog(String title, String message, String positive, String negative, boolean isCancelable,
                                AlertDialogListener callBack) {

        showAlertDialog(title, message, positive, negative, "", isCancelable, callBack);
    }

    public void showAlertDialog(String title, String message, String positive, boolean isCancelable, AlertDialogListener callBack) {
        showAlertDialog(title, message, positive, "", "", isCancelable, callBack);
    }

    /**
     * Single-button form that is never cancelable, so the positive button is the only way to close
     * it.
     */
    public void showAlertDialog(String title, String message, String positive, AlertDialogListener callBack) {
        showAlertDialog(title, message, positive, "", "", false, callBack);
    }

    public void showAlertDialog(String title, String message, String positive, String negative, AlertDialogListener callBack) {
        showAlertDialog(title, message, positive, negative, "", false, callBack);
    }

    public void showAlertDialog(String title, String message, String positive, String negative, String neutral, AlertDialogListener callBack) {
        showAlertDialog(title, message, positive, negative, neutral, false, callBack);
    }

    /**
     * callBack must be non-null whenever any label is non-empty, because each button handler calls
     * it without a check.
     */
    private void showAlertDialog(String title, String message, String positive, String negative, String neutral, boolean isCancelable,
                                 AlertDialogListener callBack) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The listener is also kept in a field; each dialog's buttons call their own listener and
        // dismiss their own dialog.
        this.callBack = callBack;

        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }

        if (!TextUtils.isEmpty(message))
            builder.setMessage(message);

        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, (dialog, which) -> {
                callBack.onPositiveClick();
                dialog.dismiss();
            });
        }

        if (!TextUtils.isEmpty(neutral)) {
            builder.setNeutralButton(neutral, (dialog, which) -> {
                callBack.onNeutralClick();
                dialog.dismiss();
            });
        }

        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, (dialog, which) -> {
                callBack.onNegativeClick();
                dialog.dismiss();
            });
        }

        // With false, back presses and touches outside the dialog do not dismiss it, leaving the
        // added buttons as the only way to close it.
        builder.setCancelable(isCancelable);
        // If creating or showing fails, the exception is printed, and alertDialog may still hold a
        // dialog that was built but never shown.
        try {
            alertDialog = builder.create();
            alertDialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
