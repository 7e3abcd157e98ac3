// Stand-in for the TV widget library's OpenPresenter: the adapter-side contract GeneralAdapter forwards to.
package com.open.androidtvwidget.leanback.mode;

import android.view.View;
import android.view.ViewGroup;

public abstract class OpenPresenter {

    public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(ViewHolder viewHolder, int position);

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public static class ViewHolder {
        public View view;

        public ViewHolder(View view) {
            this.view = view;
        }
    }
}
