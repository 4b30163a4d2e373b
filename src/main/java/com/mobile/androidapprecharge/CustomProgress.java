/*
 * Keeps one app-wide progress dialog that is built in code: a spinner beside a message. Callers
 * get the single instance, call showProgress before work and hideProgress when it ends. Showing
 * again first dismisses any dialog that is still open, so at most one is tracked at a time.
 */
package com.mobile.androidapprecharge;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class CustomProgress {

    /**
     * Created lazily on first getInstance and kept for the life of the process.
     */
    private static CustomProgress customProgress;
    /**
     * The dialog now showing, or null after hideProgress.
     */
    private Dialog dialog;

    public static CustomProgress getInstance() {
        if (customProgress == null) {
            customProgress = new CustomProgress();
        }
        return customProgress;
    }

    public void showProgress(Context context, String message, boolean cancelable) {
        // Dismisses any previous dialog first, so repeated calls never stack dialogs.
        hideProgress();
        // 16dp converted to pixels: at density 2.0 this gives 32 px of padding.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        layout.addView(progressBar);

        TextView tvMessage = new TextView(context);
        tvMessage.setText(message);
        tvMessage.setPadding(padding, 0, 0, 0);
        layout.addView(tvMessage);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        // One flag controls both the Back key and taps outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public void hideProgress() {
        if (dialog == null) {
            return;
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        // Clearing the reference makes a second hideProgress return early.
        dialog = null;
    }
}
