package com.cmstopcloud.librarys.views.refresh;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A recycler adapter over a list of T. Subclasses make the holders in {@link #createHolder} and
 * fill them in one of the two {@code bindItem} methods: with the holder as a
 * {@link RecyclerViewWithHeaderFooter.ViewHolder}, or as a
 * {@link RecyclerViewWithHeaderFooter.BaseViewHolder}. Positions given to the subclass and to the
 * click listener index {@link #mList}, also under the header views of a
 * {@link RecyclerViewWithHeaderFooter}.
 */
public abstract class BaseRecyclerViewAdapter<T> extends RecyclerView.Adapter<RecyclerViewWithHeaderFooter.ViewHolder> {

    public interface OnItemClickListener {
        void itemClick(int position, View view);
    }

    protected Context mContext;
    protected List<T> mList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerViewAdapter(Context context) {
        this.mContext = context;
    }

    public abstract RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType);

    /**
     * Fills the holder with the item at the position. By default a
     * {@link RecyclerViewWithHeaderFooter.BaseViewHolder} goes on to
     * {@link #bindItem(RecyclerViewWithHeaderFooter.BaseViewHolder, int)}.
     */
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // Other holders are left for subclasses that override this method.
        if (holder instanceof RecyclerViewWithHeaderFooter.BaseViewHolder) {
            bindItem((RecyclerViewWithHeaderFooter.BaseViewHolder<?>) holder, position);
        }
    }

    /** Fills a {@link RecyclerViewWithHeaderFooter.BaseViewHolder}; does nothing by default. */
    public void bindItem(RecyclerViewWithHeaderFooter.BaseViewHolder<?> holder, int position) {
    }

    /** The view type of the row at the position, passed to {@link #createHolder}; 0 by default. */
    public int getCustomViewType(int position) {
        return 0;
    }

    /** How many rows are shown: all items by default. */
    public int getCount() {
        return mList.size();
    }

    /** Whether a tap on the row reaches the click listener; true by default. */
    public boolean isEnabled(int position) {
        return true;
    }

    /** Whether items already in the list are left out when added again; true by default. */
    public boolean isNewsNeedRemoveDuplicate() {
        return true;
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getList() {
        return mList;
    }

    /** Replaces the items; null leaves the list empty. */
    public void setList(List<T> list) {
        // Copied before clearing, so passing getList() itself keeps its items instead of ending up
        // with an empty list.
        List<T> items = list == null ? null : new ArrayList<>(list);
        mList.clear();
        addItems(items);
        notifyDataSetChanged();
    }

    /** Adds the items after the ones there; null adds nothing. */
    public void appendToList(List<T> list) {
        addItems(list);
        notifyDataSetChanged();
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    private void addItems(List<T> list) {
        if (list == null) {
            return;
        }
        // Read once for the whole batch. With it on, an item equal to one in the list, or to an
        // earlier one in the same batch, is dropped. Each check scans mList.
        boolean removeDuplicate = isNewsNeedRemoveDuplicate();
        for (T item : list) {
            if (!removeDuplicate || !mList.contains(item)) {
                mList.add(item);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A subclass can show fewer rows than mList holds by overriding getCount.
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return getCustomViewType(position);
    }

    @NonNull
    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The click listener is set once per holder, not on each bind, so a recycled holder keeps
        // one listener and reads its position only when tapped.
        final RecyclerViewWithHeaderFooter.ViewHolder holder = createHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position within this adapter, header rows not counted.
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION comes while the holder is being removed or a change is not yet laid
                // out. isEnabled and the listener get the data position, with header rows not
                // counted.
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION && isEnabled(position)) {
                    onItemClickListener.itemClick(position, v);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        bindItem(holder, position);
    }
}
