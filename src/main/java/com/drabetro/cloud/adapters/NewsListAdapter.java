/*
 * Binds news items to RecyclerView rows that show a title and a thumbnail, using the list and
 * click handling inherited from RecyclerAdapter.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * News rows: the thumbnail and the title.
 */
public class NewsListAdapter extends RecyclerAdapter<NewItem> {

    public NewsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * The context is replaced before appending, so the rows inflated after this call use the new
     * one.
     */
    public void appendList(Context context, List<NewItem> list) {
        this.context = context;
        appendToList(list);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.news_list_item, parent, false);
        // Each holder captures the listener at creation time, so a listener set later only reaches
        // rows created after that.
        return new ViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        NewItem item = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.news_title)).setText(item.getTitle());
        // The thumbnail loads with list image options of variant 0.
        ImageLoaderUtils.displayImageWithOptions(item.getThumb(), (ImageView) holder.itemView.findViewById(R.id.news_thumb),
                ImageOptionsUtils.getListOptions(0));
    }
}
