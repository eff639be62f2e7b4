/*
 * Builds news rows in two layouts, chosen per item in getCustomViewType. A wide row shows either a
 * video player or a wide image, while a small row sets the image beside the title. bindItem sets
 * the title on every row. It then shows either the player or the image, and it only reloads the
 * video when the row's path has changed.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.entities.NewItem;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;
import com.zt.player.StandardIjkVideoView;

/**
 * News rows by the item's thumb_ratio: 10 (or an item with a video) is a wide row with the image
 * or, for a video, the player across the width; any other a small image beside the title.
 */
public class NewsListAdapter2 extends BaseRecyclerViewAdapter<NewItem> {
    /**
     * A thumb_ratio equal to this value always selects the wide layout.
     */
    public static final int THUMB_RATIO_WIDE = 10;
    private static final int TYPE_SMALL = 0;
    private static final int TYPE_WIDE = 1;

    /** The list shows the rows; its scroll listener pauses their videos. */
    public NewsListAdapter2(Context context, RecyclerView recyclerView) {
        super(context);
    }

    @Override
    public int getCustomViewType(int position) {
        NewItem item = mList.get(position);
        // For example, a ratio of 10, or any item with a non-empty video, gives the wide layout,
        // while a ratio of 3 with no video gives the small one.
        return item.getThumb_ratio() == THUMB_RATIO_WIDE || !TextUtils.isEmpty(item.getVideo()) ? TYPE_WIDE : TYPE_SMALL;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_WIDE ? R.layout.news_list_item_wide : R.layout.news_list_item;
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        NewItem item = mList.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.news_title)).setText(item.getTitle());
        ImageView thumb = row.findViewById(R.id.news_thumb);
        StandardIjkVideoView video = row.findViewById(R.id.news_video);
        // The player is null when the inflated layout has no news_video view, and then the
        // thumbnail shows instead.
        boolean hasVideo = video != null && !TextUtils.isEmpty(item.getVideo());
        thumb.setVisibility(hasVideo ? View.GONE : View.VISIBLE);
        if (video != null) {
            video.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
            // A recycled row that is already on the same video is left alone, so rebinding it does
            // not reset playback.
            if (hasVideo && !item.getVideo().equals(video.getVideoPath())) {
                video.setVideoPath(item.getVideo());
            }
        }
        // The image is loaded only when no player is shown.
        if (!hasVideo) {
            ImageLoaderUtils.displayImageWithOptions(item.getThumb(), thumb, ImageOptionsUtils.getListOptions(0));
        }
    }
}
