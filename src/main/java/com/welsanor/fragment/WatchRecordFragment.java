/*
 * Loads the signed-in user's watch history one page at a time and shows it as a two-column grid
 * with left and right page arrows. onActivityCreated and each page change start a thread whose run
 * calls getRecord. getRecord posts the user id and page to the server, fills tagInfos and
 * pageCount, and sends a result code to the handler. The handler runs on the thread that built it
 * and builds the adapter, the "page/total" label or the empty panel. watchPage, pageCount and
 * tagInfos are shared between the loading thread and the handler. mIsRefreshing blocks touches
 * while a load started by arrow focus is pending.
 */
package com.welsanor.fragment;

import adapter.WatchRecordAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import c_interface.VipOnClickListener;

import com.welsanor.view.gelingtv.PlayActivity;
import com.welsanor.view.gelingtv.R;
import com.welsanor.view.gelingtv.UserInfoActivity;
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

public class WatchRecordFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, Runnable {
    private static final String ARG_POSITION = "position";
    private ArrayList<TagInfo> tagInfos;
    private View view;
    private RelativeLayout no_data;
    private TextView no_data_hint;
    private TextView total_page;
    /**
     * Both counters start at 1. watchPage is the page sent to the server; pageCount is replaced by
     * the server's "pages" value on every successful load and caps the right arrow.
     */
    public int pageCount = 1;
    public int watchPage = 1;
    private ImageView left_icon;
    private ImageView right_icon;
    private RecyclerViewTV mRecyclerView = null;
    protected boolean mIsRefreshing = false;
    private ProgressDialog progressDialog = new ProgressDialog();

    private WatchRecordAdapter recordAdapter;
    private GridLayoutManagerTV gridLayoutManager;
    private GeneralAdapter generalAdapter;
    private int fragmentNUm;

    @Override
    public String getFragmentName() {
        // The runtime class is used, so a subclass reports its own name.
        return this.getClass().getName();
    }

    public static WatchRecordFragment newInstance(Context _context, int position) {
        WatchRecordFragment f = new WatchRecordFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        f.setArguments(b);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.watch_recoed_fragment, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through newInstance, which
        // stores the position.
        fragmentNUm = getArguments().getInt(ARG_POSITION);
        tagInfos = new ArrayList<>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views must be looked up before the first load starts, because the handler writes to
        // total_page and the arrows once the result arrives.
        findById();
        new Thread(this).start();
    }

    protected void findById() {
        mRecyclerView = (RecyclerViewTV) view.findViewById(R.id.watch_record_list);
        no_data_hint = (TextView) view.findViewById(R.id.no_data_hint);
        total_page = (TextView) view.findViewById(R.id.total_page);
        // This manager is reused by every later initRecyclerView call.
        gridLayoutManager = new GridLayoutManagerTV(getActivity(), 2);
        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        no_data = (RelativeLayout) view.findViewById(R.id.no_data_record);
        left_icon = (ImageView) view.findViewById(R.id.left_watch_icon);
        right_icon = (ImageView) view.findViewById(R.id.right_watch_icon);
        no_data.setOnClickListener(this);
        left_icon.setOnClickListener(this);
        left_icon.setOnFocusChangeListener(this);
        right_icon.setOnClickListener(this);
        right_icon.setOnFocusChangeListener(this);
        // The touch listener is attached to the list only, so the arrows still react while a load
        // is pending.
        mRecyclerView.setOnTouchListener(onTouchListener);
    }

