// Stand-in for a vendor TV billing SDK's payment callback, which is not rebuilt.
package com.xiaomi.mitv.osspay.sdk.proxy;

import com.xiaomi.mitv.osspay.sdk.data.PayOrder;

public interface PayCallback {
    void onSuccess(PayOrder order);

    void onError(int errCode, String errMsg);
}
