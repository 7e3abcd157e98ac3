/*
 * Shows the courses collected for the user id from Helper in a two-row horizontal TV grid, loading
 * them one page at a time. onCreate finds the views, sets the listeners, then starts a background
 * thread that runs getCollection. getCollection posts the page request and reports the outcome to
 * handler as a code in Message.what. The handler runs on the main thread: it closes the progress
 * dialog, then shows a toast or builds or refreshes the adapter and works out totalPages. Each
 * later page starts another thread, focus callbacks move an enlarged highlight, and a click opens
 * the course detail screen.
 */
package com.welsanor.view.gelingtv;

import adapter.CourseCollectionAdapter;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.open.androidtvwidget.bridge.RecyclerViewBridge;
import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.open.androidtvwidget.view.MainUpView;

import config.ConfigInfo;

import dialog.ProgressDialog;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.PreschoolEducation;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DataCleanManager;
import utils.Helper;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

public class CourseCollectionActivity extends BaseActivity implements RecyclerViewTV.OnItemListener,RecyclerViewTV.OnItemClickListener,Runnable{
    private GridLayoutManagerTV layoutManager;
    private RecyclerViewTV mRecyclerView;
    private MainUpView mainUpView1;
    private List<PreschoolEducation> preschoolEducations;
    private CourseCollectionAdapter collectionAdapter;
    private GeneralAdapter generalAdapter;
    private RecyclerViewBridge mRecyclerViewBridge;
    /**
     * The last item given the highlight, kept so the bridge can remove the highlight when focus
     * moves on.
     */
    private View oldView;
    private TextView total;
    /**
     * One-based page number sent as "page"; only onLoadMoreItems raises it.
     */
    private int currentPage = 1;
    private int totalPages = 0;
    private ProgressDialog progressDialog = new ProgressDialog();

