// Stand-in for a vendor page-statistics SDK, which is not rebuilt: every call is a no-op.
package com.xiaomi.mistatistic.sdk;

import android.content.Context;

public class MiStatInterface {

    public static void recordPageStart(Context context, String pageName) {
    }

    public static void recordPageEnd() {
    }
}
