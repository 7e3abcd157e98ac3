// Stand-in for the TV widget library's OpenEffectBridge: moves a border (the up-rect drawable, grown by
// the padding) to the focused view, drawn by its MainUpView, and animates the focused view's scale.
package com.open.androidtvwidget.bridge;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.open.androidtvwidget.view.MainUpView;

public class OpenEffectBridge {

    public interface NewAnimatorListener {
        void onAnimationStart(OpenEffectBridge bridge, View view, Animator animation);

        void onAnimationEnd(OpenEffectBridge bridge, View view, Animator animation);
    }

    private MainUpView mainUpView;
    private int upRectResId;
    private Drawable upRectDrawable;
    private final RectF upRectPadding = new RectF();
    private boolean hidden;
    private int tranDurAnimTime = 300;
    private NewAnimatorListener animatorListener;
    private ValueAnimator animator;
    private View focusView;
    private final RectF frame = new RectF();
    private boolean hasFrame;

    /** Called by MainUpView.setEffectBridge. */
    public void onInitBridge(MainUpView view) {
        mainUpView = view;
    }

    public void setUpRectResource(int resId) {
        upRectResId = resId;
        upRectDrawable = null;
        invalidate();
    }

    public void setDrawUpRectPadding(RectF padding) {
        if (padding == null) {
            upRectPadding.setEmpty();
        } else {
            upRectPadding.set(padding);
        }
        invalidate();
    }

    /** true hides the border, false shows it. */
    public void setVisibleWidget(boolean hide) {
        hidden = hide;
        invalidate();
    }

    public void setTranDurAnimTime(int ms) {
        tranDurAnimTime = ms;
    }

    public void setOnAnimatorListener(NewAnimatorListener listener) {
        animatorListener = listener;
    }

    public void clearAnimator() {
        ValueAnimator running = animator;
        animator = null;
        if (running != null) {
            running.cancel();
        }
    }

    public void setFocusView(View newView, View oldView, float scale) {
        if (oldView != null && oldView != newView) {
            setUnFocusView(oldView);
        }
        setFocusView(newView, scale);
    }

    public void setFocusView(final View view, final float scale) {
        if (view == null) {
            return;
        }
        clearAnimator();
        view.animate().cancel();
        focusView = view;
        final float startScale = view.getScaleX();
        final RectF from = new RectF(frame);
        final boolean slide = hasFrame;
        final ValueAnimator a = ValueAnimator.ofFloat(0f, 1f);
        a.setDuration(Math.max(0, tranDurAnimTime));
        a.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator va) {
                float f = va.getAnimatedFraction();
                float s = startScale + (scale - startScale) * f;
                view.setScaleX(s);
                view.setScaleY(s);
                RectF to = targetRect(view, scale);
                if (to == null) {
                    return;
                }
                if (slide) {
                    frame.set(from.left + (to.left - from.left) * f, from.top + (to.top - from.top) * f,
                            from.right + (to.right - from.right) * f, from.bottom + (to.bottom - from.bottom) * f);
                } else {
                    frame.set(to);
                }
                hasFrame = true;
                invalidate();
            }
        });
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animatorListener != null) {
                    animatorListener.onAnimationStart(OpenEffectBridge.this, view, animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
                if (animatorListener != null) {
                    animatorListener.onAnimationEnd(OpenEffectBridge.this, view, animation);
                }
            }
        });
        animator = a;
        a.start();
    }

    public void setUnFocusView(View view) {
        if (view == null) {
            return;
        }
        if (view == focusView) {
            clearAnimator();
            focusView = null;
        }
        view.animate().scaleX(1f).scaleY(1f).setDuration(Math.max(0, tranDurAnimTime)).start();
    }

    /** The view's rectangle at the given scale, in MainUpView coordinates, grown by the padding. */
    private RectF targetRect(View view, float scale) {
        if (mainUpView == null) {
            return null;
        }
        int[] v = new int[2];
        int[] u = new int[2];
        view.getLocationInWindow(v);
        mainUpView.getLocationInWindow(u);
        // getLocationInWindow includes the view's current scale about its pivot; undo it.
        float left = v[0] - u[0] - view.getPivotX() * (1f - view.getScaleX());
        float top = v[1] - u[1] - view.getPivotY() * (1f - view.getScaleY());
        left += view.getPivotX() * (1f - scale);
        top += view.getPivotY() * (1f - scale);
        return new RectF(left - upRectPadding.left, top - upRectPadding.top,
                left + view.getWidth() * scale + upRectPadding.right,
                top + view.getHeight() * scale + upRectPadding.bottom);
    }

    /** Called from MainUpView.onDraw. */
    public void onDrawMainUpView(Canvas canvas) {
        if (hidden || !hasFrame || mainUpView == null || upRectResId == 0) {
            return;
        }
        if (upRectDrawable == null) {
            upRectDrawable = ContextCompat.getDrawable(mainUpView.getContext(), upRectResId);
        }
        if (upRectDrawable != null) {
            upRectDrawable.setBounds(Math.round(frame.left), Math.round(frame.top),
                    Math.round(frame.right), Math.round(frame.bottom));
            upRectDrawable.draw(canvas);
        }
    }

    private void invalidate() {
        if (mainUpView != null) {
            mainUpView.invalidate();
        }
    }
}
