package carsh;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes the text of an uncaught exception to a file in the app's storage, then hands the
 * exception on to the default handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private static File crashDir;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        saveCrashInfoFile(writer.toString());
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Saves the text in a new file named by the time; returns the file name, or null.
     */
    public static String saveCrashInfoFile(String text) {
        if (crashDir == null) {
            return null;
        }
        String fileName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date()) + ".log";
        try {
            crashDir.mkdirs();
            FileWriter fw = new FileWriter(new File(crashDir, fileName));
            fw.write(text);
            fw.close();
            return fileName;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
