/*
 * Launches the app as the launcher would: it resolves the package's MAIN and LAUNCHER activity,
 * builds it with that intent and gives it about three seconds to load. It then draws the whole
 * window into a PNG and prints every visible, non-empty text. The server is started here rather
 * than through AppTest, and stops in finally even when the launch throws. The screen qualifiers
 * give a 1280 by 720 landscape mdpi display, and native graphics make draw produce real pixels.
 */
package com.welsanor.view.gelingtv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import stubserver.StubServer;

/**
 * The start (mvn -q test -Dtest=StartApp): the app launched the way Android launches it, with
 * the stand-in server behind the proxy setting; leaves target/start.png and prints the screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        StubServer server = StubServer.start();
        try {
            Context app = RuntimeEnvironment.getApplication();
            // setPackage limits resolution to this app; the resolved class is then set on the
            // intent so the built activity gets the same component.
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            ActivityInfo info = app.getPackageManager().resolveActivity(main, 0).activityInfo;
            main.setClassName(info.packageName, info.name);
            // The class is loaded by name, so the cast is unchecked, which the annotation on the
            // method silences.
            Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(info.name), main).setup().get();
            // the home screen's own loading: worker threads, images, the delayed first focus
            for (int i = 0; i < 30; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View decor = activity.getWindow().getDecorView();
            // The size comes from the laid-out decor view; a width or height of 0 would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target directory must exist
            // there, as it does under Maven.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println(app.getClass().getName() + " started " + info.name + ", drawn into target/start.png");
            printTexts(decor);
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // Views hidden or clipped off screen fail getGlobalVisibleRect and are skipped, as are
        // empty texts.
        if (view instanceof TextView && view.getGlobalVisibleRect(new Rect()) && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            // Children are visited depth-first in index order, so texts print in view-tree order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
