package widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.AttributeSet;

/**
 * The home screen's tab list.
 */
public class TvRecyclerView extends RecyclerView {
    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A changed row is rebound in place: swapping its view would move focus to the new view
        // inside a layout pass, and the tab's focus listener would select again from there.
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
    }
}
