/*
 * Lets the user pay for a membership period: it shows the price and dates taken from the launching
 * Intent, posts an order request to a server on a worker thread, and starts the payment flow for
 * the channel picked by a switch on a fixed channel number. Results come back as Message codes to
 * the main-thread handler, which fills in the end date and calls startOrder on 200, re-queries the
 * order on -100 and treats 11 as paid. The worker writes order fields such as out_trade_no,
 * codeUrl and numMonth before it sends its message, and the UI methods read them after that.
 * Channels that open another activity report back through onActivityResult, and finish() returns
 * result code 3 when paid and 2 otherwise.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dangbei.dangbeipaysdknew.DangBeiPayActivity;
import com.welsanor.huan_pay.PayActivity;
import com.xiaomi.mitv.osspay.sdk.data.PayOrder;
import com.xiaomi.mitv.osspay.sdk.proxy.PayCallback;
import com.xiaomi.mitv.osspay.sdk.proxy.ThirdPayProxy;

import dialog.CustomDialog;
import dialog.ProgressDialog;
import dialog.UpdatePhoneDialog;

import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.DateUtils;
import utils.Helper;
import utils.Md5Util;
import utils.MyUtils;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

/**
 * 功能说明：支付界面
 */
public class PaymentMethodActivity extends BaseActivity {

    private RelativeLayout we_chat;
    private RelativeLayout alipay;
    private TextView orderId;
    private TextView orderTime;
    private TextView startTime;
    private TextView endTime;
    private int numMonth;// 开通的月数
    private int type = 1;// 1微信支付 2阿里支付
    /**
     * Set only when the handler gets code 11; onResume and finish read it to close the screen and
     * choose the result code.
     */
    public boolean isPay = false;
    private ImageView pay_icon;
    private TextView pay_title;
    /**
     * QR code content from the order response, handed to the WeChat/Alipay dialog in weChatOr.
     */
    private String codeUrl;
    /**
     * Order number from the order response, also saved through Helper.setOutTradeNo so
     * searchOrder2 can fall back to it when this field is null.
     */
    private String out_trade_no;
    private TextView customer_service;
    private double discount;
    private String moduleId;
    private String content;
    private double price;
    /**
     * Starts as the "orderTime" extra and is replaced by the server's "time" field; the handler's
     * case 200 uses it with numMonth to build the end date.
     */
    private String serviveOrderTime;
    private ImageView layout;

    private long order_fee;
    private long pay_time;
    private long MI_APP_ID;
    private String productName;
    private ThirdPayProxy thirdPayProxy;
    private int productCount;
    private String orderType;
    private String notify;
    private String dm_orderId;
    private String partnerId;
    private String partnerKey;
    private double db_order_fee;

    /**
     * One color span shared by every label; each label gets its own SpannableStringBuilder, and
     * the span colors only the leading characters of that label.
     */
    private ForegroundColorSpan redSpan;

    /**
     * Order-query endpoint chosen in searchOrder2 by channel number.
     */
    private String url;
    private String payUrl = "";
    private CustomDialog customDialog = new CustomDialog();
    private ProgressDialog progressDialog = new ProgressDialog();
    /**
     * True between onPause and onResume, so weChatOr does not open the payment dialog while the
     * screen is not in front.
     */
    private boolean onPause;

