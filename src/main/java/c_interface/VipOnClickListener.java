package c_interface;

import android.view.View;

/**
 * Click on an item of a sectioned list.
 */
public interface VipOnClickListener {
    void OnClick(View v, int section, int position);
}
