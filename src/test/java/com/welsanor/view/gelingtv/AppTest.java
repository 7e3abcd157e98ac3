package com.welsanor.view.gelingtv;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedLooper;

import stubserver.StubServer;
import utils.Helper;

/**
 * Base of the app's tests: the stand-in server on loopback for each test, a TV-sized screen, and
 * waiting for the screens' worker threads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class AppTest {
    protected StubServer server;
    private HttpServer textServer;

    @Before
    public void startServer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server = StubServer.start();
    }

    @After
    public void stopServer() {
        if (textServer != null) {
            textServer.stop(0);
        }
        server.stop();
    }

    /** Logs in as the data's user 1. */
    protected static void login() {
        Helper.setUserId(1);
        Helper.setPhone("13800000001");
    }

    /** A WeChat order of the user for 12 months, for the test to mark paid. */
    protected static String placeOrder(int uid) throws Exception {
        java.util.Map<String, String> map = new java.util.TreeMap<>();
        map.put("uid", "" + uid);
        map.put("moduleid", "1");
        map.put("month", "12");
        String answer = utils.SendHttpPostUtil.postBody("http://tv.service.example/index.php/Api2/Wxpay/index", map);
        return new org.json.JSONObject(answer).getString("out_trade_no");
    }

    /** From now on every request is answered with this text (bad JSON and the like). */
    protected void answerAll(final String text) throws Exception {
        textServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        textServer.createContext("/", exchange -> {
            byte[] body = text.getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        textServer.start();
        System.setProperty("http.proxyPort", "" + textServer.getAddress().getPort());
    }

    /** From now on every request fails to connect. */
    protected static void networkDown() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", "" + socket.getLocalPort());
        socket.close();
    }

    /** From now on every request waits for its answer until the returned socket is closed, which fails it. */
    protected static java.net.ServerSocket networkHangs() throws Exception {
        java.net.ServerSocket socket = new java.net.ServerSocket(0, 50, java.net.InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", "" + socket.getLocalPort());
        return socket;
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        ShadowPausedLooper main = (ShadowPausedLooper) shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out");
            }
            main.poll(20);
            main.idleFor(java.time.Duration.ofMillis(20));
        }
    }

    /** Lets the main looper's delayed work and the worker threads run for a while. */
    protected static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() > end);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
