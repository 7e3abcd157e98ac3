/*
 * Shows a horizontal tab strip of categories above a ViewPager of matching pages, with a floating
 * focus border for remote-control navigation. onCreate finds the views, attaches listeners, then
 * builds a fixed five-entry category list and posts message 1 to the handler, which builds both
 * adapters from that same list, sets up the border bridge and schedules first focus on tab 0. The
 * field mPosition is the shared current-page index: page callbacks, tab clicks and the D-pad
 * branches in dispatchKeyEvent all change it and then keep pager, tab selection and tab scroll in
 * step. run() fetches categories over HTTP and reports its outcome through the same handler.
 */
package com.welsanor.view.gelingtv;

import adapter.InfantIntelligenceAdapter;
import adapter.MyPagerAdapter;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.MyOnClickListener;

import com.open.androidtvwidget.bridge.EffectNoDrawBridge;
import com.open.androidtvwidget.bridge.OpenEffectBridge;
import com.open.androidtvwidget.view.MainUpView;

import config.ConfigInfo;

import dialog.OutDialog;
import dialog.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.Category;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.Helper;
import utils.MyUtils;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

import version.UpdateManager;

import widget.FocusRLayout;
import widget.TvLinearLayoutManager;
import widget.TvRecyclerView;

/**
 * Acts as its own page-change listener, global focus listener and Runnable; the Runnable body does
 * network I/O, which Android forbids on the main thread, so it only reaches the UI by sending
 * messages to handler.
 */
