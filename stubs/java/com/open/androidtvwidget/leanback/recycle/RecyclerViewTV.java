// Stand-in for the TV widget library's RecyclerViewTV: reports item focus changes, item clicks and
// "reached the last row" to listeners, and can keep the focused item centred.
package com.open.androidtvwidget.leanback.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewTV extends RecyclerView {

    public interface OnItemListener {
        void onItemPreSelected(RecyclerViewTV parent, View itemView, int position);

        void onItemSelected(RecyclerViewTV parent, View itemView, int position);

        void onReviseFocusFollow(RecyclerViewTV parent, View itemView, int position);
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerViewTV parent, View itemView, int position);
    }

    public interface PagingableListener {
        void onLoadMoreItems();
    }

    private OnItemListener itemListener;
    private OnItemClickListener itemClickListener;
    private PagingableListener pagingableListener;
    private boolean selectedItemCentered;
    private View selectedItem;
    private int selectedPosition = NO_POSITION;
    private boolean scrolled;

    private final View.OnClickListener itemRootClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = getChildAdapterPosition(v);
            if (itemClickListener != null && position != NO_POSITION) {
                itemClickListener.onItemClick(RecyclerViewTV.this, v, position);
            }
        }
    };

    public RecyclerViewTV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        itemListener = listener;
    }

    /** Item root views get a click listener only while one is set here (it replaces theirs). */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        if (listener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setOnClickListener(itemRootClick);
            }
        }
    }

    public void setPagingableListener(PagingableListener listener) {
        pagingableListener = listener;
    }

    public void setSelectedItemAtCentered(boolean centered) {
        selectedItemCentered = centered;
    }

    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (itemClickListener != null) {
            child.setOnClickListener(itemRootClick);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        View previous = getFocusedChild();
        super.requestChildFocus(child, focused);
        if (child == null || child == previous) {
            return; // focus moved inside the same item
        }
        int position = getChildAdapterPosition(child);
        if (itemListener != null) {
            if (selectedItem != null) {
                itemListener.onItemPreSelected(this, selectedItem, selectedPosition);
            }
            itemListener.onItemSelected(this, child, position);
        }
        selectedItem = child;
        selectedPosition = position;
        if (selectedItemCentered) {
            centerOn(child);
        }
        if (pagingableListener != null && getAdapter() != null && position != NO_POSITION) {
            int count = getAdapter().getItemCount();
            int lastRow = getLayoutManager() instanceof GridLayoutManager
                    ? ((GridLayoutManager) getLayoutManager()).getSpanCount() : 1;
            if (position >= count - lastRow) {
                pagingableListener.onLoadMoreItems();
            }
        }
    }

    private void centerOn(View child) {
        LayoutManager lm = getLayoutManager();
        if (lm == null) {
            return;
        }
        if (lm.canScrollHorizontally()) {
            smoothScrollBy((child.getLeft() + child.getRight() - getWidth()) / 2, 0);
        } else if (lm.canScrollVertically()) {
            smoothScrollBy(0, (child.getTop() + child.getBottom() - getHeight()) / 2);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrolled |= dx != 0 || dy != 0;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // After a scroll settles, the focus frame must follow the item to its new place.
        if (state == SCROLL_STATE_IDLE && scrolled) {
            scrolled = false;
            if (itemListener != null && selectedItem != null && selectedItem.getParent() == this
                    && selectedItem.hasFocus()) {
                itemListener.onReviseFocusFollow(this, selectedItem, getChildAdapterPosition(selectedItem));
            }
        }
    }
}
