package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cover image of a video tile.
 */
public class CustomShapeImageView extends ImageView {
    public CustomShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
