/*
 * Shows a software update dialog with a title, text, two action buttons, an install view and a
 * progress bar. showAlertDialogWithTwo fills and shows it and stores the two listeners that
 * onClick forwards to. Those clicks do not dismiss it, so callers can keep it open to show
 * progress through setMax and setSeekBar.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welsanor.view.gelingtv.R;

/**
 * The update dialog: the release text, the download progress and the update/continue and install
 * buttons. It stays open while the buttons are used.
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    public TextView positiveButton;
    public TextView negativeButton;
    /**
     * Exposed to callers; no click listener is set on it here.
     */
    public TextView install;
    public ProgressBar progress;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;

    public UpdateDialog(Context context) {
        super(context, R.style.progress_dialog);
        setContentView(R.layout.update_dialog);
        positiveButton = (TextView) findViewById(R.id.positive_button);
        negativeButton = (TextView) findViewById(R.id.negative_button);
        install = (TextView) findViewById(R.id.install);
        progress = (ProgressBar) findViewById(R.id.progress);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    /**
     * Empty button texts take the update and continue labels.
     */
    public static void showAlertDialogWithTwo(Context context, String content, String title, String posText, String negText,
                                              DialogInterface.OnClickListener posListener,
                                              DialogInterface.OnClickListener negListener) {
        UpdateDialog dialog = new UpdateDialog(context);
        ((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.dialog_content)).setText(content);
        // Only an exact empty string selects the default label.
        dialog.positiveButton.setText("".equals(posText) ? context.getString(R.string.soft_update_updatebtn) : posText);
        dialog.negativeButton.setText("".equals(negText) ? context.getString(R.string.continue_download) : negText);
        dialog.positiveListener = posListener;
        dialog.negativeListener = negListener;
        dialog.show();
        dialog.positiveButton.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the positive button counts as negative; only these two buttons have
        // this listener.
        if (v == positiveButton) {
            positiveListener.onClick(this, BUTTON_POSITIVE);
        } else {
            negativeListener.onClick(this, BUTTON_NEGATIVE);
        }
    }

    public void setMax(int max) {
        progress.setMax(max);
    }

    /**
     * Shows done of total as a share of the bar; a total of 0 fills it (the download has ended).
     */
    public void setSeekBar(int total, int done) {
        // With max 100, total 2000 and done 500, the bar shows 500 * 100 / 2000 = 25; the long
        // cast keeps done * max from overflowing int, as 30,000,000 * 100 would.
        progress.setProgress(total > 0 ? (int) ((long) done * progress.getMax() / total) : progress.getMax());
    }
}
