package com.welsanor.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

/**
 * Base of the pages: remembers the view of this page that had focus last, so the home screen can
 * give it back.
 */
public abstract class BaseFragment extends Fragment {
    private View lastFocusView;

    public abstract String getFragmentName();

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                for (View v = newFocus; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                    if (v == view) {
                        lastFocusView = newFocus;
                        return;
                    }
                }
            }
        });
    }

    /**
     * Focuses the page's first view.
     */
    public void requestInitFocus() {
    }

    /**
     * Focuses the view of this page that had focus last, else the first one.
     */
    public void requestInitLastFocus() {
        if (lastFocusView == null || !lastFocusView.requestFocus()) {
            requestInitFocus();
        }
    }

    public void showToast(String toast) {
        Toast.makeText(getActivity(), toast, Toast.LENGTH_SHORT).show();
    }
}
