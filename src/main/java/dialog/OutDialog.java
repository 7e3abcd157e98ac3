/*
 * Opens the exit dialog and closes it on destroy(). Confirm and cancel share one listener, which
 * tells them apart by view id.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;

import com.welsanor.view.gelingtv.R;

/**
 * The exit dialog of the home screen; confirm and cancel go to the given listener.
 */
public class OutDialog {
    private Dialog dialog;

    public void showCuatomDialog(Activity activity, View.OnClickListener listener, DisplayMetrics metric) {
        dialog = new Dialog(activity, R.style.progress_dialog);
        dialog.setContentView(R.layout.out_dialog);
        View cancel = dialog.findViewById(R.id.cancel);
        dialog.findViewById(R.id.confirm).setOnClickListener(listener);
        cancel.setOnClickListener(listener);
        // Cancel gets the first focus, so pressing select straight away cancels instead of
        // exiting.
        cancel.requestFocus();
        dialog.show();
    }

    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