    /**
     * Created with no Looper argument on the activity's construction thread, so the worker threads
     * can post results here and all view updates run on the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // The order was created: the end date is filled in first, because it depends on
                // the months and time the worker just stored, and then the channel's payment flow
                // starts.
                case 200:
                    endTime.setText(getString(R.string.order_end_time) + getString(R.string.colon) + DateUtils.getTime(serviveOrderTime, 0, numMonth));
                    SpannableStringBuilder builder2 = new SpannableStringBuilder(endTime.getText().toString());
                    // Colors the first four characters of the label; the text must be at least
                    // four characters long, or setSpan throws because the end is past the length.
                    builder2.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    endTime.setText(builder2);
                    startOrder();
                    break;
                // A server reply of -100 triggers a fresh order query.
                case -100:
                    searchOrder2();
                    break;
                case -101:
                    showToast(getString(R.string.network_anomaly));
                    break;
                case -102:
                    showToast(getString(R.string.data_exception));
                    break;
                // Payment confirmed, either by the order query (which maps 200 to 11), by the SDK
                // success callback or by paySuccess.
                case 11:
                    isPay = true;
                    // With no stored phone number, a dialog opens instead of closing the screen;
                    // because isPay is already true, the next onResume finishes the activity.
                    if (Helper.getPhone().equals("")) {
                        UpdatePhoneDialog updatePhoneDialog = new UpdatePhoneDialog();
                        updatePhoneDialog.showUpdatePhoneDialog(PaymentMethodActivity.this, 2);
                    } else {
                        showToast(getString(R.string.pay_success));
                        finish();
                    }
                    break;
                // Any other server code shows the server's "msg" text, unless it is missing or is
                // the literal string "null".
                default:
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast(msg.obj + "");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_method_layout);
        findById();
        setListener();
        initData();
    }


    /**
     * Reads the order parameters from the Intent and formats the labels; it must run after
     * findById, because it writes to the views that findById looks up.
     */
    private void initData() {
        isPay = false;
        orderId.setText("");
        moduleId = getIntent().getStringExtra("moduleId");
        // -1 when the caller did not pass a month count; placeOrder2 sends it as is unless the
        // server's "months" field replaces it.
        numMonth = getIntent().getIntExtra("numMonth", -1);
        discount = getIntent().getDoubleExtra("discount", 0);
        content = getIntent().getStringExtra("content");
        price = getIntent().getDoubleExtra("price", 0);
        serviveOrderTime = getIntent().getStringExtra("orderTime");
        redSpan = new ForegroundColorSpan(getResources().getColor(R.color.order_color));
        // The price is formatted with two decimals and a trailing space, for example 19.9 becomes
        // "19.90 ", using the default locale's decimal separator.
        orderTime.setText(getString(R.string.price) + getString(R.string.colon) + String.format("%.2f ", price));
        SpannableStringBuilder builder = new SpannableStringBuilder(orderTime.getText().toString());
        builder.setSpan(redSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderTime.setText(builder);
        startTime.setText(getString(R.string.create_order_time) + getString(R.string.colon) + DateUtils.StringData());
        SpannableStringBuilder builder1 = new SpannableStringBuilder(startTime.getText().toString());
        builder1.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        startTime.setText(builder1);
        endTime.setText("");
        SpannableStringBuilder builder3 = new SpannableStringBuilder(customer_service.getText().toString());
        builder3.setSpan(redSpan, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        customer_service.setText(builder3);
        // 支付渠道：1微信/支付宝 2小米 3欢网 4当贝支付宝 5当贝 6大麦
        switch (1) {
            case 2:
                thirdPayProxy = ThirdPayProxy.instance(this);
                pay_icon.setImageResource(R.drawable.xiaomi_ico1);
                pay_title.setText(getString(R.string.mi_pay));
                alipay.setVisibility(View.GONE);
                alipay.setFocusable(false);
                break;
            case 3:
                pay_icon.setImageResource(R.drawable.huan_logo);
                pay_title.setText(getString(R.string.huan_pay));
                alipay.setVisibility(View.GONE);
                alipay.setFocusable(false);
                break;
            case 4:
            case 5:
                pay_icon.setImageResource(R.drawable.db);
                pay_title.setText(getString(R.string.db_pay));
                alipay.setVisibility(View.GONE);
                alipay.setFocusable(false);
                break;
            case 6:
                pay_icon.setImageResource(R.drawable.dm_logo);
                pay_title.setText(getString(R.string.dm_pay));
                alipay.setVisibility(View.GONE);
                alipay.setFocusable(false);
                break;
        }
    }

    private void setListener() {
        we_chat.setOnClickListener(this);
        alipay.setOnClickListener(this);
    }

    @Override
    protected void findById() {
        super.findById();
        orderId = (TextView) findViewById(R.id.orderId);
        orderTime = (TextView) findViewById(R.id.orderTime);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        we_chat = (RelativeLayout) findViewById(R.id.we_chat);
        alipay = (RelativeLayout) findViewById(R.id.alipay);
        pay_icon = (ImageView) findViewById(R.id.pay_icon);
        pay_title = (TextView) findViewById(R.id.pay_title);
        customer_service = (TextView) findViewById(R.id.customer_service);
        layout = (ImageView) findViewById(R.id.layout);
        layout.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.index_bg));
    }

    /**
     * Clears the pause flag so a pending WeChat dialog may show, and closes the screen if the
     * payment already succeeded while the activity was in the background.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onPause = false;
        if (isPay) {
            finish();
        }
    }

    /**
     * Lets other code report a successful payment; posting code 11 keeps the UI work on the main
     * thread.
     */
    public void paySuccess() {
        handler.sendEmptyMessage(11);
    }

    @Override
    protected void onPause() {
        onPause = true;
        super.onPause();
    }

