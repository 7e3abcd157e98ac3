package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A home page tile: the home screen tells tiles from other views by this type.
 */
public class FocusRLayout extends RelativeLayout {
    public FocusRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