    /**
     * Converts the code from getRecord into screen updates on the handler's own thread. Server
     * codes other than 200, 2 and the local codes fall through to default and show the server's
     * "msg" text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A load can finish after the fragment has left its activity. Without this check, the
            // later getString and getResources calls would have no activity to work with.
            if (getActivity() == null) {
                return;
            }
            // Any result ends the page load, so touches on the list work again.
            mIsRefreshing = false;
            switch (msg.what) {
                case 2:
                    break;
                case 3://成功并且返回数据
                    initRecyclerView();
                    // For example, page 2 of 5 gives "2/5", and both arrows carry the same text as
                    // their tag.
                    total_page.setText(watchPage + "/" + pageCount);
                    left_icon.setTag(watchPage + "/" + pageCount);
                    right_icon.setTag(watchPage + "/" + pageCount);
                    // With a single page there is nothing to turn, so both arrows are hidden.
                    if (pageCount == 1) {
                        right_icon.setVisibility(View.GONE);
                        left_icon.setVisibility(View.GONE);
                    }
                    break;
                case -1://没有数据
                    // The last four characters of the hint are coloured white and underlined. A
                    // 20-character hint gets spans over 16 to 20.
                    String infoStr1 = no_data_hint.getText().toString();
                    SpannableStringBuilder style = new SpannableStringBuilder(no_data_hint.getText().toString());
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), infoStr1.length() - 4, infoStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    style.setSpan(new UnderlineSpan(), infoStr1.length() - 4, infoStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    no_data_hint.setText(style);
                    no_data.setVisibility(View.VISIBLE);
                    break;
                case -2://数据异常
                    showToast(getActivity().getString(R.string.data_exception));
                    break;
                case -3://网络异常
                    showToast(getActivity().getString(R.string.network_anomaly));
                    break;
                default:
                    // A "msg" of the literal text "null" is treated like a missing message and
                    // shows nothing.
                    if (msg.obj != null && !"null".equals(msg.obj)) {
                        showToast(msg.obj + "");
                    }
                    break;
            }
        }
    };
    /**
     * Opens PlayActivity for the tapped record, passing its TagInfo and isList false.
     */
    private VipOnClickListener watchListener = new VipOnClickListener() {
        @Override
        public void OnClick(View v, int section, int position) {
            if (tagInfos != null && tagInfos.size() > section) {
                TagInfo tagInfo = tagInfos.get(position);
                Intent intent = new Intent(getActivity(), PlayActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("tagInfo", tagInfo);
                intent.putExtras(bundle);
                intent.putExtra("isList", false);
                PhoneUtils.startActivity(getActivity(), intent);
            }
        }
    };

    /**
     * Synchronized so that page threads started by quick arrow presses run one after another. Each
     * fills a list of its own, which replaces tagInfos. The TreeMap sends the parameters in key
     * order.
     */
    private synchronized void getRecord() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("uid", Helper.getUserId() + "");
            map.put("page", watchPage + "");
            map.put("nums", ConfigInfo.NUM1 + "");
            String http = "http://video-service.example/index.php/Api2/Video/record";
            // Runs on the calling thread, so it must stay off the main thread; run is its only
            // caller here.
            String result = SendHttpPostUtil.postBody(http, map);

            Message msg = new Message();
            JSONObject json = new JSONObject(result);
            // Only code 200 is turned into a local code (3 with rows, -1 with none, -2 when
            // parsing gives null). Any other server code is passed through unchanged.
            msg.what = json.getInt("code");
            if (msg.what == 200) {
                // pageCount is updated before the list is parsed, so it holds the new total even
                // when the page turns out empty.
                pageCount = json.getInt("pages");
                tagInfos = TagsEntity.getTagInfoList(json, new ArrayList<TagInfo>());
                if (tagInfos == null) {
                    msg.what = -2;
                } else if (tagInfos.size() > 0) {
                    msg.what = 3;
                } else {
                    msg.what = -1;
                }
            }
            // "msg" is read after the code is set. If the field is missing, the JSONException
            // branch sends -2 and the prepared message is dropped.
            msg.obj = json.getString("msg");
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
        // Runs on every path, because each catch handles its exception and falls through to this
        // line.
        progressDialog.destroy();
    }

    /**
     * Builds a fresh adapter on each call from the current tagInfos, so every page load replaces
     * the whole grid instead of appending to it.
     */
    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(gridLayoutManager);
        recordAdapter = new WatchRecordAdapter(getActivity(), tagInfos);
        recordAdapter.setOnClickListener(watchListener);
        generalAdapter = new GeneralAdapter(recordAdapter);
        mRecyclerView.setAdapter(generalAdapter);
        // The list itself is not focusable, so D-pad focus goes to its items and the arrows.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setSelectedItemAtCentered(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    protected void setListener(View.OnClickListener listener) {
        // Replaces the listener findById set, so after this call the empty panel no longer
        // finishes the activity.
        no_data.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.no_data_record:
                // The empty-history panel acts as a back button and closes the host activity.
                getActivity().finish();
                break;
            case R.id.left_watch_icon:
                // Pages are 1-based. On page 1 of 3 the left arrow does nothing; on page 2 it goes
                // to page 1 and reloads.
                if (watchPage > 1) {
                    --watchPage;
                    // The old list is emptied before the new page arrives; getRecord then swaps in
                    // a new list object.
                    tagInfos.clear();
                    new Thread(this).start();
                }
                break;
            case R.id.right_watch_icon:
                if (watchPage < pageCount) {
                    ++watchPage;
                    tagInfos.clear();
                    new Thread(this).start();
                }
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Moving focus onto an arrow turns the page without a click. mIsRefreshing blocks touch
        // input until the load's result arrives. On the first or last page, focus is passed
        // instead to the neighbouring tab of UserInfoActivity's pager (index 1 on the left, index
        // 3 on the right).
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.left_watch_icon:
                    if (watchPage > 1) {
                        mIsRefreshing = true;
                        left_icon.performClick();
                    } else {
                        if (getActivity() instanceof UserInfoActivity) {
                            ((UserInfoActivity) getActivity()).mViewPager.setCurrentItem(1);
                        }
                    }
                    break;
                case R.id.right_watch_icon:
                    if (watchPage < pageCount) {
                        mIsRefreshing = true;
                        right_icon.performClick();
                    } else {
                        if (getActivity() instanceof UserInfoActivity) {
                            ((UserInfoActivity) getActivity()).mViewPager.setCurrentItem(3);
                        }
                    }
                    break;
            }
        }
    }

    protected View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every touch on the list until the handler clears the flag.
            if (mIsRefreshing) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public void run() {
        // Entry point for each loading thread, started from onActivityCreated and onClick.
        getRecord();
    }
}
