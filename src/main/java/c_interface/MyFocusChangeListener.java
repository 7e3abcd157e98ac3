package c_interface;

import android.view.View;

/**
 * Focus change of a list item, reported with its position.
 */
public interface MyFocusChangeListener {
    void onFocusChange(View v, int position, boolean hasFocus);
}
