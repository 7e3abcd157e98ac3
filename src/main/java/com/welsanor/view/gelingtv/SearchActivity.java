/*
 * Searches courses by keyword and shows the matches in a four-column grid. A click on the search
 * button starts run() on a worker thread, which fetches the first page and stores it in courses.
 * handler then builds the adapter from that list on the UI thread, and a grid item opens the
 * course detail using the same list.
 */
package com.welsanor.view.gelingtv;

import adapter.CourseCollectionAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.open.androidtvwidget.leanback.adapter.GeneralAdapter;
import com.open.androidtvwidget.leanback.recycle.GridLayoutManagerTV;
import com.open.androidtvwidget.leanback.recycle.RecyclerViewTV;

import config.ConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.PreschoolEducation;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PhoneUtils;
import utils.SendHttpPostUtil;

/**
 * Course search by keyword; a result opens the course detail.
 */
public class SearchActivity extends BaseActivity implements Runnable, RecyclerViewTV.OnItemClickListener {
    private EditText search_keyword;
    private RecyclerViewTV mRecyclerView;
    private List<PreschoolEducation> courses;
    /**
     * Read on the UI thread in onClick and sent by run(); it is trimmed and checked, so blank
     * input never reaches the server.
     */
    private String keyword;

    /**
     * 1 results arrived, -1 none (the list is emptied); the error codes go to the base screen's handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mRecyclerView.setAdapter(new GeneralAdapter(new CourseCollectionAdapter(SearchActivity.this, courses)));
                    break;
                case -1:
                    // No break: after the grid is emptied, -1 also falls through to the base
                    // handler with the server's msg.
                    mRecyclerView.setAdapter(null);
                default:
                    mHandler.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_layout);
        findById();
        findViewById(R.id.search).setOnClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManagerTV(this, 4));
        mRecyclerView.setOnItemClickListener(this);
    }

    @Override
    protected void findById() {
        super.findById();
        search_keyword = (EditText) findViewById(R.id.search_keyword);
        mRecyclerView = (RecyclerViewTV) findViewById(R.id.search_list);
    }

    @Override
    public void onClick(View v) {
        keyword = search_keyword.getText().toString().trim();
        if (!keyword.equals("")) {
            new Thread(this).start();
        } else {
            showToast(getString(R.string.search_hint));
        }
    }

    @Override
    public void run() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("companyid", "10");
            map.put("keyword", keyword);
            // Only page 1 is requested, with nums set to ConfigInfo.NUM, which is 50.
            map.put("page", "1");
            map.put("nums", "" + ConfigInfo.NUM);
            String json = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Course/search", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(json);
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            if (msg.what == 200) {
                courses = PreschoolEducation.getPreschoolEducation(json, new ArrayList<PreschoolEducation>());
                // A null list from the parser is treated like a JSON error (-2), while an empty
                // list becomes -1, which clears the grid.
                if (courses == null) {
                    msg.what = -2;
                } else {
                    msg.what = courses.size() > 0 ? 1 : -1;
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
        // Ignores a click on a position the current list does not have, since each search replaces
        // courses.
        if (courses != null && courses.size() > position) {
            intent = new Intent(this, CourseDetailActivity.class);
            intent.putExtra("courseId", courses.get(position).id);
            intent.putExtra("title", courses.get(position).name);
            PhoneUtils.startActivity(this, intent);
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
