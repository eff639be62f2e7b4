/*
 * Draws information rows as text or picture rows from one layout. The view type is chosen by
 * whether the item has a thumb URL. createHolder shows or hides the thumb view once per holder,
 * and bind fills the title, the source line and, on picture rows, loads the thumb. InfoHolder
 * caches the three views so bind needs no lookups.
 */
package app.poa.adapter2;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

/**
 * Rows of government information: title, source and time, and the picture when there is one.
 */
public class POAInfoBinder {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_PICTURE = 1;

    public static int getViewType(POAInfoItemEntity item) {
        // A null or empty thumb gives a text row; any other thumb gives a picture row.
        return TextUtils.isEmpty(item.getThumb()) ? TYPE_TEXT : TYPE_PICTURE;
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_info_item, parent, false);
        InfoHolder holder = new InfoHolder(view);
        // Visibility is fixed when the holder is made. The view type keeps text and picture
        // holders apart, so bind never has to reset it.
        holder.thumbView.setVisibility(viewType == TYPE_PICTURE ? View.VISIBLE : View.GONE);
        return holder;
    }

    public static void bind(RecyclerViewWithHeaderFooter.ViewHolder holder, POAInfoItemEntity item) {
        // bind requires a holder made by createHolder here; any other holder fails this cast.
        InfoHolder infoHolder = (InfoHolder) holder;
        infoHolder.titleView.setText(item.getTitle());
        // Source and published time, separated by two spaces.
        infoHolder.sourceView.setText(item.getSource() + "  " + item.getPublished());
        // The type is worked out again from the item, so it matches the view type the holder was
        // made for.
        if (getViewType(item) == TYPE_PICTURE) {
            ImageLoaderUtils.displayImageWithOptions(item.getThumb(), infoHolder.thumbView, ImageOptionsUtils.getListOptions(8));
        }
    }

    static class InfoHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        final TextView titleView;
        final TextView sourceView;
        final ImageView thumbView;

        InfoHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            sourceView = itemView.findViewById(R.id.tv_source);
            thumbView = itemView.findViewById(R.id.iv_thumb);
        }
    }
}
