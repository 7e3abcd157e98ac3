/*
 * Plays one video in a VideoView and, in list mode, moves along a page of a course's videos.
 * initData reads the launch extras and starts playback. For a list it also loads the page on a
 * worker thread through run(), which replaces videoList. When playback ends, onCompletion picks
 * the next entry of that list: a locked entry sends the user to login or purchase, and any other
 * goes to reStartActivity, which here only fills the intent and leaves starting it to the
 * subclass. Results from those screens reload the list.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.velrevex.tv.greendao.bean.Video;

import config.ConfigInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import model.TagInfo;

import org.json.JSONException;
import org.json.JSONObject;

import utils.Helper;
import utils.PhoneUtils;
import utils.SendHttpPostUtil;

/**
 * The player: plays the "video" extra of a course's list (isList) or the "tagInfo" extra of a
 * watch record. In list mode it loads that page of videos and, when a video ends, goes on to the
 * next one through reStartActivity, or to login / VIP order when the next one is paid and not bought.
 */
public class PlayBaseActivity extends BaseActivity implements Runnable, MediaPlayer.OnCompletionListener {
    protected List<Video> videoList;
    private VideoView video_view;
    private TextView video_title;
    private boolean isList;
    /**
     * _position indexes videoList for the video now playing; mPage and num pick which page of the
     * course the list holds and are passed on to the next player unchanged.
     */
    private int _position, mPage, num;
    private String courseId, keyword;

    /**
     * 3 the list arrived; the error codes go to the base screen's handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 3:
                    // Nothing to do here, because run() has already stored the list in videoList.
                    break;
                default:
                    mHandler.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void findById() {
        super.findById();
        video_view = (VideoView) findViewById(R.id.video_view);
        video_title = (TextView) findViewById(R.id.video_title);
    }

    protected void setListener(View.OnClickListener listener) {
        video_view.setOnClickListener(listener);
        // Without this listener onCompletion never runs, so a list would stop after its first
        // video.
        video_view.setOnCompletionListener(this);
    }

    protected void initData() {
        videoList = new ArrayList<>();
        Intent in = getIntent();
        isList = in.getBooleanExtra("isList", false);
        if (isList) {
            Video video = (Video) in.getSerializableExtra("video");
            _position = in.getIntExtra("_position", 0);
            courseId = in.getStringExtra("courseId");
            mPage = in.getIntExtra("mPage", 1);
            // Falls back to ConfigInfo.NUM1, 10 videos a page, when the extra is missing.
            num = in.getIntExtra("num", ConfigInfo.NUM1);
            keyword = in.getStringExtra("keyword");
            // Playback starts at once from the extra while the list loads in the background;
            // onCompletion can only move on once the list has arrived.
            play(video.name, video.fileurl);
            getVideoList();
        } else {
            TagInfo tagInfo = (TagInfo) in.getSerializableExtra("tagInfo");
            play(tagInfo.name, tagInfo.fileurl);
        }
    }

    private void play(String name, String url) {
        video_title.setText(name);
        video_view.setVideoURI(Uri.parse(url));
        video_view.start();
    }

    /**
     * Loads the list's page of videos on a worker thread.
     */
    protected void getVideoList() {
        new Thread(this).start();
    }

    @Override
    public void run() {
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("companyid", "10");
            map.put("courseid", courseId + "");
            map.put("page", mPage + "");
            map.put("nums", num + "");
            // The uid is added only when Helper reports a user id above 0; a guest's request
            // leaves it out.
            if (Helper.getUserId() > 0) {
                map.put("uid", Helper.getUserId() + "");
            }
            String json = SendHttpPostUtil.postBody("http://api.example/index.php/Api2/Video/videoList", map);
            Message msg = new Message();
            JSONObject object = new JSONObject(json);
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            if (msg.what == 200) {
                videoList = Video.getListCourse(json, videoList);
                // An empty list is reported as -1 to the base handler even though the server
                // answered 200.
                msg.what = videoList.size() > 0 ? 3 : -1;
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
    public void onCompletion(MediaPlayer mp) {
        int next = _position + 1;
        // Stops at the end of the loaded page: for example, _position 9 in a list of 10 gives next
        // 10, and playback simply ends; it also stops when the list has not arrived yet.
        if (!isList || videoList == null || next >= videoList.size()) {
            return;
        }
        Video video = videoList.get(next);
        // A video with is_free 1 and is_pay 0 is not played. A guest (user id 0 or less) goes to
        // login with request 6, and a logged-in user goes to the VIP order with the video as its
        // course, request 1.
        if (video.is_free == 1 && video.is_pay == 0) {
            if (Helper.getUserId() <= 0) {
                PhoneUtils.startActivity(this, new Intent(this, LoginActivity.class), 6);
            } else {
                intent = new Intent(this, VIPOrderActivity.class);
                intent.putExtra("course", video);
                PhoneUtils.startActivity(this, intent, 1);
            }
        } else {
            // _position is advanced before reStartActivity copies it into the intent, so the next
            // player gets its own index.
            _position = next;
            reStartActivity(video, intent);
        }
    }

    /**
     * Fills the intent of the next player with the video and the list it belongs to.
     */
    protected void reStartActivity(Video _video, Intent _intent) {
        // Only fills extras: the base class starts nothing, so a subclass must create the intent
        // and start it.
        _intent.putExtra("video", _video);
        _intent.putExtra("isList", true);
        _intent.putExtra("_position", _position);
        _intent.putExtra("courseId", courseId);
        _intent.putExtra("mPage", mPage);
        _intent.putExtra("num", num);
        // keyword is only copied when set, so the next player gets null for it just as this one
        // did.
        if (keyword != null) {
            _intent.putExtra("keyword", keyword);
        }
    }

    /**
     * Result 3, a purchase from the VIP order, reloads the list so the bought videos play.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 3) {
            if (videoList != null) videoList.clear();
            // Cleared first because run() passes the current videoList into getListCourse rather
            // than a new list.
            getVideoList();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
