/*
 * Shared base for the app's activities: sets up screen metrics, cache cleanup, the activity
 * registry, a toast and clock handler, D-pad focus effects, close animation and page statistics.
 * onCreate adds the activity to CrashApplication.activities, and both finish and onDestroy remove
 * it. Subclasses call findById to bind the clock, and can use mHandler's result codes for the same
 * toasts as the fragments. mOnFocusChangeListener gives the focused view padding and an enlarge
 * animation and undoes both when focus leaves. MiStat timing is started in onResume and ended in
 * onPause.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import carsh.CrashApplication;

import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.Date;

import utils.ConvertToUtils;
import utils.DataCleanManager;
import utils.DateUtils;
import utils.PermissionUtil;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static and rewritten by every activity's onCreate, so it holds the metrics from the latest
     * created activity.
     */
    public static DisplayMetrics metric;
    protected Intent intent;
    protected View mCurrentView;
    protected TextView time;
    protected boolean mIsRefreshing = false;
    /**
     * Code 10 refreshes the clock; codes -1 to -3 show fixed error toasts; 0 is silent. Any other
     * code shows the message text unless it is missing or the literal "null".
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10:
                    // time is null until findById finds a clock view in the layout, so a subclass
                    // without one ignores code 10.
                    if (time != null) {
                        time.setText(DateUtils.getTime(new Date()));
                    }
                    break;
                case 0:
                    break;
                case -1:
                    showToast(BaseActivity.this.getString(R.string.no_data));
                    break;
                case -2:
                    showToast(BaseActivity.this.getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(BaseActivity.this.getString(R.string.network_anomaly));
                    break;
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
        if (Build.VERSION.SDK_INT >= 23) {
            // Storage permission is requested on API 23 and above, where permissions are granted
            // at runtime.
            PermissionUtil.verifyStoragePermissions(BaseActivity.this);
        }
        // The activity is registered here and removed again in finish() or, for a screen closed
        // without finish(), in onDestroy().
        CrashApplication.activities.add(this);
        metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        DataCleanManager.clearAllCache(this);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    /**
     * The passed button is replaced by the lookup result and then wired to this activity's click
     * handler and the shared focus effect. It returns null when resId is not in the current
     * layout.
     */
    private ImageButton initView(ImageButton _view, int resId) {
        try {
            _view = (ImageButton) findViewById(resId);
            if (_view != null) {
                _view.setOnClickListener(this);
                _view.setOnFocusChangeListener(mOnFocusChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return _view;
    }

    private TextView initView() {
        try {
            time = (TextView) findViewById(R.id.time);
            if (time != null) {
                time.setText(DateUtils.getTime(new Date()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    protected void findById() {
        // Only finds views once a content view is set; before that, time stays null.
        time = initView();
    }

    public static void enlargeAnim(View v){
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.uikit_enlarge);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        // fillAfter keeps the enlarged size after the animation ends. bringToFront stops
        // neighbouring views from drawing over the scaled view.
        anim.setFillAfter(true);
        v.clearAnimation();
        v.setAnimation(anim);
        v.bringToFront();
        anim.start();
    }
    public static void reduceAnim(View v){
        Animation anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.uikit_reduce);
        anim.setFillAfter(true);
        v.clearAnimation();
        v.startAnimation(anim);
        anim.start();
    }

    protected boolean isSetPadding = true;
    /**
     * On focus, the view is remembered as mCurrentView, given 5dp padding on every side and
     * enlarged. On blur, the padding is removed from mCurrentView and the view is shrunk back.
     * Subclasses set isSetPadding false to skip the padding.
     */
    public View.OnFocusChangeListener mOnFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mCurrentView = v;
                if (isSetPadding) {
                    mCurrentView.setPadding(ConvertToUtils.dipToPX(getApplication(), 5), ConvertToUtils.dipToPX(getApplication(), 5), ConvertToUtils.dipToPX(getApplication(), 5), ConvertToUtils.dipToPX(getApplication(), 5));
                }
                BaseActivity.enlargeAnim(v);
            } else {
                if (isSetPadding) {
                    mCurrentView.setPadding(0, 0, 0, 0);
                }
                BaseActivity.reduceAnim(v);
            }
        }
    };

    public void showToast(String toast) {
        Toast.makeText(BaseActivity.this, toast, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void finish() {
        // The handler's queue is cleared before the activity closes, so pending clock or toast
        // messages are not delivered to a finished screen.
        DataCleanManager.clearAllCache(this);
        CrashApplication.activities.remove(this);
        mHandler.removeCallbacksAndMessages(null);
        super.finish();
        try {
            // Called after super.finish so the close animation replaces the default exit
            // transition.
            overridePendingTransition(0, R.anim.activity_close);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        CrashApplication.activities.remove(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every subclass is recorded under the same page name, "BaseActivity". recordPageEnd in
        // onPause closes each interval.
        MiStatInterface.recordPageStart(this, "BaseActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    @Override
    public void onClick(View v) {
    }


    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mIsRefreshing) {
                return true;
            } else {
                return false;
            }
        }
    };
    public float getDimension(int id){
        // Returns the resource dimension already converted to pixels for the current display.
        return getResources().getDimension(id);
    }
}
