package widget;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * The resend countdown of the "get code" button: the seconds left on the button, which is
 * disabled until the end, when its own text comes back.
 */
public class TimeCount extends CountDownTimer {
    private final TextView button;
    private final CharSequence text;

    public TimeCount(long millisInFuture, long countDownInterval, TextView button) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.text = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(text);
        button.setEnabled(true);
    }
}
