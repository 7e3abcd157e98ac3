package c_interface;

import android.view.View;

/**
 * Click on a list item, reported with its position.
 */
public interface OnClickListener {
    void OnClick(View v, int position);
}
