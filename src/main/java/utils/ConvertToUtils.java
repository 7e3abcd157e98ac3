/*
 * Converts dp sizes to pixels by the screen density, rounding to the nearest pixel.
 */
package utils;

import android.content.Context;

public class ConvertToUtils {

    public static int dipToPX(Context context, float dip) {
        // Adding 0.5 before the cast rounds half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * A size in dp as pixels.
     */
    public static int convertPxOrDip(Context context, int dp) {
        return dipToPX(context, dp);
    }
}
