// Stand-in for a vendor TV payment SDK's pay screen, which is not rebuilt: finishes at once unpaid.
package com.dangbei.dangbeipaysdknew;

import android.app.Activity;
import android.os.Bundle;

public class DangBeiPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
