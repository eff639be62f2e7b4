package com.cmstopcloud.librarys.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Dialogs built on the given context (an activity, since they are shown over it).
 */
public class DialogUtils {

    /** Receives the tapped option of {@link #showAlertDialogOption}: 0 for the first, 1 for the second. */
    public interface OnAlertDialogOptionListener {
        void onClickOption(int index);
    }

    private final Context context;

    /**
     * Every getInstance call makes a new instance; nothing is cached.
     */
    private DialogUtils(Context context) {
        this.context = context;
    }

    public static DialogUtils getInstance(Context context) {
        return new DialogUtils(context);
    }

    /**
     * A dialog with a spinning progress bar and, when the message is not empty, the message under
     * it. It is not shown yet; a tap outside does not close it.
     */
    public Dialog createProgressDialog(String message) {
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 20dp in pixels for this screen, e.g. 60 px at density 3.0. The message gets half of that
        // as its top padding.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        content.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(message)) {
            TextView messageView = new TextView(context);
            messageView.setText(message);
            messageView.setPadding(0, padding / 2, 0, 0);
            content.addView(messageView);
        }
        dialog.setContentView(content);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /** Shows a list of the two options; a tap closes the dialog and reports the option's index. */
    public void showAlertDialogOption(String option0, String option1, boolean cancelable,
                                      final OnAlertDialogOptionListener listener) {
        // When cancelable is true, back closes the dialog without reporting any option.
        new AlertDialog.Builder(context)
                .setItems(new CharSequence[]{option0, option1}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog closes whether or not a listener was given.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.onClickOption(which);
                        }
                    }
                })
                .setCancelable(cancelable)
                .show();
    }
}
