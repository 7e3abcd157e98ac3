/*
 * Shows a VIP membership purchase screen for a TV remote: onCreate starts two background threads,
 * one fetching the plan list and one fetching a promotional image, and each reports back by
 * posting a coded Message to the UI-thread handler. A list result renders the first plan's yearly
 * or monthly price and installs the focus-scaling highlight; D-pad right toggles payType and
 * re-renders the same views. Clicking the selected tile builds an intent for PaymentMethodActivity
 * from the chosen plan and the derived orderTime. A payment result of 3 marks the user VIP and
 * closes with result 3, while every other exit through finish() reports 7.
 */
package com.welsanor.view.gelingtv;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;

import dialog.ProgressDialog;

import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.VipOrder;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.Helper;
import utils.MyUtils;
import utils.PhoneUtils;
import utils.PicassoUtils;
import utils.SendHttpPostUtil;

import widget.FocusRLayout;

/**
 * Implementing Runnable lets initData start `new Thread(this)`, whose run() performs the plan-list
 * request off the UI thread.
 */
public class VIPOrderActivity extends BaseActivity implements Runnable {

    private RelativeLayout main_lay11;
    private MainUpView mainUpView1;
    private RelativeLayout selected_button;
    private TextView hint;
    private ImageView selected_bg;
    private TextView text_price;
    private RelativeLayout price_layout;
    private ImageView activity_image;
    private TextView price_hint;
    protected Typeface font;
    /**
     * Index into vipOrders of the plan that onClick orders; the shown code only ever sets it to 0,
     * so the first plan is the one bought.
     */
    private int mPosition = 0;
    /**
     * Last view scaled by the focus listener, handed to setFocusView so the previous view can
     * shrink back; reset to null when focus leaves for a FocusRLayout or nowhere.
     */
    private View mOldFocus;
    private OpenEffectBridge mOpenEffectBridge;
    private VipOrder vipOrder;
    private List<VipOrder> vipOrders;
    /**
     * Base date string passed to VipOrder.getTime in onClick; it is empty until updatePrice or
     * onKeyDown fills it with either the user's current membership time (renewal) or the server
     * time (first purchase).
     */
    private String orderTime = "";
    private int orderTimeType = 0;//0首次开通，1续费
    /**
     * Server "time" field from a successful list response, used as orderTime when the user is not
     * renewing.
     */
    private String serviceTime;
    private int payType = 1;//1月付，2年付
    private ProgressDialog progressDialog = new ProgressDialog();
    /**
     * Parses "yyyy-MM-dd" strings both on the UI thread in onClick and on the activity-image
     * thread.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * beginTime, endTime and fileUrl are written by the getActivity thread before it posts message
     * 2 and are read by the handler when that message arrives.
     */
    private Date beginTime;
    private Date endTime;
    private String fileUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vip_order_layout);
        findById();
        setListener(this);
        initData();
    }

    private void initData() {
        // Overrides the field initializer so the page always opens with the yearly plan selected,
        // matching the year2 background set in findById.
        payType = 2;
        mPosition = 0;
        isSetPadding = false;
        vipOrders = new ArrayList<VipOrder>();
        Helper.setOutTradeNo("");
        // The dialog is shown once, but both request threads call progressDialog.destroy() when
        // done, so whichever finishes first closes it.
        progressDialog.showDialog(this, getString(R.string.loading));
        new Thread(this).start();
        getActivity();
    }


    /**
     * onDestroy passes null here to detach the activity from the button.
     */
    private void setListener(View.OnClickListener clickListener) {
        selected_button.setOnClickListener(clickListener);
    }

    protected void findById() {
        super.findById();
        main_lay11 = (RelativeLayout) findViewById(R.id.main_lay);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mOpenEffectBridge = (OpenEffectBridge) mainUpView1.getEffectBridge();

        selected_button = (RelativeLayout) findViewById(R.id.selected_button);
        selected_bg = (ImageView) findViewById(R.id.selected_bg);
        selected_bg.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.year2));

        text_price = (TextView) findViewById(R.id.text_price);
        price_layout = (RelativeLayout) findViewById(R.id.price_layout_1);
        price_hint = (TextView) findViewById(R.id.price_hint);

        activity_image = (ImageView) findViewById(R.id.activity_image);
        hint = (TextView) findViewById(R.id.hint);

    }

    @Override
    public void onClick(View v) {
        // BaseActivity gets the click first; the switch below still sees the same view id.
        super.onClick(v);
        // The intent is prepared before the switch because the selected_button case relies on it;
        // with no list loaded, vipOrder becomes null and that case does nothing while back_layout
        // still works.
        if (vipOrders != null && mPosition < vipOrders.size()) {
            vipOrder = vipOrders.get(mPosition);
            intent = new Intent(this, PaymentMethodActivity.class);
            intent.putExtra("moduleId", vipOrder.id);
            intent.putExtra("discount", vipOrder.discount);
            intent.putExtra("orderTimeType", orderTimeType);
        } else {
            vipOrder = null;
        }
        try {
            switch (v.getId()) {
                case R.id.back_layout:
                    finish();
                    break;
                case R.id.selected_button:
                    if (vipOrder != null) {
                        if (payType == 2) {
                            if (MyUtils.belongCalendar(new Date(), sdf.parse(vipOrder.getTime(orderTime, 1, 1)))) {
                            }
                            // Yearly order: 12 months, the date from getTime(orderTime, 1, 1) and
                            // the plan's year_price.
                            intent.putExtra("numMonth", 12);
                            intent.putExtra("orderTime", vipOrder.getTime(orderTime, 1, 1));
                            intent.putExtra("price", vipOrder.year_price);
                        } else {
                            // Monthly order is refused with a toast, and no payment screen is
                            // opened, when MyUtils.belongCalendar returns true for today against
                            // the date from getTime(orderTime, 3, 1).
                            if (MyUtils.belongCalendar(new Date(), sdf.parse(vipOrder.getTime(orderTime, 3, 1)))) {
                                showToast(getString(R.string.bought_product));
                                break;
                            }
                            intent.putExtra("numMonth", 1);
                            intent.putExtra("orderTime", vipOrder.getTime(orderTime, 0, 1));
                            intent.putExtra("price", vipOrder.moth_price);
                        }
                        // The payment screen's result comes back through onActivityResult, where
                        // code 3 ends this page as a success.
                        PhoneUtils.startActivity(this, intent, 2);

                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    protected void onDestroy() {
        // Teardown order: drop the click listener, discard queued handler messages, clear cache,
        // then null vipOrders so a list response still in flight is ignored.
        setListener(null);
        handler.removeCallbacksAndMessages(null);
        DataCleanManager.clearAllCache(this);
        if (vipOrders != null) {
            vipOrders.clear();
        }
        vipOrders = null;
        super.onDestroy();
    }

    //获取列表
    private void getVIPOrderList() {
        Message msg;
        try {
            Map<String, String> postDataParams = new TreeMap<String, String>();
            // The uid is added only for a logged-in user; TreeMap sends the parameters sorted by
            // key.
            if (Helper.getUserId() > 0) {
                postDataParams.put("uid", Helper.getUserId() + "");
            }
            postDataParams.put("companyid", "10");
            String response = SendHttpPostUtil.postBody("http://tv.example/index.php/Api2/Vip/viplist", postDataParams);
            msg = new Message();
            JSONObject reader = new JSONObject(response);
            // A non-200 server code is kept as msg.what and reaches the handler's default branch,
            // which toasts the server message.
            msg.what = reader.getInt("code");
            if (msg.what == 200) {
                serviceTime = reader.getString("time");
                // After onDestroy vipOrders is null, so msg.what stays 200 and also falls to the
                // handler's default branch.
                if (vipOrders != null) {
                    // getListVip fills the existing list; a null result maps to -2 (data
                    // exception), an empty list to -1 (no data), and a non-empty one to 1.
                    vipOrders = VipOrder.getListVip(reader, vipOrders);
                    if (vipOrders == null) {
                        msg.what = -2;
                    } else {
                        if (vipOrders.size() > 0) {
                            msg.what = 1;
                        } else {
                            msg.what = -1;
                        }
                    }
                }
            }
            // If "msg" is missing, the JSONException discards this message and the catch below
            // posts -2 instead.
            msg.obj = reader.getString("msg");
            handler.sendMessage(msg);

        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);

        } catch (JSONException e) {
            e.printStackTrace();
            msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        }
        // Runs after success or any caught failure, so the loading dialog never outlives this
        // request.
        progressDialog.destroy();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A list that arrives after onDestroy finds vipOrders null and is dropped.
                    if (vipOrders == null) {
                        break;
                    }
                    updatePrice();
                    switchNoDrawBridgeVersion();
                    break;
                case -1:
                    showToast(getString(R.string.no_data));
                    break;
                case -2:
                    showToast(getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(getString(R.string.network_anomaly));
                    finish();
                    break;
                case -4:
                    break;
                case 2:
                    // The downloaded promo image is shown only while MyUtils.belongCalendar places
                    // today between beginTime and endTime; otherwise the bundled vip_bg2 is used.
                    if (MyUtils.belongCalendar(new Date(), beginTime, endTime)) {
                        PicassoUtils.updateImage(getBaseContext(), fileUrl, activity_image, 0, 0, 0);
                    } else {
                        activity_image.setImageResource(R.drawable.vip_bg2);
                    }
                    break;
                default:
                    // The literal string "null" is filtered as well as a real null, so an empty
                    // server message produces no toast.
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast(msg.obj + "");
                    }
                    break;

            }

        }
    };

    private void setMainUpView() {
        // A global focus listener on the main layout sees every focus move in the window, not only
        // moves among its direct children.
        main_lay11.getViewTreeObserver().addOnGlobalFocusChangeListener(
                new ViewTreeObserver.OnGlobalFocusChangeListener() {
                    public void onGlobalFocusChanged(View oldFocus, View newFocus) {

                        // Focus moving to a FocusRLayout or to nothing removes the highlight from
                        // the old view and forgets it, so the next highlighted view animates
                        // without a previous one.
                        if (newFocus == null
                                || newFocus instanceof FocusRLayout) {
                            if (mOpenEffectBridge != null) {
                                mOldFocus = null;
                                mainUpView1.setUnFocusView(oldFocus);
                                mOpenEffectBridge.setVisibleWidget(true);
                            }
                            return;
                        }
                        if (newFocus != null) {
                            // Raising the view in its parent's z-order lets its enlarged outline
                            // draw over neighbouring siblings.
                            newFocus.bringToFront();
                        }

                        // Enlarges the focused view by 10%, e.g. a 200px-wide tile is drawn 220px
                        // wide.
                        float scale = 1.1f;
                        mainUpView1.setFocusView(newFocus, mOldFocus,
                                scale);
                        mOldFocus = newFocus;
                    }
                });
    }

    //设置价格
    @SuppressWarnings("static-access")
    private void updatePrice() {
        String yuan = getString(R.string.yuan);
        // Precondition: the list is non-empty, which holds because the handler only calls this for
        // message 1, sent only when size() > 0.
        VipOrder vipOrder = vipOrders.get(0);
        // Renewal when the user is logged in and the plan's orderTime is not the localized
        // "expired" string; the membership end then becomes the base date, otherwise the server
        // time does.
        if (Helper.getUserId() > 0 && !getString(R.string.expired).equals(vipOrder.orderTime)) {
            orderTime = vipOrder.orderTime + "";
            orderTimeType = 1;
        } else {
            orderTime = serviceTime + "";
            orderTimeType = 0;
        }
        //默认选中
        if (payType == 2) {
            selected_bg.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.year2));
            // The unselected option's tile gets the other plan's background image.
            price_layout.setBackgroundResource(R.drawable.month1);
            //开通会员年份价格（12个月）
            String _text_price = String.format("%.2f ", Double.valueOf(vipOrder.year_price)) + yuan + "/年";

            SpannableStringBuilder sp = new SpannableStringBuilder(_text_price);
            // The span enlarges everything except the last three characters to the x60 dimension,
            // so the number stands out and the unit tail keeps the TextView's size.
            sp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x60), true), 0, _text_price.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_price.setText(sp);
            hint.setText(getResources().getString(R.string.product_price_hint));
            //其他价格（1个月）
            price_hint.setText(String.format("%.2f ", Double.valueOf(vipOrder.moth_price)) + yuan + "/月");
        } else {
            selected_bg.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.month2));
            price_layout.setBackgroundResource(R.drawable.year1);
            //开通会员月份价格（1个月，2个月。。。）
            String _text_price = String.format("%.2f ", Double.valueOf(vipOrder.moth_price)) + yuan + "/月";

            SpannableStringBuilder sp = new SpannableStringBuilder(_text_price);
            sp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x60), true), 0, _text_price.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text_price.setText(sp);
            text_price.setText(String.format("%.2f ", Double.valueOf(vipOrder.moth_price)) + yuan + "/月");
            hint.setText(getResources().getString(R.string.product_price_hint));
            //其他价格（1年）
            price_hint.setText(String.format("%.2f ", Double.valueOf(vipOrder.year_price)) + yuan + "/年");
        }
    }

    /**
     * 切换 "无阴影" 掉帧版本.
     */
    private void switchNoDrawBridgeVersion() {
        // Dimension values are multiplied by the screen density taken from BaseActivity's metric.
        float density = metric.density;
        RectF rectf;
        // Devices reporting the vendor "Huawei" get a smaller set of shadow padding dimensions.
        if (!PhoneUtils.getVendor().equals("Huawei")) {
            rectf = new RectF(
                    getDimension(R.dimen.x29) * density,
                    getDimension(R.dimen.x32) * density,
                    getDimension(R.dimen.x30) * density,
                    getDimension(R.dimen.x30) * density);
        } else {
            rectf = new RectF(
                    getDimension(R.dimen.x22) * density,
                    getDimension(R.dimen.x24) * density,
                    getDimension(R.dimen.x23) * density,
                    getDimension(R.dimen.x22) * density);
        }
        EffectNoDrawBridge effectNoDrawBridge = new EffectNoDrawBridge();
        // The highlight moves between views over 200 ms.
        effectNoDrawBridge.setTranDurAnimTime(200);
        // The new bridge replaces the one mOpenEffectBridge was taken from in findById.
        mainUpView1.setEffectBridge(effectNoDrawBridge);
        mainUpView1.setUpRectResource(R.drawable.item_shadow_v1);
        mainUpView1.setDrawUpRectPadding(rectf);
        // The focus listener is installed only here, after the list has arrived, so no highlight
        // is drawn while loading.
        setMainUpView();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {

            // Back goes through this class's finish(), so the caller receives result 7.
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // Before the list arrives the key is ignored, because vipOrders.get(0) below needs
                // at least one plan.
                if (vipOrders == null || vipOrders.size() == 0) {
                    return false;
                }
                String yuan = getString(R.string.yuan);
                VipOrder vipOrder = vipOrders.get(0);
                // Re-derives orderTime and orderTimeType with the same rule as updatePrice before
                // the display changes.
                if (Helper.getUserId() > 0 && !getString(R.string.expired).equals(vipOrder.orderTime)) {
                    orderTime = vipOrder.orderTime + "";
                    orderTimeType = 1;
                } else {
                    orderTime = serviceTime + "";
                    orderTimeType = 0;
                }
                // Each press flips payType 2→1 or 1→2 and redraws prices, backgrounds and the
                // enlarged span accordingly.
                if (payType == 2) {
                    payType = 1;
                    selected_bg.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.month2));
                    price_layout.setBackgroundResource(R.drawable.year1);
                    //开通会员月份价格（1个月）
                    String _text_price = String.format("%.2f ", Double.valueOf(vipOrder.moth_price)) + yuan + "/月";

                    SpannableStringBuilder sp = new SpannableStringBuilder(_text_price);
                    sp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x60), true), 0, _text_price.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_price.setText(sp);
                    hint.setText(getResources().getString(R.string.product_price_hint));
                    //其他价格（1年）
                    price_hint.setText(String.format("%.2f ", Double.valueOf(vipOrder.year_price)) + yuan + "/年");
                } else {
                    payType = 2;
                    selected_bg.setImageBitmap(PhoneUtils.readBitMap(this, R.drawable.year2));
                    price_layout.setBackgroundResource(R.drawable.month1);
                    //开通会员年份价格（12个月）
                    String _text_price = String.format("%.2f ", Double.valueOf(vipOrder.year_price)) + yuan + "/年";
                    SpannableStringBuilder sp = new SpannableStringBuilder(_text_price);
                    sp.setSpan(new AbsoluteSizeSpan((int) getResources().getDimension(R.dimen.x60), true), 0, _text_price.length() - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_price.setText(sp);
                    price_hint.setText(String.format("%.2f ", Double.valueOf(vipOrder.moth_price)) + yuan + "/月");
                    hint.setText(getResources().getString(R.string.product_price_hint));
                }

                break;
        }
        // Every key, handled or not, returns false, so none is reported as consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 3 from the payment flow marks the user VIP and forwards 3; super.finish() is
        // called directly to skip this class's finish(), which would overwrite the result with 7.
        if (resultCode == 3) {

            setResult(3);
            Helper.setVIP(true);
            super.finish();
        }

    }


    @Override
    public void run() {
        getVIPOrderList();
    }

    public void finish() {
        // Every exit other than a completed payment reports result 7 to the caller.
        setResult(7);
        super.finish();
    }


    //获取活动图片
    private void getActivity() {
        // The promotional image is requested on its own thread; every failure maps to -4, which
        // the handler ignores, leaving the layout's default image in place.
        new Thread(new Runnable() {
            public void run() {
                Message msg;
                try {
                    Map<String, String> postDataParams = new TreeMap<String, String>();
                    // Fixed parameters for the activity-image request; no user id is sent.
                    postDataParams.put("companyid", "10");
                    postDataParams.put("channelid", "8");
                    postDataParams.put("moduleid", "4");
                    String response = SendHttpPostUtil.postBody("http://tv.example/index.php/Api2/Vip/getActivityImg", postDataParams);
                    msg = new Message();
                    JSONObject reader = new JSONObject(response);
                    msg.what = reader.getInt("code");
                    if (msg.what == 200) {
                        // Both dates share the activity's sdf; a ParseException falls to the
                        // generic catch and becomes -4.
                        beginTime = sdf.parse(reader.getString("starttime"));
                        endTime = sdf.parse(reader.getString("endtime"));
                        fileUrl = reader.getString("fileurl");
                        msg.what = 2;
                    }
                    // As with the list request, a non-200 code reaches the handler's default
                    // branch with the server message.
                    msg.obj = reader.getString("msg");
                    handler.sendMessage(msg);

                } catch (SocketTimeoutException e) {
                    e.printStackTrace();
                    msg = new Message();
                    msg.what = -4;
                    handler.sendMessage(msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                    msg = new Message();
                    msg.what = -4;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                    msg = new Message();
                    msg.what = -4;
                    handler.sendMessage(msg);
                }
                // This thread also closes the loading dialog, possibly before the plan list has
                // finished loading.
                progressDialog.destroy();
            }
        }).start();
    }

}
