package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A ListView adapter over a list; subclasses make each row in {@link #getItemView}.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected List<T> list;

    /** Shows the given list (kept, not copied); null shows none. */
    public void initData(Context context, List<T> list) {
        this.context = context;
        this.list = list == null ? new ArrayList<T>() : list;
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        // initData must run first. Until then list is null and this throws.
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    public void clearData() {
        // Because the list from initData is kept and not copied, this also empties the caller's
        // list.
        list.clear();
        notifyDataSetChanged();
    }

    /** Adds the items after the ones shown; null adds nothing. */
    public void addData(List<T> data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        // Same as addData: null adds nothing, but the change is still announced.
        addData(data);
    }
}
