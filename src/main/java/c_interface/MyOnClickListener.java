package c_interface;

import android.view.View;

/**
 * Click or focus on a list item, reported with the item's view and its position.
 */
public interface MyOnClickListener {
    void OnClick(View v, View itemView, int position);
}
