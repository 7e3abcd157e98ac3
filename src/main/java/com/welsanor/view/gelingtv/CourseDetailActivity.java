/*
 * Shows the sub-courses of one course in a four-column TV grid and opens the video screen for the
 * chosen tile. onCreate reads the courseId, title and isZhT extras, shows a progress dialog and
 * starts run on a background thread. run posts the request, parses the answer into courseDetails
 * and sends a code to handler. On the main thread, handler closes the dialog and either sets the
 * adapter or passes the code to the base screen's mHandler.
 */
package com.welsanor.view.gelingtv;

import adapter.CourseDetailAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;
import com.velrevex.tv.greendao.bean.CourseDetail;

import config.ConfigInfo;

import dialog.ProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import utils.MyUtils;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

/**
 * The sub-courses of one course (extra courseId) in a grid; a tile opens its videos.
 */
public class CourseDetailActivity extends BaseActivity implements Runnable, RecyclerViewTV.OnItemClickListener {
    private RecyclerViewTV mRecyclerView;
    private TextView back_arrow_text;
    /**
     * Written by the worker thread in run and read on the main thread; it becomes null when
     * parsing fails.
     */
    private List<CourseDetail> courseDetails;
    private String courseId;
    private boolean isZhT;
    private ProgressDialog progressDialog = new ProgressDialog();

    /**
     * 1 the list arrived; the error codes (-1 empty, -2 bad JSON, -3 network failure, the server's
     * msg) go to the base screen's handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is closed for every code, success or error, before the case is chosen.
            progressDialog.destroy();
            switch (msg.what) {
                case 1:
                    // The adapter is built only here, after the worker has filled courseDetails;
                    // isZhT is passed on to it.
                    mRecyclerView.setAdapter(new GeneralAdapter(new CourseDetailAdapter(CourseDetailActivity.this, courseDetails, isZhT)));
                    break;
                default:
                    // Every other code goes to the base screen, including a server code other than
                    // 200, with msg.obj holding the server's message.
                    mHandler.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.course_detail_layout);
        findById();
        // Created before the thread starts because getListCourse appends to this list instead of
        // making a new one.
        courseDetails = new ArrayList<>();
        courseId = getIntent().getStringExtra("courseId");
        isZhT = getIntent().getBooleanExtra("isZhT", false);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            back_arrow_text.setText(MyUtils.replaceStr(title));
        }
        mRecyclerView.setLayoutManager(new GridLayoutManagerTV(this, 4));
        mRecyclerView.setOnItemClickListener(this);
        progressDialog.showDialog(this, getString(R.string.loading));
        new Thread(this).start();
    }

    @Override
    protected void findById() {
        super.findById();
        back_arrow_text = (TextView) findViewById(R.id.back_arrow_text);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.course_detail_list);
    }

    @Override
    public void run() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("companyid", "10");
            map.put("courseid", courseId + "");
            map.put("page", "1");
            // Only page 1 is requested, so at most ConfigInfo.NUM items are asked for.
            map.put("nums", "" + ConfigInfo.NUM);
            String json = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Course/subCourse", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(json);
            // The server's code becomes the message code first, so a non-200 code reaches the base
            // handler unchanged together with the msg text.
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            // On 200 the code is replaced: -2 when the list could not be parsed, 1 when it has
            // items, -1 when it is empty. For example, three items give code 1.
            if (msg.what == 200) {
                courseDetails = CourseDetail.getListCourse(json, courseDetails);
                if (courseDetails == null) {
                    msg.what = -2;
                } else {
                    msg.what = courseDetails.size() > 0 ? 1 : -1;
                }
            }
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-2);
        } catch (Exception e) {
            e.printStackTrace();
            handler.sendEmptyMessage(-3);
        }
    }

    @Override
    public void onItemClick(RecyclerViewTV parent, View itemView, int position) {
        // Guards against a click that arrives before the list loads or after a failed parse left
        // it null.
        if (courseDetails != null && courseDetails.size() > position) {
            CourseDetail courseDetail = courseDetails.get(position);
            intent = new Intent(this, CourseLookActivity.class);
            intent.putExtra("courseId", courseDetail.id);
            intent.putExtra("title", courseDetail.name);
            PhoneUtils.startActivity(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending messages keeps handler from touching views after the screen is gone.
        // The worker thread itself keeps running.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
