/*
 * Shows the player layout and runs the shared player steps in order: views, then listeners, then
 * the extras that start playback. A finished login (result 6) reloads the list, in addition to the
 * base class's handling of result 3.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.os.Bundle;

import com.velrevex.tv.greendao.bean.Video;

/**
 * PlayActivity's twin: the next video of a list opens in a fresh player, switching between the two.
 */
public class PlayVideoActivity extends PlayBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        findById();
        setListener(this);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 6) {
            if (videoList != null) videoList.clear();
            getVideoList();
        }
    }

    @Override
    protected void reStartActivity(Video _video, Intent _intent) {
        // The passed intent is ignored; a new one for PlayActivity is built, filled by the base
        // class and started, and then this player closes.
        intent = new Intent(this, PlayActivity.class);
        super.reStartActivity(_video, intent);
        startActivity(intent);
        finish();
    }
}
