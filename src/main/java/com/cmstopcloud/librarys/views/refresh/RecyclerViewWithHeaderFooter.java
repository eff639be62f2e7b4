package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows header views above the adapter's rows and footer views below them.
 * The adapter given to {@link #setAdapter} is shown between the two, so its own positions stay
 * 0-based (a holder's {@code getBindingAdapterPosition()} is its data position).
 */
public class RecyclerViewWithHeaderFooter extends RecyclerView {

    /**
     * Kept across setAdapter, so added headers and footers stay when the adapter is replaced.
     */
    private final ViewListAdapter headerAdapter = new ViewListAdapter();
    private final ViewListAdapter footerAdapter = new ViewListAdapter();
    private ConcatAdapter concatAdapter;

    public RecyclerViewWithHeaderFooter(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewWithHeaderFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewWithHeaderFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds the view under the headers already added; it spans the list's width. */
    public void addHeaderView(View view) {
        headerAdapter.add(view);
    }

    void addFooterView(View view) {
        footerAdapter.add(view);
    }

    void removeFooterView(View view) {
        footerAdapter.remove(view);
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        if (concatAdapter != null) {
            // Lets the header, footer and old adapters go from the replaced wrapper.
            for (Adapter<? extends RecyclerView.ViewHolder> old : concatAdapter.getAdapters()) {
                concatAdapter.removeAdapter(old);
            }
        }
        // ConcatAdapter keeps each adapter's view types apart by default, so header type 0 and the
        // data adapter's type 0 do not clash. With a null adapter, headers and footers are not
        // shown either.
        concatAdapter = adapter == null ? null : new ConcatAdapter(headerAdapter, adapter, footerAdapter);
        super.setAdapter(concatAdapter);
    }

    /** A row's holder; subclasses find the row's views in their constructor. */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * A holder that binds one item of type T itself; the adapter calls {@link #bindItem} where the
     * subclass does.
     */
    public static class BaseViewHolder<T> extends ViewHolder {
        public BaseViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        public void bindItem(T item) {
        }
    }

    /** Rows that are fixed views, one view type each. */
    private static class ViewListAdapter extends Adapter<ViewHolder> {
        private final List<View> views = new ArrayList<>();
        private final List<Integer> viewTypes = new ArrayList<>();
        /**
         * Types only grow and are never reused, so a view added after a removal cannot be mapped
         * to the removed view.
         */
        private int nextViewType;

        void add(View view) {
            views.add(view);
            viewTypes.add(nextViewType++);
            // Notifies the change, so an attached list shows the new row at once.
            notifyItemInserted(views.size() - 1);
        }

        void remove(View view) {
            int index = views.indexOf(view);
            if (index >= 0) {
                views.remove(index);
                viewTypes.remove(index);
                notifyItemRemoved(index);
            }
        }

        @Override
        public int getItemCount() {
            return views.size();
        }

        @Override
        public int getItemViewType(int position) {
            return viewTypes.get(position);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each type has exactly one view, and that view becomes the holder's row.
            View view = views.get(viewTypes.indexOf(viewType));
            // A view with no layout params gets full width and its own height; params it already
            // has are kept.
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        }
    }
}
