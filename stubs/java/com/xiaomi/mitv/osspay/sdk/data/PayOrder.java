// Stand-in for a vendor TV billing SDK's order result, which is not rebuilt (payment never succeeds).
package com.xiaomi.mitv.osspay.sdk.data;

public class PayOrder {
}
