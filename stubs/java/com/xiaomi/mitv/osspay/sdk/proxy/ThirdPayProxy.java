// Stand-in for a vendor TV billing SDK, which is not rebuilt: every payment ends unpaid, reported
// at once as "cancelled by user" (50002).
package com.xiaomi.mitv.osspay.sdk.proxy;

import android.content.Context;

public class ThirdPayProxy {

    private static final int ERROR_USER_CANCELLED = 50002;

    private static ThirdPayProxy instance;

    public static synchronized ThirdPayProxy instance(Context context) {
        if (instance == null) {
            instance = new ThirdPayProxy();
        }
        return instance;
    }

    public void createOrderAndPay(long appId, String orderId, String productName, long fee,
                                  String desc, String extra, PayCallback callback) {
        if (callback != null) {
            callback.onError(ERROR_USER_CANCELLED, "cancelled by user");
        }
    }
}
