/*
 * Drives the app's update flow under Robolectric. A home-screen launch before any release is
 * published shows no UpdateDialog. A launch after the test server publishes one shows the dialog
 * with the release note, and clicking its positive button downloads the APK to external storage,
 * fills the progress bar, toasts success and starts an ACTION_VIEW install intent. The second test
 * seeds a 2500-byte partial file and checks that DownloadUtil.resume fetches only the rest. The
 * helpers find the shown dialog, locate the downloaded file and read the bytes a complete download
 * must reproduce.
 */
package com.welsanor.view.gelingtv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import dialog.UpdateDialog;

import download.DownloadUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check of the home screen, the update dialog, the download and install, and resume. */
public class UpdateTest extends AppTest {
    private static final String URL = "http://media.example/apk/app.apk";

    /**
     * Scans every dialog Robolectric recorded as shown and returns the first UpdateDialog, or null
     * when there is none; the null is what the first assertion and the waitFor conditions test.
     */
    private static UpdateDialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof UpdateDialog) {
                return (UpdateDialog) dialog;
            }
        }
        return null;
    }

    private static File apk() {
        return new File(Environment.getExternalStorageDirectory(), "meiriq-download/app.apk");
    }

    /**
     * The path is relative to the working directory; a finished download must match these bytes
     * exactly.
     */
    private static byte[] source() throws Exception {
        return Files.readAllBytes(Paths.get("stubs/server/media/app.apk"));
    }

    @Test
    public void newerReleaseShowsTheDialogDownloadsWithProgressAndStartsTheInstall() throws Exception {
        // The first launch comes before any release is published, and the one-second settle gives
        // its check time to answer, so the null proves no dialog appears without a release.
        Robolectric.buildActivity(InfantIntelligenceActivity.class).setup();
        settle(1000);
        assertNull(updateDialog());

        server.publishRelease(2, "apk/app.apk", "新版本");
        // A fresh activity is built after publishing so that the check runs again on its setup.
        Robolectric.buildActivity(InfantIntelligenceActivity.class).setup();
        waitFor(() -> updateDialog() != null);
        UpdateDialog dialog = updateDialog();
        assertEquals("新版本", ((TextView) dialog.findViewById(R.id.dialog_content)).getText().toString());
        assertEquals("立即更新", dialog.positiveButton.getText().toString());

        // The button label and the progress bar change at once on the click, before any bytes
        // arrive.
        dialog.positiveButton.performClick();
        assertEquals("暂停下载", dialog.positiveButton.getText().toString());
        assertEquals(View.VISIBLE, dialog.progress.getVisibility());
        // The success toast marks the end of the download; only after it are the progress value
        // and the file contents final.
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(100, dialog.progress.getProgress());
        assertArrayEquals(source(), Files.readAllBytes(apk().toPath()));
        // getNextStartedActivity returns the next intent the application started, here the install
        // intent with the APK MIME type pointing at the downloaded file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file://" + apk(), install.getData().toString());
    }

    @Test
    public void resumeCompletesAPartialFileWithARangeRequest() throws Exception {
        // The source is 6000 bytes, and its first 2500 are written as the partial file that resume
        // must complete.
        byte[] source = source();
        assertEquals(6000, source.length);
        apk().getParentFile().mkdirs();
        Files.write(apk().toPath(), Arrays.copyOf(source, 2500));
        // size keeps the fileSize from downloadStart. from keeps downloadedSize - length of the
        // first progress call only, because compareAndSet fires just while it is still -1. A first
        // callback with downloadedSize 3524 and length 1024 gives 2500.
        final AtomicInteger size = new AtomicInteger(), from = new AtomicInteger(-1);
        final AtomicBoolean end = new AtomicBoolean();
        DownloadUtil util = DownloadUtil.getInstance(RuntimeEnvironment.getApplication());
        util.setOnDownloadListener(new DownloadUtil.OnDownloadListener() {
            @Override
            public void downloadStart(String url, int fileSize) {
                size.set(fileSize);
            }

            @Override
            public void downloadProgress(String url, int downloadedSize, int length) {
                from.compareAndSet(-1, downloadedSize - length);
            }

            @Override
            public void downloadEnd(String url) {
                end.set(true);
            }

            @Override
            public void downloadError(String e) {
            }
        });
        // Only the URL is passed; resume finds the partial file at apk() itself.
        util.resume(URL);
        waitFor(end::get);
        // The reported size is the whole 6000 bytes, not the 3500 still missing.
        assertEquals(6000, size.get());
        // The first chunk started at offset 2500, so the bytes already on disk were not fetched
        // again.
        assertEquals(2500, from.get());
        assertArrayEquals(source, Files.readAllBytes(apk().toPath()));
    }
}
