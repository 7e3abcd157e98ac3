/*
 * Logs a user in with a phone number and a one-time SMS code, using two server calls that share
 * one worker-thread run() method. The runType field picks the call. With 1 the server sends a
 * code, and the returned code and its id are stored. With 2 those are sent back with the phone to
 * log in. onClick checks the input and sets runType before starting each thread. run() reports
 * through handler, which either starts the countdown on the code button or ends the screen with
 * result 6.
 */
package com.welsanor.view.gelingtv;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;
import java.util.TreeMap;

import model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

import utils.PhoneUtils;
import utils.SendHttpPostUtil;

import widget.TimeCount;

/**
 * Login by phone and SMS code. A login ends with result 6; with extra updateActivity 1 the user
 * centre opens next.
 */
public class LoginActivity extends BaseActivity implements Runnable {
    private EditText phone_number, verification_Code_hnt;
    private TextView get_validation_code, confirm;
    private TimeCount timeCount;
    /**
     * 1 means the send-code request and 2 means login; the UI thread writes it just before each
     * worker thread starts, and run() reads it.
     */
    private int runType = 1;
    /**
     * validationCode and codeid are filled from a successful send-code reply and reused in the
     * login request, while phone is read from the field again on every click.
     */
    private String phone, validationCode, codeid;

    /**
     * 1 the code was sent, 2 logged in; the error codes go to the base screen's handler.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    timeCount.start();
                    break;
                case 2:
                    setResult(6);
                    if (getIntent().getIntExtra("updateActivity", 0) == 1) {
                        PhoneUtils.startActivity(LoginActivity.this, new Intent(LoginActivity.this, UserInfoActivity.class));
                    }
                    finish();
                    break;
                default:
                    mHandler.handleMessage(msg);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        findById();
        get_validation_code.setOnClickListener(this);
        confirm.setOnClickListener(this);
        // Built with 60000 and 1000 and the code button, but the countdown only starts once the
        // server confirms a code was sent (message 1).
        timeCount = new TimeCount(60000, 1000, get_validation_code);
    }

    @Override
    protected void findById() {
        super.findById();
        phone_number = (EditText) findViewById(R.id.phone_number);
        verification_Code_hnt = (EditText) findViewById(R.id.verification_Code_hnt);
        get_validation_code = (TextView) findViewById(R.id.get_validation_code);
        confirm = (TextView) findViewById(R.id.confirm);
    }

    @Override
    public void onClick(View v) {
        // The phone check comes first for both buttons, so an invalid number blocks both sending a
        // code and logging in.
        phone = phone_number.getText().toString().trim();
        String code = verification_Code_hnt.getText().toString().trim();
        if (!PhoneUtils.checkPhoneNumber(phone)) {
            showToast(getString(R.string.phone_format));
        } else if (v.getId() == R.id.get_validation_code) {
            runType = 1;
            new Thread(this).start();
        } else if (code.equals("")) {
            showToast(getString(R.string.code_not_null));
        } else if (!code.equals(validationCode)) {
            showToast(getString(R.string.code_ncorrect));
        } else {
            runType = 2;
            new Thread(this).start();
        }
    }

    @Override
    public void run() {
        Message msg = new Message();
        try {
            Map<String, String> map = new TreeMap<>();
            map.put("phone", phone);
            String url = "http://server.example/index.php/Api2/User/sentCode";
            if (runType == 2) {
                map.put("companyid", "10");
                map.put("verifycode", validationCode);
                map.put("verifycode_id", codeid);
                url = "http://server.example/index.php/Api2/User/login";
            }
            JSONObject object = new JSONObject(SendHttpPostUtil.postBody(url, map));
            // A non-200 code is passed on unchanged with the server's msg text, so the base
            // handler receives the server's own error.
            msg.what = object.getInt("code");
            msg.obj = object.getString("msg");
            if (msg.what == 200 && runType == 1) {
                validationCode = object.getString("verifycode");
                codeid = object.getString("verifycode_id");
                msg.what = 1;
            } else if (msg.what == 200) {
                // Login only counts as done (2) when the user info is saved from the reply;
                // otherwise the result is -2, the same as a parse error.
                msg.what = UserInfo.updateUserInfo(object, phone) ? 2 : -2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = -2;
        } catch (Exception e) {
            e.printStackTrace();
            msg.what = -3;
        }
        handler.sendMessage(msg);
    }

    @Override
    protected void onDestroy() {
        timeCount.cancel();
        // Drops messages still queued by a worker thread, so none is handled after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