public class InfantIntelligenceActivity extends BaseActivity implements  ViewPager.OnPageChangeListener,ViewTreeObserver.OnGlobalFocusChangeListener, Runnable {
    private InfantIntelligenceAdapter intelligenceAdapter;
    private TvRecyclerView mRecyclerView;
    /**
     * Index i in this list is tab i in the strip and page i in the pager, because both adapters
     * are built from this one list.
     */
    private List<Category> categoryList;
    //全局焦点边框
    private MainUpView mainUpView1;
    //新焦的view
    private View mNewFocus;
    //上一个的view
    private View mOldView;
    private EffectNoDrawBridge mEffectNoDrawBridge;
    public ViewPager mViewPager;
    private MyPagerAdapter pagerAdapter;
    //记录viewpager当前位置的索引
    private int mPosition = 0;
    /**
     * Handed to the update check and closed by handleMessage on every message, whatever its code.
     */
    private ProgressDialog progressDialog = new ProgressDialog();
    private ImageView vip;
    private ImageView userInfo;
    /**
     * Opened on the back key; onClick handles its confirm and cancel ids and destroys it in both
     * cases.
     */
    protected OutDialog outDialog;
    private TvLinearLayoutManager layoutManager;
    /**
     * Sent as the moduleid parameter in run(); it keeps its default of 0 unless set from outside
     * this class.
     */
    public int moduleId;//模块Id

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.infant_intelligence);
        // Views must be found before listeners are attached to them, and initDate comes last
        // because message 1 uses mRecyclerView and mViewPager.
        findById();
        setListener();
        initDate();
    }

    @Override
    protected void findById() {
        super.findById();
        mRecyclerView   = (TvRecyclerView) findViewById(R.id.mHsv);
        mViewPager      = (ViewPager) findViewById(R.id.view_pager);
        mainUpView1     = (MainUpView) findViewById(R.id.mainUpView1);
        vip             = (ImageView) findViewById(R.id.vip);
        userInfo        = (ImageView) findViewById(R.id.userInfo);
    }

    private void setListener() {
        mViewPager.setOnPageChangeListener(this);
        userInfo.setOnClickListener(this);
        vip.setOnClickListener(this);
        // Pressing down on the tab strip moves focus into the pager.
        mRecyclerView.setNextFocusDownId(R.id.view_pager);
        // The tree observer belongs to the whole window, so this listener hears every focus change
        // on screen, not only those inside the pager.
        mViewPager.getViewTreeObserver().addOnGlobalFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm:
                // Closes the dialog first, then System.exit ends the whole process rather than
                // just this activity.
                this.outDialog.destroy();
                System.exit(0);
                break;
            case R.id.cancel:
                this.outDialog.destroy();
                break;
            case R.id.vip:
                this.intent = new Intent(this, VIPOrderActivity.class);
                // Opened with moduleId 0, whatever the moduleId field holds.
                this.intent.putExtra("moduleId",0);
                PhoneUtils.startActivity(this, intent);
                break;
            case R.id.userInfo:
                // A user id above 0 opens the user page; otherwise login opens with updateActivity
                // set to 1.
                if (Helper.getUserId() > 0) {
                    this.intent = new Intent(this, UserInfoActivity.class);
                    PhoneUtils.startActivity(this, intent);
                } else {
                    this.intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("updateActivity", 1);
                    PhoneUtils.startActivity(this, intent);
                }
                break;
        }
    }

    //初始化数据
    private void initDate() {
        categoryList = new ArrayList<>();
        outDialog = new OutDialog();
        // getCategoryList fills the list with no network call and posts message 1, so the UI is
        // built from local data.
        this.getCategoryList();
        // The update check shares handler, so any message it posts goes through the same switch,
        // including the progress dialog being closed.
        new UpdateManager(this, false).checkUpdate(progressDialog, handler);
    }

    //获取列表
    private void getCategoryList() {
        // The loop order fixes tab order: position 0 is the recommendation tab, position 4 the
        // English tab.
        for (int i = 0; i < 5; i++) {
            Category category = new Category();
            switch (i) {
                case 0:
                    category.id = "11";
                    category.name = getString(R.string.spiritual_recommendation);
                    categoryList.add(category);
                    break;
                case 1:
                    category.id = "2";
                    category.name = getString(R.string.sinology_classics);
                    categoryList.add(category);
                    break;
                case 2:
                    category.id = "1";
                    category.name = getString(R.string.story_lodge);
                    categoryList.add(category);
                    break;
                case 3:
                    category.id = "4";
                    category.name = getString(R.string.childhood_cognition);
                    categoryList.add(category);
                    break;
                case 4:
                    category.id = "4";
                    category.name = getString(R.string.preschool_english);
                    categoryList.add(category);
                    break;
            }
        }
        // Posting instead of building here means the adapters are set up on the main thread after
        // onCreate has returned.
        handler.sendEmptyMessage(1);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // intelligenceAdapter is set in message 1 before the pager gets its adapter, so page
        // callbacks always find it.
        mPosition = position;
        intelligenceAdapter.setSelected(mPosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING: // 1 正在滑动
                break;
            case ViewPager.SCROLL_STATE_SETTLING:// 2 滑动结束，即手指放开屏幕那一刻
                // While the page settles, the animator is cleared and the move duration set to 0,
                // so the border jumps instead of gliding behind the sliding page.
                try {
                    /* 清空动画，并取消边框移动时长 */
                    if (mEffectNoDrawBridge != null) {
                        mEffectNoDrawBridge.clearAnimator();
                        mEffectNoDrawBridge.setTranDurAnimTime(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case ViewPager.SCROLL_STATE_IDLE:// 0 空闲状态
                try {
                    // Once the page is at rest, the border is put back on the focus pair
                    // remembered by onGlobalFocusChanged; both are null after focus landed on a
                    // tab or FocusRLayout.
                    mainUpView1.setFocusView(mNewFocus, mOldView, 1.0f);
                    if (mEffectNoDrawBridge != null) {
                        // A new listener is set each time the pager goes idle; it restores the 300
                        // ms glide after the next animation ends, so the zero duration lasts for
                        // one move only.
                        mEffectNoDrawBridge.setOnAnimatorListener(new OpenEffectBridge.NewAnimatorListener() {
                            @Override
                            public void onAnimationStart(OpenEffectBridge bridge, View view, Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animation) {
                                mEffectNoDrawBridge.setTranDurAnimTime(300);
                            }
                        });
                    }
                    /* 将新焦点置于最前 */
                    if (mNewFocus != null) {
                        mNewFocus.bringToFront();
                    }
                    /* 同步当前位置的选中状态 */
                    intelligenceAdapter.setSelected(mPosition);
                    /* 列表滚动到当前位置 */
                    mRecyclerView.scrollToPosition(mPosition);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    //监听按键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Key-up events pass straight through; only down events, including repeats, reach the
        // custom handling below.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            return super.dispatchKeyEvent(event);
        }
        switch (keyCode) {
            /**
             * 返回按键处理事件
             */
            case KeyEvent.KEYCODE_BACK:
                // Only the first back press opens the dialog; held-key repeats drop to super. The
                // down event is not passed to super here.
                if (event.getRepeatCount() == 0) {
                    outDialog.showCuatomDialog(this, this, metric);
                    //清理缓存数据
                    DataCleanManager.clearAllCache(this);
                    return false;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (getCurrentFocus() instanceof RelativeLayout) {
                    View view = getCurrentFocus();
                    if (view != null && view.getTag() != null && !"".equals(view.getTag())) {
                        String tag = (String) view.getTag();
                        int _position = -1;
                        // These two tags carry the tab index in their second-to-last character,
                        // for example a tag ending in "31" gives 3; other Fragment tags use the
                        // last character. Only one digit is read.
                        if (tag.indexOf("SoulEnglishFragment") > -1 || tag.indexOf("JoyAnimationFragment") > -1) {
                            //这是灵魂英语
                            _position = Integer.parseInt(tag.substring(tag.length() - 2, tag.length() - 1));
                        } else if (tag.indexOf("Fragment") > -1) {
                            _position = Integer.parseInt(tag.substring(tag.length() - 1, tag.length()));
                        } else {
                            // A focused RelativeLayout whose tag lacks "Fragment" swallows the up
                            // key without passing it on.
                            return false;
                        }
                        if (_position > -1) {
                            // Focus jumps to the tab strip child at the index read from the tag.
                            View view1 = mRecyclerView.getChildAt(_position);
                            if (view1 != null) {
                                view1.requestFocus();
                            }
                        }

                        // Returns true even if no tab view was found, so the up key is used up
                        // either way.
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                // From the vip or user icon, down lands on the currently selected tab; if that
                // child is not laid out, the key is reported unhandled.
                if (this.getCurrentFocus() != null && (this.getCurrentFocus().getId() == R.id.vip || this.getCurrentFocus().getId() == R.id.userInfo)) {
                    View view = mRecyclerView.getChildAt(intelligenceAdapter.getSelected());
                    if (view != null) {
                        view.requestFocus();
                        return true;
                    }
                    return false;
                } else if (getCurrentFocus() != null && getCurrentFocus() instanceof TextView) {
                    // From a focused TextView, the fragment of the current page is asked to
                    // restore its focus, guarded against a missing adapter, a short fragment list
                    // or a null entry.
                    if (pagerAdapter != null && pagerAdapter.fragments.size() > (mPosition) && pagerAdapter.fragments.get(mPosition) != null) {
                        pagerAdapter.fragments.get(mPosition).requestInitLastFocus();
                        return true;
                    }
                }
                // Every other down press returns false without calling super.
                return false;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (getCurrentFocus() instanceof FocusRLayout) {
                    String tag = (String) getCurrentFocus().getTag();
                    if (tag.indexOf("Fragment") > -1) {
                        // The page index is the last character of the tag; for example, with
                        // mPosition 2 and a tag ending in "0", left moves to page 1 and syncs tab
                        // selection and scroll.
                        int _position = Integer.parseInt(tag.substring(tag.length() - 1, tag.length()));
                        //判断是否是第一个，如果是则跳转到上一个，否则什么都不变
                        // The first tab has none before it, so left moves focus within its page.
                        if (_position == 0 && mPosition > 0) {
                            mPosition--;
                            mViewPager.setCurrentItem(mPosition);
                            intelligenceAdapter.setSelected(mPosition);
                            mRecyclerView.scrollToPosition(mPosition);
                            return true;
                        }
                    } else if (MyUtils.isNumeric(tag)) {
                        //传统英语
                        int _position = Integer.parseInt(tag);
                        // A purely numeric tag of "1" also steps back one page.
                        if (_position == 1) {
                            mPosition--;
                            mViewPager.setCurrentItem(mPosition);
                            intelligenceAdapter.setSelected(mPosition);
                            mRecyclerView.scrollToPosition(mPosition);
                            return true;
                        }
                    }
                } else if (getCurrentFocus() instanceof RelativeLayout && (getCurrentFocus().getId() == R.id.safety_character_story
                        || getCurrentFocus().getId() == R.id.story_disciple_gauge
                        || getCurrentFocus().getId() == R.id.character_story
                        || getCurrentFocus().getId() == R.id.disciple_gauge
                        || getCurrentFocus().getId() == R.id.story_children_poetry
                        || getCurrentFocus().getId() == R.id.songs_character_story)) {
                    // Left from any of these listed card ids steps back one page, with pager, tab
                    // selection and scroll updated together.
                    mPosition--;
                    mViewPager.setCurrentItem(mPosition);
                    intelligenceAdapter.setSelected(mPosition);
                    mRecyclerView.scrollToPosition(mPosition);
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (getCurrentFocus() instanceof RelativeLayout && (getCurrentFocus().getId() == R.id.story_analects
                        || getCurrentFocus().getId() == R.id.proverbs
                        || getCurrentFocus().getId() == R.id.chinese_classics_analects
                        || getCurrentFocus().getId() == R.id.chinese_classics_thousand_character
                        || getCurrentFocus().getId() == R.id.songs_proverbs)) {
                    // Right from any of these listed ids steps forward one page; selection is set
                    // here and again by onPageSelected when setCurrentItem fires.
                    mPosition++;
                    intelligenceAdapter.setSelected(mPosition);
                    mRecyclerView.scrollToPosition(mPosition);
                    mViewPager.setCurrentItem(mPosition);
                    return true;
                }
                break;
        }
        // Keys not consumed above get the default dispatch.
        return super.dispatchKeyEvent(event);
    }

    //recyclerView点击事件
    private MyOnClickListener myOnClickListener = new MyOnClickListener() {
        @Override
        public void OnClick(View v, View itemView, int postion) {
            mPosition = postion;
            if (categoryList != null && mPosition >= 0 && mPosition < categoryList.size()) {
                mViewPager.setCurrentItem(mPosition);
                intelligenceAdapter.setSelected(mPosition);
            }
        }
    };

    //首次获得焦点的列表子项
    View view = null;

    //首次焦点转移
    private void setFocusView() {
        // Only schedules while view is null; once the first tab has been focused, later calls do
        // nothing.
        if (view == null) {
            // getChildAt(0) returns a view only after the strip has laid out, which has not
            // happened just after setAdapter; the 500 ms delay lets that pass. If it is still
            // null, view stays null and a later call tries again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (categoryList != null && categoryList.size() > 0) {
                        view = mRecyclerView.getChildAt(0);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                }
            }, 500);
        }
    }

    //处理Handler
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            progressDialog.destroy();
            switch (msg.what) {
                case -1:
                    showToast(getString(R.string.no_data));
                    break;
                case -2:
                    showToast(getString(R.string.data_exception));
                    break;
                case -3:
                    showToast(getString(R.string.network_anomaly));
                    break;
                case 1:
                    // The strip is laid out horizontally and starts with tab 0 selected.
                    layoutManager = new TvLinearLayoutManager(InfantIntelligenceActivity.this, LinearLayoutManager.HORIZONTAL, false);
                    mRecyclerView.setLayoutManager(layoutManager);
                    intelligenceAdapter = new InfantIntelligenceAdapter(InfantIntelligenceActivity.this, categoryList);
                    intelligenceAdapter.setOnClickListener(myOnClickListener);
                    mRecyclerView.setAdapter(intelligenceAdapter);
                    intelligenceAdapter.setSelected(0);
                    intelligenceAdapter.notifyDataSetChanged();

                    // Built from the same categoryList as the tab adapter, so page count matches
                    // tab count.
                    pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), InfantIntelligenceActivity.this, categoryList);
                    if (mViewPager != null) {
                        mViewPager.setAdapter(pagerAdapter);
                        pagerAdapter.notifyDataSetChanged();
                    }
                    // The border bridge is created once; a later message 1 reuses it.
                    if (mEffectNoDrawBridge == null) {
                        initMoveBridge();
                    }
                    setFocusView();
                    break;
                case 2:
                    break;
                default:
                    // The literal text "null" is filtered out as well as a null object.
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast("" + msg.obj);
                    }
                    break;
            }
        }
    };

    //释放Handler
    @Override
    protected void onDestroy() {
        // Drops pending messages and the delayed first-focus task so none touch views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化移动边框
     */
    private void initMoveBridge() {
        mEffectNoDrawBridge = new EffectNoDrawBridge();
        mainUpView1.setEffectBridge(mEffectNoDrawBridge);
        mEffectNoDrawBridge.setUpRectResource(R.drawable.item_shadow_v); // 设置移动边框。
        RectF rectF;
        // Picks one of two sets of dimension resources for the border's padding around the focused
        // view, by screen density.
        if (metric.density >= 1.5) {
            rectF = new RectF(this.getDimension(R.dimen.x34), this.getDimension(R.dimen.x36), this.getDimension(R.dimen.x35), this.getDimension(R.dimen.x34));
        } else {
            rectF = new RectF(this.getDimension(R.dimen.x39), this.getDimension(R.dimen.x43), this.getDimension(R.dimen.x40), this.getDimension(R.dimen.x39));
        }
        mEffectNoDrawBridge.setDrawUpRectPadding(rectF);
    }

    //监听整个屏幕焦点是否发生改变
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        try {
            // For no focus, a FocusRLayout, or a direct child of a RecyclerView, any view the
            // border was set on is released and the remembered pair cleared, so the idle page
            // handler has nothing to re-place; the bridge gets setVisibleWidget(true).
            if (newFocus == null || (newFocus instanceof FocusRLayout) || (newFocus.getParent() instanceof RecyclerView)) {
                if (oldFocus != null) {
                    mainUpView1.setUnFocusView(oldFocus);
                }
                if (mOldView != null) {
                    mainUpView1.setUnFocusView(mOldView); // 如果焦点放大。需要先清空。
                    mOldView = null;
                }
                if (mNewFocus != null) {
                    mainUpView1.setUnFocusView(mNewFocus); // 如果焦点放大。需要先清空。
                    mNewFocus = null;
                }
                if (mEffectNoDrawBridge != null) {
                    mEffectNoDrawBridge.setVisibleWidget(true); //重绘边框。
                }
            } else {
                // For other views, the bridge gets setVisibleWidget(false) and the border moves
                // from old to new focus at scale 1.0.
                if (mEffectNoDrawBridge != null) {
                    mEffectNoDrawBridge.setVisibleWidget(false); // 隐藏魔方边框。
                    mainUpView1.setFocusView(newFocus, oldFocus, 1.0f);
                }
                // Kept so the border can be put back on this pair once a page scroll goes idle.
                mNewFocus = newFocus;
                mOldView = oldFocus;
                newFocus.bringToFront(); // 作用the child to be first in the drawing process
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        try {
            // TreeMap keeps the parameters in key order.
            Map<String, String> map = new TreeMap<>();
            map.put("companyid", "10");
            map.put("moduleid", "" + moduleId);
            map.put("nums", "" + ConfigInfo.NUM);
            String response = SendHttpPostUtil.postBody("http://tv.example/index.php/Api2/Category/getCategory", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(response);
            msg.what = object.getInt("code");
            // On code 200 the parsed categories replace the field and the code becomes 1, so the
            // handler rebuilds both adapters from the new list.
            if (msg.what == 200) {
                categoryList = Category.getListCategory(response, categoryList);
                msg.what = 1;
            }
            // A missing "msg" key throws JSONException and is reported as -2, even after
            // categoryList was already updated.
            msg.obj = object.getString("msg");
            handler.sendMessage(msg);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        }
    }
}
