/*
 * Provides a RecyclerView adapter that owns its own list and fills it by copying from callers.
 * Each holder wires item clicks to the adapter's listener when that holder is created. Subclasses
 * only inflate and bind rows, and every change to the list redraws the whole set.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a list, with item clicks.
 */
public abstract class RecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    protected Context context;
    /**
     * This list is owned by the adapter; setList and appendToList copy items into it rather than
     * keeping the caller's list.
     */
    protected List<T> list = new ArrayList<>();
    protected OnItemClickListener onItemClickListener;

    /**
     * The live list is returned, so changes made through it skip notification until the next
     * redraw.
     */
    public List<T> getList() {
        return list;
    }

    public void setList(Context context, List<T> list) {
        this.context = context;
        this.list.clear();
        // A null list leaves the adapter empty and still redraws.
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void appendToList(List<T> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView, final OnItemClickListener listener) {
            super(itemView);
            // Without a listener at this point, the row never becomes clickable, even if a
            // listener is set later.
            if (listener != null) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it follows later moves; for a row
                        // already removed it is RecyclerView.NO_POSITION (-1).
                        listener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
        }
    }
}
