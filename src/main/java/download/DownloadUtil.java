/*
 * Downloads files over HTTP into external storage, one worker thread per URL, and reports through
 * one shared listener. The running map links each URL to its current thread: start() adds an
 * entry, pause() removes it, and the download loop keeps going only while the entry still names
 * its own thread. The file on disk is the resume point, so prepare() and resume() both just start
 * again from the file's length with a Range request.
 */
package download;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads a URL over HTTP into external storage "/meiriq-download/<file name>", one thread a
 * URL. A paused download resumes where its file ends (Range request).
 */
public class DownloadUtil {
    private static DownloadUtil instance;
    /**
     * A concurrent map, because worker threads remove their own entries while the UI thread adds
     * and removes others.
     */
    private final Map<String, Thread> running = new ConcurrentHashMap<>();
    /**
     * Must be set before the first download, since download() calls it without a null check.
     */
    private OnDownloadListener listener;

    public interface OnDownloadListener {
        void downloadStart(String url, int fileSize);

        void downloadProgress(String url, int downloadedSize, int length);

        void downloadEnd(String url);

        void downloadError(String e);
    }

    public static synchronized DownloadUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadUtil();
        }
        return instance;
    }

    public void setOnDownloadListener(OnDownloadListener listener) {
        this.listener = listener;
    }

    public void prepare(String url) {
        start(url);
    }

    public void resume(String url) {
        start(url);
    }

    public void pause(String url) {
        // The thread is not stopped at once; it ends after its current read, when it finds its
        // entry gone, and the file keeps the bytes already written.
        running.remove(url);
    }

    /**
     * Stops the download and deletes its file.
     */
    public void delete(String url) {
        pause(url);
        getFile(url).delete();
    }

    private synchronized void start(final String url) {
        // A URL already downloading is not started twice; synchronized makes the check and the put
        // one step.
        if (running.containsKey(url)) {
            return;
        }
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        });
        running.put(url, thread);
        thread.start();
    }

    private void download(String url) {
        File file = getFile(url);
        try {
            long done = file.length();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Range", "bytes=" + done + "-");
            // Any reply other than 206 means the server ignored the Range and is sending the whole
            // file, so writing restarts at 0 and setLength below cuts the old bytes.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                // the server sends the whole file
                done = 0;
            }
            // For example, 1000 bytes on disk and a 206 reply of 4000 bytes give 5000;
            // getContentLength returns -1 when the length is unknown.
            int fileSize = (int) (done + conn.getContentLength());
            listener.downloadStart(url, fileSize);
            InputStream in = conn.getInputStream();
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            out.setLength(done);
            out.seek(done);
            byte[] buffer = new byte[4096];
            int len;
            // Ends at the end of the stream, or when pause() has removed the entry or a newer
            // thread has replaced it.
            while (running.get(url) == Thread.currentThread() && (len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                // The last argument is the size of this chunk, not the running total.
                listener.downloadProgress(url, (int) done, len);
            }
            out.close();
            in.close();
            // The two-argument remove drops the entry only if it still names this thread, so a
            // newer download of the same URL stays registered.
            running.remove(url, Thread.currentThread());
            // A paused download stops short of fileSize and gets no downloadEnd.
            if (done >= fileSize) {
                listener.downloadEnd(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            running.remove(url, Thread.currentThread());
            listener.downloadError(e.getMessage());
        }
    }

    private File getFile(String url) {
        File dir = new File(Environment.getExternalStorageDirectory(), "meiriq-download");
        dir.mkdirs();
        // The file name is everything after the last '/', so a URL ending in /app/tv.apk gives
        // tv.apk.
        return new File(dir, url.substring(url.lastIndexOf('/') + 1));
    }
}