    /**
     * Records the clicked method in type before placing the order, because placeOrder's default
     * branch and the WeChat dialog both read it.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.we_chat:
                type = 1;
                placeOrder(numMonth);
                break;
            case R.id.alipay:
                type = 2;
                placeOrder(numMonth);
                break;
        }
    }

    /**
     * Shows the loading dialog and picks payUrl by channel number; with channel 1 the default
     * branch runs, where type 1 selects the WeChat order endpoint and any other value selects the
     * Alipay one.
     */
    private void placeOrder(int _numMonth) {
        progressDialog.showDialog(this, getString(R.string.loading));
        numMonth = _numMonth;
        switch (1) {
            case 2:
                payUrl = "http://tv.service.example/index.php/Api2/Mitvpay/index";
                break;
            case 3:
                payUrl = "http://tv.service.example/index.php/Api2/Huanpay/index";
                break;
            case 4:
                payUrl = "http://tv.service.example/index.php/Api2/DangBeiAlipay/index";
                break;
            case 5:
                payUrl = "http://tv.service.example/index.php/Api2/DangBeipay/index";
                break;
            case 6:
                payUrl = "http://tv.service.example/index.php/Api2/Damaipay/index";
                break;
            default:
                if (type == 1) {
                    payUrl = "http://tv.service.example/index.php/Api2/Wxpay/index";
                } else {
                    payUrl = "http://tv.service.example/index.php/Api2/Alipay/index";
                }
                break;
        }
        placeOrder2();
    }