    /**
     * Created on the main thread with no Looper argument, so handleMessage runs there and may
     * touch views. Codes below zero are failures, 1 is a first page, 2 is a later page, and any
     * other value is a server code other than 200.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            progressDialog.destroy();
            switch (msg.what) {
                case -3:
                    showToast(getString(R.string.network_anomaly));
                    break;
                case -2:
                    showToast(getString(R.string.data_exception));
                    break;
                case -1:
                    showToast(getString(R.string.no_data));
                    break;
                case 1:
                    if(mRecyclerViewBridge == null) {
                        // The highlight bridge is built only once, on the first successful page,
                        // so focus callbacks do nothing until then.
                        switchNoDrawBridgeVersion();
                    }
                    collectionAdapter = new CourseCollectionAdapter(CourseCollectionActivity.this, preschoolEducations);
                    generalAdapter = new GeneralAdapter(collectionAdapter);
                    mRecyclerView.setAdapter(generalAdapter);
                    generalAdapter.notifyDataSetChanged();
                    if(preschoolEducations != null && preschoolEducations.size() > 0) {
                        PreschoolEducation preschoolEducation = preschoolEducations.get(0);
                        // number of pages at 50 items per page
                        totalPages = preschoolEducation.size % ConfigInfo.NUM == 0 ? preschoolEducation.size / ConfigInfo.NUM : preschoolEducation.size / ConfigInfo.NUM + 1;
                        total.setText(getString(R.string.common) + preschoolEducation.size + getString(R.string.classes));
                    } else {
                        total.setText(getString(R.string.common) + "0" + getString(R.string.classes));
                    }
                    // getChildAt(0) returns null until the grid has laid out a child, so the first
                    // item gets focus after 500 ms and is skipped if none exists yet.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(preschoolEducations.size() > 0) {
                                View view = mRecyclerView.getChildAt(0);
                                if (view != null) {
                                    view.requestFocus();
                                }
                            }
                        }
                    }, 500);
                    break;
                case 2:
                    if(preschoolEducations != null) {
                        // getCollection sends code 2 only when the list is non-empty, so element 0
                        // exists here.
                        PreschoolEducation preschoolEducation = preschoolEducations.get(0);
                        // Reuses the adapter built for code 1 over the same list instead of
                        // creating a new one.
                        generalAdapter.notifyDataSetChanged();
                        totalPages = preschoolEducation.size % ConfigInfo.NUM == 0 ? preschoolEducation.size / ConfigInfo.NUM : preschoolEducation.size / ConfigInfo.NUM + 1;
                        total.setText(getString(R.string.common) + preschoolEducation.size + getString(R.string.classes));
                    } else {
                        total.setText(getString(R.string.common) + totalPages + getString(R.string.classes));
                    }
                    break;
                default:
                    // Shows the server's msg text, unless it is missing or the literal text
                    // "null".
                    if(msg.obj != null && !"null".equals(msg.obj)) {
                        showToast("" + msg.obj);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_collection_layout);
        findById();
        setListener();
        initData();
    }

    private void initData() {
        preschoolEducations = new ArrayList<>();
        progressDialog.showDialog(this, getString(R.string.loading));
        // The request runs on its own thread because getCollection does network I/O and reports
        // back only through handler.
        new Thread(this).start();
    }

    private void setListener() {
        // Two spans with horizontal orientation lay the items out in two rows that scroll
        // sideways.
        layoutManager = new GridLayoutManagerTV(this, 2);
        // horizontal orientation
        layoutManager.setOrientation(GridLayoutManagerTV.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setSelectedItemAtCentered(true);
        mRecyclerView.setOnItemListener(this);
        mRecyclerView.setOnItemClickListener(this);
        mRecyclerView.setPagingableListener(new RecyclerViewTV.PagingableListener() {
            @Override
            public void onLoadMoreItems() {
                // totalPages is 0 until the first page arrives, so no paging happens before that.
                if(preschoolEducations != null && currentPage < totalPages) {
                    // currentPage is raised before the thread starts, so getCollection asks for
                    // the next page.
                    currentPage++;
                    new Thread(CourseCollectionActivity.this).start();
                }
            }
        });
    }

    @Override
    protected void findById() {
        super.findById();
        total = (TextView) findViewById(R.id.total);
        mainUpView1 = (MainUpView) findViewById(R.id.mainUpView1);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.collection_list);
    }

    private void switchNoDrawBridgeVersion() {
        mainUpView1.setEffectBridge(new RecyclerViewBridge());
        // Read back from mainUpView1 so the field holds the bridge that view actually uses.
        mRecyclerViewBridge = (RecyclerViewBridge) mainUpView1.getEffectBridge();
        mRecyclerViewBridge.setUpRectResource(R.drawable.item_shadow_v1);
        // Dimensions are multiplied by screen density; the vendor check picks a larger padding set
        // for non-Huawei devices and a smaller one for Huawei.
        float scale = getResources().getDisplayMetrics().density;
        RectF rectF;
        if(!PhoneUtils.getVendor().equals("Huawei")) {
            rectF = new RectF(getDimension(R.dimen.x40) * scale, getDimension(R.dimen.x44) * scale,
                    getDimension(R.dimen.x40) * scale, getDimension(R.dimen.x41) * scale);
        } else {
            rectF = new RectF(getDimension(R.dimen.x25) * scale, getDimension(R.dimen.x28) * scale,
                    getDimension(R.dimen.x25) * scale, getDimension(R.dimen.x26) * scale);
        }
        mRecyclerViewBridge.setDrawUpRectPadding(rectF);
    }

    private void getCollection() {
        try {
            // A TreeMap keeps the parameters in key order.
            Map<String, String> params = new TreeMap<>();
            params.put("companyid", "10");
            params.put("uid", "" + Helper.getUserId());
            params.put("page", "" + currentPage);
            params.put("nums", "" + ConfigInfo.NUM);
            String json = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Course/collection", params);
            Message msg = new Message();
            JSONObject object = new JSONObject(json);
            // getInt and getString throw JSONException if "code" or "msg" is absent, which becomes
            // code -2.
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            // Only server code 200 is remapped to 1, 2, -1 or -2; any other code reaches the
            // handler unchanged, together with its msg text.
            if (msg.what == 200) {
                // A null result becomes -2, an empty list -1, and a non-empty list 1 or 2.
                preschoolEducations = PreschoolEducation.getPreschoolEducation(json, preschoolEducations);
                if(preschoolEducations == null) {
                    msg.what = -2;
                } else if(preschoolEducations.size() > 0) {
                    // A later page is signalled as 2 so the handler can refresh the existing
                    // adapter instead of rebuilding it as for code 1.
                    if(currentPage > 1) {
                        msg.what = 2;
                    } else {
                        msg.what = 1;
                    }
                } else {
                    msg.what = -1;
                }
            }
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

    @Override
    public void finish() {
        // Clears the list before nulling the field, then drops queued messages and the delayed
        // focus runnable. Code that checks the field for null, such as the paging and click
        // handlers, then does nothing.
        if(preschoolEducations != null) {
            preschoolEducations.clear();
        }
        DataCleanManager.clearAllCache(this);
        handler.removeCallbacksAndMessages(null);
        preschoolEducations = null;
        super.finish();
    }

    @Override
    public void onItemPreSelected(RecyclerViewTV parent, View itemView, int position) {
        if( mRecyclerViewBridge != null) {
            // Removes the highlight from the item that held it before the new selection.
            mRecyclerViewBridge.setUnFocusView(oldView);
        }
    }

    @Override
    public void onItemSelected(RecyclerViewTV parent, View itemView, int position) {
        if( mRecyclerViewBridge != null) {
            // Enlarges the selected item by a factor of 1.2 and records it for the next
            // un-highlight.
            mRecyclerViewBridge.setFocusView(itemView, 1.2f);
            oldView = itemView;
        }
    }

    @Override
    public void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position) {
        if( mRecyclerViewBridge != null) {
            mRecyclerViewBridge.setFocusView(itemView, 1.2f);
            oldView = itemView;
        }
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        if(preschoolEducations != null) {
            // position indexes the same list the adapter was built from, so it is expected to be
            // in range.
            PreschoolEducation preschoolEducation = preschoolEducations.get(position);
            intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("courseId", preschoolEducation.id);
            intent.putExtra("title", preschoolEducation.name);
            // Names containing the marker string also set the isZhT extra; other names leave it
            // unset.
            if(preschoolEducation.name.indexOf("专题") != -1) {
                intent.putExtra("isZhT", true);
            }
            PhoneUtils.startActivity(this, intent);
        }
    }

    @Override
    public void run() {
        getCollection();
    }
}
