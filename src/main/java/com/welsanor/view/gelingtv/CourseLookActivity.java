/*
 * Shows one course's videos in a paged, two-row horizontal grid that is driven by a TV remote, and
 * sends a clicked video to playback, login or purchase. Each load runs getVideoList on a new
 * thread through run(). That thread posts a result code to the handler, which on the main thread
 * recomputes the page count and rebuilds the adapter. Every click, arrow or activity result that
 * reloads first sets the shared fields mPage, courseId and videoList, then shows the progress
 * dialog and starts the thread. A bridge on MainUpView draws a focus frame that follows the
 * selected item.
 */
package com.welsanor.view.gelingtv;

import adapter.CourseLookAdapter;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;
import com.velrevex.tv.greendao.bean.Video;

import config.ConfigInfo;

import dialog.ProgressDialog;

import java.io.FileNotFoundException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.ConvertToUtils;
import utils.DataCleanManager;
import utils.Helper;
import utils.MyUtils;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;
import utils.SpaceItemDecoration;

/**
 * Acts as its own click, focus, item-click and item-selection listener, and as the Runnable that
 * each background load starts.
 */
public class CourseLookActivity extends BaseActivity implements Runnable, RecyclerViewTV.OnItemClickListener, View.OnFocusChangeListener, RecyclerViewTV.OnItemListener {

    private RecyclerViewTV mRecyclerView;
    private RecyclerViewBridge mRecyclerViewBridge;
    private TextView total_page;
    private RelativeLayout page_layout, look_num, back_layout,selected;
    private TextView previous_song, next_look, ao_shu_fu_dao;
    private TextView hint_look,back_arrow_text;
    private ImageView right_icon, left_icon;
    /**
     * Current page, counted from 1; it is sent as the page parameter and is reset to 1 whenever a
     * different course is chosen.
     */
    private int mPage = 1;
    /**
     * Page size sent to the server; it is also the divisor when the total item count is turned
     * into a page count.
     */
    private int nums = ConfigInfo.NUM1;
    /**
     * Total page count, set only in updateDataPage; it stays 0 until a non-empty page has loaded,
     * so right_icon cannot advance before then.
     */
    private int count = 0;
    private boolean down = false;
    /**
     * Item that last held the focus frame, so the bridge can unfocus it when the selection moves.
     */
    private View oldView;
    private MainUpView mainUpView1;

    private List<Video> videoList;
    /**
     * Time of the last first-page or last-page toast, used to show that toast at most once every
     * 2000 ms.
     */
    private long exitTime;
    private String courseId, keyword = null;
    private CourseLookAdapter courseLookAdapter;
    private GeneralAdapter generalAdapter;
    private boolean isPay,isLogin = false;
    /**
     * Intent extra (default 1) that picks which ConfigInfo aoshu table updateCourseId reads.
     */
    private int number;
    /**
     * Item clicked most recently; it is serialized into the play or VIP-order intent.
     */
    private Video video = null;
    private ProgressDialog progressDialog = new ProgressDialog();

    /**
     * Runs on the main thread and receives the codes getVideoList posts. 3 and -1 are local
     * results for a 200 reply, -2 and -3 come from exceptions, and any other value is the server's
     * own code.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A non-empty page was loaded: the page count and arrows must be updated before
                // the adapter is rebuilt from the new list.
                case 3:
                    updateDataPage();
                    updateAdapter();
                    break;
                case -3:
                    showToast(getString(R.string.network_anomaly));
                    break;
                case -2:
                    showToast(getString(R.string.data_exception));
                    break;
                // An empty page still rebuilds the adapter so the grid shows no stale items.
                case -1:
                    showToast(getString(R.string.no_data));
                    updateAdapter();
                    break;
                case -5:
                case 1:
                case 2:
                case 4:
                    break;
                // Unhandled server codes show the server's msg text, but not when it is missing or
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
        setContentView(R.layout.course_look_activity);
        findById();
        setListener(this);
        initData();

    }

    /**
     * Reads the course id, title and table number from the intent, sets up the grid, and starts
     * the first load.
     */
    private void initData() {
        isPay = false;
        videoList = new ArrayList<>();
        courseId = getIntent().getStringExtra("courseId");
        String mTitle = getIntent().getStringExtra("title");
        number = getIntent().getIntExtra("number", 1);
        if (mTitle != null) {
            mTitle = MyUtils.replaceStr(mTitle);
            back_arrow_text.setText(mTitle + "");
        }
        selected.setVisibility(View.VISIBLE);
        selected.setFocusable(true);
        // Two rows laid out horizontally, so items fill column by column; positions 0 and 1 form
        // the first column, which onKeyDown relies on.
        GridLayoutManagerTV layoutManager = new GridLayoutManagerTV(this, 2);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        progressDialog.showDialog(this, getString(R.string.loading));
        new Thread(this).start();
    }

