/*
 * Video playback screen that builds the shared player layout, reloads its list when a child screen
 * returns result code 6, and hands restarts over to PlayVideoActivity.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.os.Bundle;

import com.velrevex.tv.greendao.bean.Video;

public class PlayActivity extends PlayBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A RuntimeException anywhere in the setup is logged and closes the screen.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_play);
            findById();
            setListener(this);
            initData();
        } catch (RuntimeException e) {
            e.printStackTrace();
            // A half-built player can't play, so it closes.
            finish();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 6 empties the current list before fetching it again, so the entries are not
        // doubled.
        switch (resultCode) {
            case 6:
                if (videoList != null) videoList.clear();
                getVideoList();
                break;

        }
    }

    @Override
    protected void reStartActivity(Video _video, Intent _intent) {
        // The parent fills the new intent for the given video, then this screen starts it and
        // closes, so only the new player stays on the stack.
        intent = new Intent(this, PlayVideoActivity.class);
        super.reStartActivity(_video, intent);
        startActivity(intent);
        finish();
    }
}
