package utils;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Space right of and below every item. The first row (orientation 1, vertical) or column (0,
 * horizontal) of spanCount items also gets the edge space above or on its left.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int leftRight;
    private final int topBottom;
    private final int spanCount;
    private final int orientation;
    private final int edge;

    public SpaceItemDecoration(int space, int orientation) {
        this(space, space, 1, orientation, 0);
    }

    public SpaceItemDecoration(int leftRight, int topBottom, int spanCount, int orientation, int edge) {
        this.leftRight = leftRight;
        this.topBottom = topBottom;
        this.spanCount = spanCount;
        this.orientation = orientation;
        this.edge = edge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, leftRight, topBottom);
        if (parent.getChildAdapterPosition(view) < spanCount) {
            if (orientation == RecyclerView.VERTICAL) {
                outRect.top = edge;
            } else {
                outRect.left = edge;
            }
        }
    }
}
