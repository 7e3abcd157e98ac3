/*
 * Shows a dialog for changing the stored phone number or adding one, guarded by a verification
 * code. showUpdatePhoneDialog builds the views, and onClick handles taps: the code button and the
 * confirm button each set runType and start a new Thread on this object, and run picks sendCode or
 * updatePhone from that field. Both network methods post a Message to handler, which turns result
 * codes into toasts, the resend countdown, or dismissal. sendCode must succeed before confirm can
 * work, because confirm checks the typed code against the saved validationCode before any update
 * request is sent.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welsanor.view.gelingtv.PaymentMethodActivity;
import com.welsanor.view.gelingtv.R;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Helper;
import utils.KeybordS;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

import widget.TimeCount;

public class UpdatePhoneDialog implements View.OnClickListener, Runnable {

    /**
     * runType selects the request that run() performs: 1 sends a code and 2 submits the new
     * number. viewType 1 uses the change layout, which has a separate new-number field. Any other
     * value uses the add layout, where the number is typed into phone_number.
     */
    private int runType = 1, viewType = 1;
    private TextView confirm, cancel, get_validation_code;
    private EditText new_phone_number, verification_Code_hnt;
    private LinearLayout parent_layout;
    /**
     * Set only by a successful sendCode. While it is null, confirm always reports a wrong code,
     * because val_Code is a non-null trimmed string and equals(null) is false.
     */
    private String validationCode;
    private TextView phone_number;
    private String mPhone = "";
    /**
     * Code id returned by the server with the code; updatePhone sends it back as verifycode_id.
     */
    private String codeid;
    public Dialog dialog;
    /**
     * Created in showUpdatePhoneDialog but not started there; handler starts it only when sendCode
     * reports success with message 1.
     */
    private TimeCount time;
    private Context mContext;
    /**
     * Filled by onClick on the UI thread just before the update thread starts, then read by
     * updatePhone on that thread.
     */
    private String val_Code, newPhone;

    /**
     * Each call creates a new Dialog and rebinds every view field. The context must be able to
     * host a dialog, and it is kept for toasts and strings.
     */
    public void showUpdatePhoneDialog(Context context, int _viewType) {
        this.mContext = context;
        this.viewType = _viewType;
        dialog = new Dialog(context, R.style.progress_dialog);
        if (viewType == 1) {
            dialog.setContentView(R.layout.update_phone_dialog);
            // Exists only in the change layout; in the add layout new_phone_number stays null, so
            // onClick checks viewType before reading it.
            new_phone_number = (EditText) dialog.findViewById(R.id.new_phone_number);
            new_phone_number.setOnClickListener(this);
        } else {
            dialog.setContentView(R.layout.add_phone_dialog);
        }
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // In the change layout this view only shows the stored old number as a hint. In the add
        // layout the user types the new number into it.
        phone_number = (TextView) dialog.findViewById(R.id.phone_number);
        dialog.getWindow().setBackgroundDrawableResource(R.color.translucent);
        confirm = (TextView) dialog.findViewById(R.id.confirm);
        cancel = (TextView) dialog.findViewById(R.id.cancel);
        verification_Code_hnt = (EditText) dialog.findViewById(R.id.verification_Code_hnt);
        get_validation_code = (TextView) dialog.findViewById(R.id.get_validation_code);
        time = new TimeCount(60000, 1000, get_validation_code);
        if (viewType == 1) {
            phone_number.setHint(mContext.getString(R.string.old_phone) + "：" + Helper.getPhone());
            verification_Code_hnt.requestFocus();
        } else {
            phone_number.requestFocus();
        }

        parent_layout = (LinearLayout) dialog.findViewById(R.id.parent_layout);
        verification_Code_hnt.setOnClickListener(this);
        get_validation_code.setOnClickListener(this);
        // Tapping the outer layout dismisses the dialog, in addition to the
        // cancel-on-touch-outside setting.
        parent_layout.setOnClickListener(this);
        confirm.setOnClickListener(this);
        cancel.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Does nothing if showUpdatePhoneDialog has never built a dialog.
     */
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void showToast(String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.new_phone_number:
                KeybordS.openKeybord(new_phone_number, mContext);
                break;
            case R.id.parent_layout:
                destroy();
                break;
            // When the host is a PaymentMethodActivity, cancelling also finishes that screen, not
            // just the dialog.
            case R.id.cancel:
                destroy();
                if (mContext instanceof PaymentMethodActivity) {
                    ((Activity) mContext).finish();
                }
                break;
            // Checks run in order: number format, then a non-empty code, then a local match
            // against validationCode. For example, if "1234" is typed and the server sent "1234",
            // runType becomes 2 and a thread starts updatePhone. If the server sent "5678", only
            // the code_ncorrect toast appears.
            case R.id.confirm:
                if (viewType == 1) {
                    newPhone = new_phone_number.getText().toString().trim();
                } else {
                    newPhone = phone_number.getText().toString().trim();
                }
                val_Code = verification_Code_hnt.getText().toString().trim();
                if (PhoneUtils.checkPhoneNumber(newPhone)) {
                    // val_Code comes from trim() and is never null here, so only the empty-string
                    // test can trigger.
                    if (val_Code == null || val_Code.equals("")) {
                        showToast(mContext.getString(R.string.code_not_null));
                        return;
                    }
                    if (val_Code.equals(validationCode)) {
                        runType = 2;
                        new Thread(this).start();
                    } else {
                        showToast(mContext.getString(R.string.code_ncorrect));
                    }
                } else {
                    showToast(mContext.getString(R.string.phone_format));
                }
                break;
            // In the change layout the code is requested for the number already stored through
            // Helper, not for the new number.
            case R.id.get_validation_code:
                if (viewType == 1) {
                    mPhone = Helper.getPhone();
                } else {
                    mPhone = phone_number.getText().toString().trim();
                }
                if (PhoneUtils.checkPhoneNumber(mPhone)) {
                    // Must be set before the thread starts, since run() reads runType to choose
                    // sendCode.
                    runType = 1;
                    new Thread(this).start();
                } else {
                    showToast(mContext.getString(R.string.phone_format));
                }
                break;
            case R.id.verification_Code_hnt:
                KeybordS.openKeybord(verification_Code_hnt, mContext);
                break;
            default:
                break;
        }
    }

    /**
     * Runs on the thread that created this object. 200 means the update succeeded, 1 means a code
     * was sent, -1 means the response could not be parsed, and -3 means a network or other
     * failure. Any other server code falls to default and shows the server's msg text.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    showToast(mContext.getString(R.string.update_success));
                    destroy();
                    if (mContext instanceof PaymentMethodActivity) {
                        ((Activity) mContext).finish();
                    }
                    break;
                case 1:
                    // code was sent, start the resend countdown
                    time.start();
                    break;
                case -1:
                    showToast(mContext.getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(mContext.getString(R.string.network_anomaly));
                    break;
                default:
                    // msg.obj carries the server's msg string; a missing string or the literal
                    // text "null" shows nothing.
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast("" + msg.obj);
                    }
                    break;
            }
        }
    };

    /**
     * Runs on the worker thread. On server code 200 it saves the code and its id, then rewrites
     * what to 1, so handler starts the countdown instead of taking the 200 branch that closes the
     * dialog.
     */
    public void sendCode() {
        // One Message is shared by all branches, so each catch block only sets what and sends it.
        final Message msg = new Message();
        try {
            Map<String, String> paramMap = new TreeMap<String, String>();
            paramMap.put("phone", "" + mPhone);
            String jsonString = SendHttpPostUtil.postBody("http://server.example/index.php/Api2/User/sentCode", paramMap);
            JSONObject object = new JSONObject(jsonString);
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            if (msg.what == 200) {
                validationCode = object.getString("verifycode");
                codeid = object.getString("verifycode_id");
                msg.what = 1;
            }
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = -1;
            handler.sendMessage(msg);
        } catch (SocketTimeoutException e1) {
            e1.printStackTrace();
            msg.what = -3;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -3;
            handler.sendMessage(msg);
        }
    }

    /**
     * Sends the new number, user id, typed code and code id. On server code 200 the stored phone
     * is replaced through Helper before the handler shows success.
     */
    public void updatePhone() {
        try {
            Map<String, String> paramMap = new TreeMap<String, String>();
            paramMap.put("new_phone", "" + newPhone);
            paramMap.put("uid", "" + Helper.getUserId());
            paramMap.put("verifycode", "" + val_Code);
            paramMap.put("verifycode_id", "" + codeid);
            String jsonString = SendHttpPostUtil.postBody("http://server.example/index.php/Api2/User/updatePhone", paramMap);
            // The inner try reports a parse failure as -1, while request failures reach the outer
            // catches and report -3.
            Message msg = new Message();
            try {
                JSONObject object = new JSONObject(jsonString);
                msg.what = object.getInt("code");
                if (msg.what == 200) {
                    msg.what = object.getInt("code");
                    msg.obj = object.getString("msg");
                    Helper.setPhone(newPhone);
                }
                // msg is read for every server code, so failures carry the server text to the
                // handler's default branch. If msg is absent, the JSONException turns the result
                // into -1.
                msg.obj = object.getString("msg");
            } catch (JSONException e) {
                e.printStackTrace();
                msg.what = -1;
            }
            handler.sendMessage(msg);
        } catch (SocketTimeoutException e1) {
            e1.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        switch (runType) {
            case 1:
                sendCode();
                break;
            case 2:
                updatePhone();
                break;
            default:
                break;
        }
    }
}
