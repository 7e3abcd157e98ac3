package carsh;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import utils.SharedPreferencesMgr;

/**
 * The Application: sets up the preferences store and the crash handler, and keeps the list of
 * open screens.
 */
public class CrashApplication extends Application {
    public static List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferencesMgr.init(this);
        CrashHandler.getInstance().init(this);
    }
}
