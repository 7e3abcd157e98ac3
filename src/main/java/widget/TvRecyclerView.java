package widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The home screen's tab list.
 */
public class TvRecyclerView extends RecyclerView {
    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