    @Override
    protected void findById() {
        super.findById();
        back_layout = (RelativeLayout) findViewById(R.id.back_layout);
        back_arrow_text = (TextView) findViewById(R.id.back_arrow_text);
        left_icon = (ImageView) findViewById(R.id.left_icon);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        total_page = (TextView) findViewById(R.id.total_page);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.course_look_list);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ConvertToUtils.convertPxOrDip(this, 26), 1));
        page_layout = (RelativeLayout) findViewById(R.id.page_layout);
        look_num = (RelativeLayout) findViewById(R.id.look_num);
        previous_song = (TextView) findViewById(R.id.previous_song);
        next_look = (TextView) findViewById(R.id.next_look);
        ao_shu_fu_dao = (TextView) findViewById(R.id.ao_shu_fu_dao);
        selected = (RelativeLayout) findViewById(R.id.selected);
        hint_look = (TextView) findViewById(R.id.hint_look);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
    }

    /**
     * Switches to one of three sibling courses. Each table row holds an id in column 0 and a title
     * in column 1; rows 0, 1 and 2 belong to the previous_song, next_look and ao_shu_fu_dao
     * buttons.
     */
    private void updateCourseId(int viewId) {
        String[][] aoshu = null;
        switch (number) {
            case 1:
                aoshu = ConfigInfo.aoshu_1;
                break;
            case 2:
                aoshu = ConfigInfo.aoshu_2;
                break;
            case 3:
                aoshu = ConfigInfo.aoshu_3;
                break;
            case 4:
                aoshu = ConfigInfo.aoshu_4;
                break;
            case 5:
                aoshu = ConfigInfo.aoshu_5;
                break;
            case 6:
                aoshu = ConfigInfo.aoshu_6;
                break;
            default:
                break;
        }
        switch (viewId) {
            case R.id.previous_song:
                courseId = aoshu[0][0];
                back_arrow_text.setText(aoshu[0][1]);
                break;
            case R.id.next_look:
                courseId = aoshu[1][0];
                back_arrow_text.setText(aoshu[1][1]);
                break;
            case R.id.ao_shu_fu_dao:
                courseId = aoshu[2][0];
                back_arrow_text.setText(aoshu[2][1]);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.back_layout:
                finish();
                break;
            // Toggles the course menu; when it opens, it is raised above the grid and focus moves
            // into it so the remote can reach its buttons.
            case R.id.selected:
                if (look_num.getVisibility() == View.VISIBLE) {
                    look_num.setVisibility(View.GONE);
                } else {
                    look_num.setVisibility(View.VISIBLE);
                    look_num.bringToFront();
                    previous_song.requestFocus();
                }
                break;
            // Each menu button starts a new course from page 1; its label becomes keyword and is
            // later passed to PlayActivity.
            case R.id.previous_song:
                mPage = 1;
                videoList.clear();
                keyword = previous_song.getText().toString();
                look_num.setVisibility(View.GONE);
                hint_look.setText(keyword);
                updateCourseId(v.getId());
                progressDialog.showDialog(this, getString(R.string.loading));
                new Thread(this).start();
                break;
            case R.id.next_look:
                mPage = 1;
                videoList.clear();
                keyword = next_look.getText().toString();
                look_num.setVisibility(View.GONE);
                hint_look.setText(keyword);
                updateCourseId(v.getId());
                progressDialog.showDialog(this, getString(R.string.loading));
                new Thread(this).start();
                break;
            case R.id.ao_shu_fu_dao:
                mPage = 1;
                videoList.clear();
                keyword = ao_shu_fu_dao.getText().toString();
                look_num.setVisibility(View.GONE);
                hint_look.setText(keyword);
                updateCourseId(v.getId());
                progressDialog.showDialog(this, getString(R.string.loading));
                new Thread(this).start();
                break;
            // Arrow pages stay within 1..count. For example, with count 3, right_icon moves 1 to 2
            // to 3 and then only shows the last-page toast.
            case R.id.left_icon:
                if (mPage > 1) {
                    mPage--;
                    videoList.clear();
                    progressDialog.showDialog(this, getString(R.string.loading));
                    new Thread(this).start();
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        showToast(getString(R.string.first_page));
                        exitTime = System.currentTimeMillis();
                    }
                }
                break;
            case R.id.right_icon:
                if (mPage < count) {
                    mPage++;
                    videoList.clear();
                    progressDialog.showDialog(this, getString(R.string.loading));
                    new Thread(this).start();
                } else {
                    if ((System.currentTimeMillis() - exitTime) > 2000) {
                        showToast(getString(R.string.last_page));
                        exitTime = System.currentTimeMillis();
                    }
                }
                break;
        }
    }

    /**
     * Also wires focus listeners, because focusing an arrow turns the page (see onFocusChange).
     * D-pad moves out of the grid go to the arrows or the menu button.
     */
    private void setListener(View.OnClickListener listener) {
        back_layout.setOnClickListener(listener);
        next_look.setOnClickListener(listener);
        previous_song.setOnClickListener(listener);
        selected.setOnClickListener(listener);
        right_icon.setOnClickListener(listener);
        left_icon.setOnClickListener(listener);
        ao_shu_fu_dao.setOnClickListener(listener);

        left_icon.setOnFocusChangeListener(this);
        selected.setOnFocusChangeListener(this);
        right_icon.setOnFocusChangeListener(this);
        next_look.setOnFocusChangeListener(this);
        previous_song.setOnFocusChangeListener(this);

        // The grid itself never takes focus; its children do, and focus is moved to the first
        // child after each load.
        mRecyclerView.setFocusable(false);
        mRecyclerView.setSelectedItemAtCentered(true);
        mRecyclerView.setOnItemListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setNextFocusRightId(R.id.right_icon);
        mRecyclerView.setNextFocusLeftId(R.id.left_icon);
        mRecyclerView.setNextFocusUpId(R.id.selected);
    }

    /**
     * Synchronized so that loads started close together run one after another. Each fills a list
     * of its own, which replaces videoList, so pages never mix.
     */
    private synchronized void getVideoList() {
        try {
            // Request parameters; uid is added only for a logged-in user.
            Map<String, String> map = new TreeMap<>();
            map.put("companyid", "10");
            map.put("courseid", courseId + "");
            map.put("page", mPage + "");
            map.put("nums", nums + "");
            if (Helper.getUserId() > 0) {
                map.put("uid", Helper.getUserId() + "");
            }
            String json = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Video/videoList", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(json);
            msg.what = object.getInt("code");
            // Only a 200 reply is parsed into videos; it is turned into 3 or -1 depending on
            // whether the page has any.
            if (msg.what == 200) {
                videoList = Video.getListCourse(json, new ArrayList<Video>());
                if (videoList.size() > 0) {
                    msg.what = 3;
                } else {
                    msg.what = -1;
                }
            }

            // Read for every reply. If the msg field is missing, this throws, and the load is
            // reported as -2 instead.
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
        } catch (FileNotFoundException e) {
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = -3;
            handler.sendMessage(msg);
        }
        // Runs after every outcome, so the loading dialog closes whether the load succeeded or
        // failed.
        progressDialog.destroy();
    }

    /**
     * Builds a fresh adapter over the current videoList on every load, and creates the focus
     * bridge the first time.
     */
    private void updateAdapter() {
        if (mRecyclerViewBridge == null) {
            switchNoDrawBridgeVersion();
        }
        try {
            courseLookAdapter = new CourseLookAdapter(this, videoList, 0);
            generalAdapter = new GeneralAdapter(courseLookAdapter);
            mRecyclerView.setAdapter(generalAdapter);
            // Waits 300 ms so the new items are laid out before scrolling back to the start and
            // focusing the first child.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollToPosition(0);
                    if (videoList.size() > 0) {
                        View view = mRecyclerView.getChildAt(0);
                        if (view != null) {
                            view.requestFocus();
                        }
                    }
                }
            }, 300);
        } catch (Exception e) {
            e.printStackTrace();
            updateAdapter();
        }
    }

    /**
     * Turns the first video's lists total into a page count by rounding up, then shows or hides
     * the arrows for the current page.
     */
    private void updateDataPage() {
        if (videoList != null && videoList.size() > 0) {
            //计算总页数
            count = videoList.get(0).lists;
            // For example, if lists were 25 and nums 10, 25 % 10 is 5, so count becomes 25 / 10 +
            // 1 = 3; with 20 it would be exactly 2.
            if (count % nums != 0) {
                count = (count / nums) + 1;
            } else {
                count = count / nums;
            }
            // Page 1 hides the left arrow and page count hides the right one; a middle page shows
            // both.
            if (mPage == 1) {
                left_icon.setVisibility(View.GONE);
                right_icon.setVisibility(View.VISIBLE);
            } else if (mPage == count) {
                left_icon.setVisibility(View.VISIBLE);
                right_icon.setVisibility(View.GONE);
            } else {
                left_icon.setVisibility(View.VISIBLE);
                right_icon.setVisibility(View.VISIBLE);
            }

            // A single page is both first and last, so the right arrow shown by the page-1 branch
            // is hidden again.
            if (count == 1) {
                right_icon.setVisibility(View.GONE);
            }
            total_page.setText("共" + mPage + "/" + count + "页");
        } else {
            page_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the paging state (course, page, page size, optional keyword) together with the
     * clicked position, so the player can work with the same list.
     */
    private void startPlayActivity(int position) {
        intent = new Intent(this, PlayActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("video", video);
        intent.putExtras(bundle);
        intent.putExtra("isList", true);
        intent.putExtra("_position", position);
        intent.putExtra("courseId", courseId);
        intent.putExtra("mPage", mPage);
        intent.putExtra("num", nums);
        if (keyword != null) {
            intent.putExtra("keyword", keyword);
        }
        PhoneUtils.startActivity(this, intent);
    }

    /**
     * Started with request code 1; a result code of 3 from it is handled in onActivityResult.
     */
    private void startVIPOrderActivity() {
        intent = new Intent(this, VIPOrderActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("course", video);
        intent.putExtras(bundle);
        PhoneUtils.startActivity(this, intent, 1);
    }

    @Override
    public void finish() {
        // Reports result code 3 to the caller once a purchase was recorded in onActivityResult.
        if (isPay) {
            setResult(3);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Drops pending load results and the delayed focus runnable so none of them touch views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        DataCleanManager.clearAllCache(this);
        if (videoList != null) {
            videoList.clear();
        }
        videoList = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                down = false;
                // UP from an item whose Integer tag is 0 goes to the menu button instead of the
                // grid's default move.
                if (getCurrentFocus() instanceof RelativeLayout && getCurrentFocus().getTag() instanceof Integer) {
                    int tag = (int) getCurrentFocus().getTag();
                    if (tag == 0) {
                        selected.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                down = true;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // The tag is compared with item indexes: the last two indexes form the last
                // column, so RIGHT there focuses right_icon, which turns the page.
                if (getCurrentFocus() instanceof RelativeLayout && getCurrentFocus().getTag() instanceof Integer) {
                    int tag = (int) getCurrentFocus().getTag();
                    if (tag == (videoList.size() - 1) || tag == (videoList.size() - 2)) {//移动到下一页
                        right_icon.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // Tags 0 and 1 form the first column, so LEFT there focuses left_icon, which turns
                // back a page.
                if (getCurrentFocus() instanceof RelativeLayout && getCurrentFocus().getTag() instanceof Integer) {
                    int tag = (int) getCurrentFocus().getTag();
                    if (tag == 0 || tag == 1) {//移动到上一页
                        left_icon.requestFocus();
                        return true;
                    }
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 3 marks the course as paid and reloads the current page; finish later passes
        // this on to the caller.
        if (resultCode == 3) {
            isPay = true;
            videoList.clear();
            progressDialog.showDialog(this, getString(R.string.loading));
            new Thread(this).start();
        } else {
            try {
                // Result code 6 clears the shown list and reloads; the adapter still refers to the
                // cleared list, so notifying it empties the grid first.
                if (resultCode == 6) {
                    if (videoList != null) {
                        videoList.clear();
                        if (courseLookAdapter != null) {
                            generalAdapter.notifyDataSetChanged();
                        }
                        progressDialog.showDialog(this, getString(R.string.loading));
                        new Thread(this).start();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Reloads once, on the first resume that finds a logged-in user, and only if a page is
            // already shown. No dialog is shown for this reload.
            if (Helper.getUserId() > 0 && !isLogin) {
                isLogin = true;
                if (videoList != null && videoList.size() > 0) {
                    videoList.clear();
                    if (courseLookAdapter != null) {
                        generalAdapter.notifyDataSetChanged();
                    }
                    new Thread(this).start();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Installs the focus-frame bridge on MainUpView with a shadow image. The frame's padding is
     * chosen by screen density, with one set of dimensions for 1.5 and another for all other
     * densities.
     */
    private void switchNoDrawBridgeVersion() {
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        mRecyclerViewBridge.setUpRectResource(R.drawable.item_shadow_v);
        RectF rectF;
        if (metric.density == 1.5) {
            rectF = new RectF(getDimension(R.dimen.x30), getDimension(R.dimen.x34),
                    getDimension(R.dimen.x32), -getDimension(R.dimen.x25));
        } else {
            rectF = new RectF(getDimension(R.dimen.x38), getDimension(R.dimen.x42),
                    getDimension(R.dimen.x40), -getDimension(R.dimen.x16));
        }
        //自定义移动边框的移动Rect 区域.
        mRecyclerViewBridge.setDrawUpRectPadding(rectF);
    }

    /**
     * Body of every background load thread.
     */
    @Override
    public void run() {
        getVideoList();
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // Ignores clicks at positions the current list does not hold, such as while a reload has
        // cleared it.
        if(videoList != null && videoList.size() > position) {
            video = videoList.get(position);
            // An item with is_free 1 and is_pay 0 goes to login (request code 6) when no user id
            // is set, and otherwise to the VIP order screen.
            if (video.is_free == 1 && video.is_pay == 0) {//收费，并且未付款
                if (Helper.getUserId() <= 0) {
                    intent = new Intent(this, LoginActivity.class);
                    PhoneUtils.startActivity(this, intent, 6);
                } else {
                    startVIPOrderActivity();
                }
            } else {
                startPlayActivity(position);
            }
        }
    }

    /**
     * Before the selection moves, the frame is taken off the previous item.
     */
    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if (mRecyclerViewBridge != null) {
            mRecyclerViewBridge.setVisibleWidget(false);
            mRecyclerViewBridge.setUnFocusView(oldView);
        }
    }

    /**
     * Moves the frame to the newly selected item at scale 1.0 and remembers that item for the next
     * unfocus.
     */
    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if (mRecyclerViewBridge != null) {
            mRecyclerViewBridge.setVisibleWidget(false);
            mRecyclerViewBridge.setFocusView(itemView, 1.0f);
            oldView = itemView;
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        if (mRecyclerViewBridge != null) {
            mRecyclerViewBridge.setVisibleWidget(false);
            mRecyclerViewBridge.setFocusView(itemView, 1.0f);
            oldView = itemView;
        }
    }

    /**
     * Focus on the menu button or two of its entries sets the bridge's visibility flag to true,
     * the opposite of what item selection sets.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.selected:
                case R.id.previous_song:
                case R.id.next_look:
                    if (mRecyclerViewBridge != null) {
                        mRecyclerViewBridge.setVisibleWidget(true);
                    }
                    break;
                // Focusing an arrow clicks it, so moving onto an arrow with the D-pad turns the
                // page at once.
                case R.id.left_icon:
                    left_icon.performClick();
                    break;
                case R.id.right_icon:
                    right_icon.performClick();
                    break;
            }
        }
    }
}