    /**
     * Posts the order request off the main thread and turns the reply or failure into one handler
     * message.
     */
    private void placeOrder2() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message msg = new Message();
                    // A TreeMap sends the form fields in sorted key order.
                    Map<String, String> map = new TreeMap<>();
                    map.put("companyid", "10");
                    map.put("channelid", "8");
                    // A user id below 0 leaves the uid field out; 0 and above are sent.
                    if (Helper.getUserId() > -1)
                        map.put("uid", Helper.getUserId() + "");
                    map.put("moduleid", moduleId + "");
                    map.put("month", numMonth + "");
                    String str = SendHttpPostUtil.postBody(payUrl, map);
                    JSONObject obj = new JSONObject(str);
                    // A missing "code" or "msg" field throws JSONException and is reported as
                    // -102.
                    msg.what = obj.getInt("code");
                    msg.obj = obj.getString("msg");
                    // The server can override the month count and the start time; these fields are
                    // written before the message is sent, so case 200 reads the values from this
                    // reply.
                    if (!obj.isNull("months"))
                        numMonth = obj.getInt("months");
                    if (!obj.isNull("time"))
                        serviveOrderTime = obj.getString("time");
                    if (msg.what == 200) {
                        // Each channel reads its own fields from the reply; for channel 1 a
                        // missing "codeurl" or "out_trade_no" throws JSONException, which is
                        // reported as -102 instead of 200.
                        switch (1) {
                            case 1:
                                codeUrl = obj.getString("codeurl");
                                out_trade_no = obj.getString("out_trade_no");
                                if (!obj.isNull("uid"))
                                    Helper.setUserId(obj.getInt("uid"));
                                break;
                            case 2:
                                out_trade_no = obj.getString("cust_order_id");
                                order_fee = obj.getLong("order_fee");
                                pay_time = obj.getLong("pay_time");
                                productName = obj.getString("productName");
                                MI_APP_ID = obj.getLong("AppID");
                                if (!obj.isNull("uid"))
                                    Helper.setUserId(obj.getInt("uid"));
                                break;
                            case 3:
                                notify = obj.getString("notify");
                                out_trade_no = obj.getString("appSerialNo");
                                productCount = obj.getInt("productCount");
                                orderType = obj.getString("orderType");
                                productName = obj.getString("productName");
                                order_fee = obj.getInt("productPrice");
                                if (!obj.isNull("uid"))
                                    Helper.setUserId(obj.getInt("uid"));
                                break;
                            case 6:
                                out_trade_no = obj.getString("order");
                                productName = obj.getString("Pname");
                                db_order_fee = obj.getDouble("Pprice");
                                partnerKey = obj.getString("DMKEY");
                                partnerId = obj.getString("DMAPPID");
                                notify = obj.getString("notify");
                                if (!obj.isNull("uid"))
                                    Helper.setUserId(obj.getInt("uid"));
                                break;
                            case 5:
                            case 4:
                                out_trade_no = obj.getString("order");
                                productName = obj.getString("Pname");
                                db_order_fee = obj.getDouble("Pprice");
                                if (!obj.isNull("uid"))
                                    Helper.setUserId(obj.getInt("uid"));
                                break;
                        }
                        // Persisting the order number lets searchOrder2 query it even after
                        // out_trade_no has been lost.
                        Helper.setOutTradeNo(out_trade_no);
                    }
                    handler.sendMessage(msg);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -101;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -102;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -101;
                    handler.sendMessage(msg);
                }
                // Runs after every path, success or failure, since the catches do not return.
                progressDialog.destroy();
            }
        }).start();
    }

    /**
     * Dispatches to the payment flow for the channel number; it runs from the handler, so the
     * order fields are already set.
     */
    private void startOrder() {
        switch (1) {
            case 1:
                weChatOr();
                break;
            case 2:
                miTV_Pay();
                break;
            case 3:
                hWan();
                break;
            case 6:
                daMai();
                break;
            case 5:
            case 4:
                dangBei();
                break;
        }

    }

    /**
     * The result code tells the caller whether payment succeeded (3) or not (2), and it must be
     * set before super.finish().
     */
    @Override
    public void finish() {
        if (isPay) {
            setResult(3);
        } else {
            setResult(2);
        }
        DataCleanManager.clearAllCache(this);
        // Dropping queued messages stops a late worker reply from showing toasts or dialogs on a
        // finishing activity.
        handler.removeCallbacksAndMessages(null);
        super.finish();
    }

    /**
     * Back calls finish() first so the result code and cache cleanup always apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the order number and opens the QR dialog with the chosen type and amounts; if the
     * reply arrives while paused, only the number is shown.
     */
    private void weChatOr() {
        orderId.setText(getString(R.string.order_no) + getString(R.string.colon) + out_trade_no);
        if (!onPause)
            customDialog.showCustomDialog(this, codeUrl, type, out_trade_no, price, discount);
    }

    /**
     * Launches the bundled pay activity with request code 1; amounts and counts go as strings.
     */
    private void hWan() {
        orderId.setText(getString(R.string.order_no) + getString(R.string.colon) + out_trade_no);
        intent = new Intent(this, PayActivity.class);
        intent.putExtra("productName", productName);
        intent.putExtra("productCount", productCount + "");
        intent.putExtra("productPrice", order_fee + "");
        intent.putExtra("appSerialNo", out_trade_no);
        intent.putExtra("appPayKey", "YOUR_HUAN_APP_PAY_KEY");
        intent.putExtra("noticeUrl", "http://tv.service.example/index.php/Api/Huanpay/notify");
        intent.putExtra("huan", 0);
        startActivityForResult(intent, 1);
    }

    /**
     * Starts an external cash-pay activity by implicit intent with request code 6 and signs the
     * request with an MD5 token.
     */
    private void daMai() {
        orderId.setText(getString(R.string.order_no) + getString(R.string.colon) + out_trade_no);
        JSONObject appendAttr = new JSONObject();
        try {
            appendAttr.put("out_trade_no", out_trade_no);
            appendAttr.put("callback", notify);
            intent = new Intent();
            intent.setAction("com.hiveview.pay.cashpay");
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.putExtra("cashAmt", db_order_fee + "");
            intent.putExtra("productName", productName);
            intent.putExtra("chargingName", productName + "");
            intent.putExtra("chargingDuration", pay_time + "");
            intent.putExtra("partnerId", partnerId + "");
            intent.putExtra("packageName", getPackageName());
            intent.putExtra("appendAttr", appendAttr.toString());
            // A TreeMap keeps the signed fields in sorted order (appendAttr, cashAmt,
            // chargingDuration, partnerId), and the token is computed from that sequence.
            Map<String, String> map = new TreeMap<>();
            map.put("cashAmt", db_order_fee + "");
            map.put("chargingDuration", pay_time + "");
            map.put("partnerId", partnerId + "");
            map.put("appendAttr", appendAttr.toString());
            String params = MyUtils.putParams(map);
            // The partner key is appended after the parameter string and the whole string is
            // hashed; it is never put into the intent itself.
            String sign = params + partnerKey;
            intent.putExtra("token", Md5Util.md5Encode(sign));
            startActivityForResult(intent, 6);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.dm_hint));
        }

    }

    /**
     * Opens the SDK pay activity with request code 0, which onActivityResult checks; "" + value
     * turns a null into the text "null".
     */
    private void dangBei() {
        orderId.setText(getString(R.string.order_no) + getString(R.string.colon) + out_trade_no);
        intent = new Intent();
        intent.setClass(this, DangBeiPayActivity.class);
        intent.putExtra("PID", "" + out_trade_no);
        intent.putExtra("Pname", "" + productName);
        intent.putExtra("Pprice", "" + db_order_fee);
        intent.putExtra("Pdesc", content + "");
        intent.putExtra("Pchannel", "DBAL");
        intent.putExtra("order", out_trade_no + "");
        intent.putExtra("extra", "");
        startActivityForResult(intent, 0);

    }

    /**
     * Creates and pays the order through the SDK proxy set up in initData, using the app id, order
     * number and fee from the order reply.
     */
    private void miTV_Pay() {
        orderId.setText(getString(R.string.order_no) + getString(R.string.colon) + out_trade_no);
        // The current time in milliseconds, as text, is passed as the final order argument.
        thirdPayProxy.createOrderAndPay(MI_APP_ID, out_trade_no, productName, order_fee, content + "", System.currentTimeMillis() + "", new PayCallback() {
            @Override
            public void onSuccess(PayOrder order) {
                // Success goes through the handler as code 11, so the UI update runs on the main
                // thread.
                handler.sendEmptyMessage(11);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                switch (errCode) {
                    case 40004://  取消支付
                    case 50002:// 用户取消支付
                        showToast(getString(R.string.cancellation_payment));
                        break;
                    case 41021://  无效的cp
                        showToast(getString(R.string.invalid_cp));
                        break;
                    case 40108://  无效的客户端
                        showToast(getString(R.string.invalid_client));
                        break;
                    default:
                        showToast(errMsg);
                        break;
                }
            }
        });
    }

    /**
     * Handles the result of each external pay screen by channel number, mostly by querying the
     * order; a JSON error or a missing extras bundle is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            switch (1) {
                case 5:
                    // Only the activity started with request code 0 in dangBei, when it returns
                    // RESULT_OK, is read here.
                    if (requestCode == 0 && resultCode == RESULT_OK) {
                        Bundle bundle = data.getExtras();
                        int back = bundle.getInt("back");
                        out_trade_no = bundle.getString("Out_trade_no");
                        // "back" 1 means paid, so the order is confirmed with the server; 2 and 3
                        // show failure texts, and other values do nothing.
                        switch (back) {
                            case 1:
                                searchOrder2();
                                break;
                            case 2:
                                showToast(getString(R.string.payment_failure));
                                break;
                            case 3:
                                showToast(getString(R.string.pid_incorrect));
                                break;
                        }
                    }
                    break;
                case 3:
                case 4:
                    searchOrder2();
                    break;
                case 6:
                    // A null Intent (for example, the pay screen closed without a result) is
                    // ignored.
                    if (data != null) {
                        String result = data.getStringExtra("payCashResult");
                        JSONObject obj = new JSONObject(result);
                        String code = obj.getString("code");
                        if (code.equals("N000000")) {
                            dm_orderId = obj.getString("orderId");
                            if (!dm_orderId.equals("")) {
                                searchOrder2();
                                // The order query runs, and success is also reported at once; both
                                // lead to code 11, and isPay is already true when the second one
                                // arrives.
                                handler.sendEmptyMessage(11);
                            } else {
                                showToast(getString(R.string.payment_failure));
                            }
                        } else {
                            showToast(getString(R.string.payment_failure));
                        }
                    }
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server about out_trade_no on a worker thread and maps the answer to handler codes;
     * for example, a 200 reply becomes 11, so the handler records payment rather than restarting
     * the order flow as case 200 would.
     */
    private void searchOrder2() {
        switch (1) {
            case 3:
                url = "http://tv.service.example/index.php/Api2/Huanpay/searchOrder";
                break;
            case 4:
                url = "http://tv.service.example/index.php/Api2/DangBeiAlipay/searchOrder";
                break;
            case 5:
                url = "http://tv.service.example/index.php/Api2/DangBeipay/searchOrder";
                break;
            case 6:
                url = "http://tv.service.example/index.php/Api2//Damaipay/searchOrder";
                break;
            default:
                break;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, String> map = new TreeMap<>();
                    map.put("uid", Helper.getUserId() + "");
                    // Falls back to the number saved by placeOrder2 when the field is empty, for
                    // example after the SDK result resets it.
                    if (out_trade_no == null) {
                        out_trade_no = Helper.getOutTradeNo();
                    }
                    map.put("out_trade_no", out_trade_no);
                    Message msg = new Message();
                    String str = SendHttpPostUtil.postBody(url, map);
                    JSONObject obj = new JSONObject(str);

                    msg.what = obj.getInt("code");
                    msg.obj = obj.getString("msg");
                    if (msg.what == 200) {
                        msg.what = 11;
                    }
                    handler.sendMessage(msg);
                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -101;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -102;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = -101;
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }
}
