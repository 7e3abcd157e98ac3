// Stand-in for the TV widget library's GeneralAdapter: a RecyclerView.Adapter that hands every call to an OpenPresenter.
package com.open.androidtvwidget.leanback.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.open.androidtvwidget.leanback.mode.OpenPresenter;

public class GeneralAdapter extends RecyclerView.Adapter<GeneralAdapter.Holder> {

    private final OpenPresenter presenter;

    public GeneralAdapter(OpenPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(presenter.onCreateViewHolder(parent, viewType));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        presenter.onBindViewHolder(holder.presenterHolder, position);
    }

    @Override
    public int getItemCount() {
        return presenter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return presenter.getItemViewType(position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final OpenPresenter.ViewHolder presenterHolder;

        Holder(OpenPresenter.ViewHolder presenterHolder) {
            super(presenterHolder.view);
            this.presenterHolder = presenterHolder;
        }
    }
}
