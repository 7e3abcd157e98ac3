package widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.welsanor.view.gelingtv.R;

/**
 * A home page tile: the home screen tells tiles from other views by this type.
 */
public class FocusRLayout extends RelativeLayout {
    public FocusRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows focus with BaseActivity's enlarge and reduce animations (both fill after), but without
     * its bringToFront, which would move the tile to the end of its row.
     */
    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        startAnimation(AnimationUtils.loadAnimation(getContext(), gainFocus ? R.anim.uikit_enlarge : R.anim.uikit_reduce));
    }
}
