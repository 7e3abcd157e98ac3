package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsanor.view.gelingtv.R;

/**
 * The loading dialog of the screens. destroy() may be called from worker threads:
 * Dialog.dismiss() hands itself to the dialog's own thread.
 */
public class ProgressDialog {
    public Dialog progressDialog;

    public void showDialog(Context context, String message) {
        destroy();
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        progressDialog = new Dialog(context, R.style.progress_dialog);
        progressDialog.setContentView(layout);
        progressDialog.show();
    }

    public void destroy() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
