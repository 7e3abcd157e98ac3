/*
 * Shows watch history for the user id from Helper as a two-column TV grid, one server page at a
 * time. Each load runs getRecord on a new background thread, which posts the parsed result as a
 * Message to handler on the main thread. The handler shows an error toast or the empty-state
 * panel, or rebuilds the grid and the page counter. The arrow icons change watchPage and start
 * another load, either when clicked or as soon as they gain focus, and mIsRefreshing blocks touch
 * on the grid while a focus-started load is pending.
 */
package com.welsanor.view.gelingtv;

import adapter.WatchRecordAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.VipOnClickListener;

import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import config.ConfigInfo;

import dialog.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import model.TagInfo;
import model.TagsEntity;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Helper;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

public class WatchRecordActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener,Runnable {

    private int count = 0;
    /**
     * Total pages from the last successful response; it starts at 1, so the right arrow does
     * nothing before the first load completes.
     */
    public int pageCount = 1;
    /**
     * 1-based page to request; only the arrow clicks change it, and they keep it within
     * 1..pageCount.
     */
    public int watchPage = 1;

    private ArrayList<TagInfo> tagInfos;
    private WatchRecordAdapter recordAdapter;
    private GridLayoutManagerTV gridLayoutManager;
    private RecyclerViewTV mRecyclerView = null;
    private GeneralAdapter generalAdapter;
    private RelativeLayout no_data;
    private TextView no_data_hint;
    protected boolean mIsRefreshing = false;
    private ImageView left_icon;
    private ImageView right_icon;
    private TextView total_page;
    /**
     * Shown only by the first load in initData, but every getRecord call ends by calling destroy
     * on it, page turns included.
     */
    private ProgressDialog progressDialog=new ProgressDialog();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.watch_record_layout);
        findById();
        initData();
        setListener();
    }

    /**
     * tagInfos must exist before any arrow click, because onClick clears it before starting the
     * next load.
     */
    private void initData() {
            tagInfos = new ArrayList<TagInfo>();
        progressDialog.showDialog(this,getString(R.string.loading));
        new Thread(this).start();
    }

    private void setListener() {

    }

    @Override
    protected void findById() {
        super.findById();
        mRecyclerView = ((RecyclerViewTV) findViewById(R.id.watch_record_list));
        no_data_hint = (TextView) findViewById(R.id.no_data_hint);
        total_page = (TextView) findViewById(R.id.total_page);
        gridLayoutManager = new GridLayoutManagerTV(this, 2);
        gridLayoutManager.setOrientation(GridLayoutManagerTV.VERTICAL);
        no_data = (RelativeLayout) findViewById(R.id.no_data_record);
        //翻页
        left_icon = (ImageView) findViewById(R.id.left_watch_icon);
        right_icon = (ImageView) findViewById(R.id.right_watch_icon);
        no_data.setOnClickListener(this);
        left_icon.setOnClickListener(this);
        left_icon.setOnFocusChangeListener(this);
        right_icon.setOnClickListener(this);
        right_icon.setOnFocusChangeListener(this);
        mRecyclerView.setOnTouchListener(onTouchListener);
    }

    /**
     * Runs on a background thread; synchronized makes overlapping page loads on this activity run
     * one after another. Message codes: 3 when the page has items, -1 when it is empty, -2 when
     * parsing fails, -3 on timeout or any other exception, and the server's own code when it is
     * not 200, for which the handler has no case.
     */
    private synchronized void getRecord() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("uid", Helper.getUserId() + "");
            // Example: two right-arrow clicks from page 1 make this request page 3.
            map.put("page", watchPage + "");
            map.put("nums", ConfigInfo.NUM1 + "");
            String response = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Video/record", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(response);
            msg.what = object.getInt("code");
            if (msg.what == 200) {
                pageCount = object.getInt("pages");
                count = object.getInt("count");
                // A new list is filled, so the result holds only the requested page, even when
                // page turns overlap.
                tagInfos = TagsEntity.getTagInfoList(object, new ArrayList<TagInfo>());
                if (tagInfos == null) {
                    msg.what = -2;
                } else if (tagInfos.size() > 0) {
                    msg.what = 3;
                } else {
                    msg.what = -1;
                }
            }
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
        // Reached after every outcome, since each catch posts its own message instead of
        // rethrowing.
        progressDialog.destroy();
    }

    /**
     * Created on the main thread with no looper argument, so handleMessage runs there and can
     * update views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any result ends the page load. Focus paging sets this to block touches on the list.
            mIsRefreshing = false;
            switch (msg.what) {
                case -3:
                    showToast(getString(R.string.network_anomaly));
                    break;
                case -2:
                    showToast(getString(R.string.data_exception));
                    break;
                case -1:
                    // Colors and underlines the last four characters of the hint text; the text
                    // must be at least four characters long, or setSpan throws.
                    String source = no_data_hint.getText().toString();
                    SpannableStringBuilder builder = new SpannableStringBuilder(no_data_hint.getText().toString());
                    builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), source.length() - 4, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.setSpan(new UnderlineSpan(), source.length() - 4, source.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    no_data_hint.setText(builder);
                    no_data.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    initRecyclerView();
                    // Example: page 2 of 5 shows 2/5, and both arrows get that same text as their
                    // tag.
                    total_page.setText(watchPage + "/" + pageCount);
                    left_icon.setTag(watchPage + "/" + pageCount);
                    right_icon.setTag(watchPage + "/" + pageCount);
                    // Hidden arrows cannot take focus, so on a single page no focus change can
                    // start a load; nothing in this class makes them visible again.
                    if (pageCount == 1) {
                        right_icon.setVisibility(View.GONE);
                        left_icon.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    };


    /**
     * Runs on every successful load, so a new adapter wraps the current tagInfos list each time
     * instead of the old adapter being updated.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(gridLayoutManager);
        recordAdapter = new WatchRecordAdapter(this, tagInfos);
        recordAdapter.setOnClickListener(watchListener);
        generalAdapter = new GeneralAdapter(recordAdapter);
        mRecyclerView.setAdapter(generalAdapter);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setSelectedItemAtCentered(true);
    }

    /**
     * Opens PlayActivity for the chosen record, passing its TagInfo as a serializable extra and
     * isList as false.
     */
    private VipOnClickListener watchListener = new VipOnClickListener() {
        @Override
        public void OnClick(View v, int section, int position) {
            if (tagInfos != null && tagInfos.size() > section) {
                TagInfo tagInfo = tagInfos.get(position);
                Intent intent = new Intent(WatchRecordActivity.this, PlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tagInfo", tagInfo);
                intent.putExtras(bundle);
                intent.putExtra("isList", false);
                PhoneUtils.startActivity(WatchRecordActivity.this, intent);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Replaces the empty-panel listener, so a click there no longer reaches onClick and no longer
     * closes the screen.
     */
    protected void setListener(View.OnClickListener listener) {
        no_data.setOnClickListener(listener);
    }

    /**
     * Arrow clicks only move within 1..pageCount, so a click at either end does nothing. Each
     * accepted click clears the current items and starts one load thread; the grid is rebuilt only
     * when that load's result arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_record:
                // A click on the empty-state panel closes this screen.
                finish();
                break;
            case R.id.left_watch_icon:
                if (watchPage > 1) {
                    watchPage--;
                    tagInfos.clear();
                    new Thread(this).start();
                }
                break;
            case R.id.right_watch_icon:
                if (watchPage < pageCount) {
                    watchPage++;
                    tagInfos.clear();
                    new Thread(this).start();
                }
                break;
        }

    }

    /**
     * 当View获得或者失去焦点时将会触发这个方法
     *
     * @param v        当前获得或者失去焦点的View
     * @param hasFocus 为true代表获得焦点，为false代表失去焦点
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Moving focus onto an arrow turns the page immediately, without waiting for a click.
        // Touch on the list stays blocked until the load's result arrives.
        if (hasFocus) {
            // performClick runs onClick, which repeats the bounds check and starts the load
            // thread.
            switch (v.getId()) {
                case R.id.left_watch_icon:
                    if (watchPage > 1) {
                        mIsRefreshing = true;
                        left_icon.performClick();
                    }
                    break;
                case R.id.right_watch_icon:
                    if (watchPage < pageCount) {
                        mIsRefreshing = true;
                        right_icon.performClick();
                    }
                    break;

            }
        }
    }

    /**
     * Returning true consumes the touch event so the grid ignores it; otherwise the event passes
     * on as usual.
     */
    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // 当翻页的时候.
            return mIsRefreshing ? true : false;
        }
    };
    /**
     * Body of each load thread started by initData and onClick.
     */
    @Override
    public void run() {
        getRecord();
    }
}
