// Stand-in for the TV widget library's MainUpView: a transparent view laid over the content that
// draws the focus border of its effect bridge.
package com.open.androidtvwidget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.open.androidtvwidget.bridge.OpenEffectBridge;

public class MainUpView extends View {

    private OpenEffectBridge effectBridge;

    /**
     * Layout attributes reach only View here, so no border image is read from XML, unlike the
     * library's MainUpView, which reads its up and shadow images from them.
     */
    public MainUpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEffectBridge(new OpenEffectBridge());
    }

    public void setEffectBridge(OpenEffectBridge bridge) {
        effectBridge = bridge;
        if (bridge != null) {
            bridge.onInitBridge(this);
        }
        invalidate();
    }

    public OpenEffectBridge getEffectBridge() {
        return effectBridge;
    }

    public void setFocusView(View newView, View oldView, float scale) {
        if (effectBridge != null) {
            effectBridge.setFocusView(newView, oldView, scale);
        }
    }

    public void setUnFocusView(View view) {
        if (effectBridge != null) {
            effectBridge.setUnFocusView(view);
        }
    }

    public void setUpRectResource(int resId) {
        if (effectBridge != null) {
            effectBridge.setUpRectResource(resId);
        }
    }

    public void setDrawUpRectPadding(RectF padding) {
        if (effectBridge != null) {
            effectBridge.setDrawUpRectPadding(padding);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (effectBridge != null) {
            effectBridge.onDrawMainUpView(canvas);
        }
    }
}
