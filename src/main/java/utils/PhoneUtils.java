/*
 * Static helpers for screens: starting activities with or without a result, decoding bitmap
 * resources at lower memory cost, reading the device maker, and checking a phone number.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import java.io.InputStream;

public class PhoneUtils {

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void startActivity(Activity activity, Intent intent, int requestCode) {
        // The result comes back to this activity's onActivityResult with the same requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Decodes a bitmap resource at RGB_565, which halves the memory of large backgrounds.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 uses 2 bytes per pixel instead of 4 and keeps no alpha, so transparent parts of
        // a resource are not kept.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * The device maker, e.g. "Huawei".
     */
    public static String getVendor() {
        return Build.MANUFACTURER;
    }

    /**
     * An 11-digit mainland mobile number.
     */
    public static boolean checkPhoneNumber(String phone) {
        // "13800000001" passes: a 1, a digit from 3 to 9, then nine digits, eleven in all. The
        // ten-digit "1380000000" fails, which is what the login test relies on.
        return phone != null && phone.matches("1[3-9][0-9]{9}");
    }
}
