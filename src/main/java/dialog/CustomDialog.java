/*
 * Shows a pay dialog with the order's QR code, price and pay way. It then polls the payment server
 * every two seconds on a worker thread until the order is paid or the dialog closes. The volatile
 * polling flag is shared by that thread, the dismiss listener and destroy(). A paid reply (code
 * 200) closes the dialog and calls paySuccess on the given screen.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.welsanor.view.gelingtv.PaymentMethodActivity;
import com.welsanor.view.gelingtv.R;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

import utils.Helper;
import utils.SendHttpPostUtil;

/**
 * The pay dialog: the QR code of the order with its price and pay way. While it is open it polls
 * the order; once paid it closes and tells the payment screen.
 */
public class CustomDialog {
    private static final int QR_SIZE = 300;
    private static final long POLL_INTERVAL = 2000;
    private Dialog dialog;
    /**
     * Written on the UI thread and read by the poll thread, hence volatile; setting it false ends
     * the loop at its next check.
     */
    private volatile boolean polling;

    public void showCustomDialog(final PaymentMethodActivity activity, String codeUrl, int type, final String out_trade_no,
                                 double price, double discount) {
        dialog = new Dialog(activity, R.style.progress_dialog);
        dialog.setContentView(R.layout.custom_dialog);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(codeUrl, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
            int[] pixels = new int[QR_SIZE * QR_SIZE];
            for (int y = 0; y < QR_SIZE; y++) {
                for (int x = 0; x < QR_SIZE; x++) {
                    // The BitMatrix is read as (x, y) and stored row by row: pixel x 5, y 2 lands
                    // at 2 * 300 + 5 = 605.
                    pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            ((ImageView) dialog.findViewById(R.id.qr_code)).setImageBitmap(
                    Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.RGB_565));
        } catch (Exception e) {
            // If encoding fails, the dialog still opens with the price and pay way, only without
            // the code.
            e.printStackTrace();
        }
        ((TextView) dialog.findViewById(R.id.pay_price)).setText(activity.getString(R.string.price)
                + activity.getString(R.string.colon) + String.format("%.2f ", price) + activity.getString(R.string.yuan));
        ((TextView) dialog.findViewById(R.id.pay_way)).setText(type == 1 ? R.string.wechat_pay : R.string.alipay);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Closing the dialog by any means clears the flag, so the loop ends once its
                // current request or sleep is over.
                polling = false;
            }
        });
        dialog.show();
        // type 1 selects WeChat for both the label and the order query; any other value means
        // Alipay.
        final String url = type == 1 ? "http://tv.service.example/index.php/Api2/Wxpay/searchOrder"
                : "http://tv.service.example/index.php/Api2/Alipay/searchOrder";
        polling = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (polling) {
                    try {
                        Map<String, String> map = new TreeMap<>();
                        map.put("uid", Helper.getUserId() + "");
                        map.put("out_trade_no", out_trade_no);
                        JSONObject obj = new JSONObject(SendHttpPostUtil.postBody(url, map));
                        // Only code 200 ends the wait; any other reply or a failed request is
                        // retried after the interval.
                        if (obj.getInt("code") == 200) {
                            destroy();
                            activity.paySuccess();
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        Thread.sleep(POLL_INTERVAL);
                    } catch (InterruptedException e) {
                        // An interrupt ends the polling without closing the dialog.
                        return;
                    }
                }
            }
        }).start();
    }

    public void destroy() {
        polling = false;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
