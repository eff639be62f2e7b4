/*
 * Mixes group title rows and information rows in one list. Items that are not of the title type
 * are drawn by POAInfoBinder with its text or picture view type. Title rows get a padded TextView
 * built in code. isEnabled decides both the view type and the bind path, so the two always agree.
 */
package app.poa.adapter2;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.wondertek.cj_yun.R;

/**
 * Search results: group titles, which take no taps, and items of information drawn as
 * {@link POAInfoBinder} draws them.
 */
public class SearchResultBinder {
    /** Apart from POAInfoBinder's types. */
    public static final int TYPE_TITLE = 100;

    public static int getViewType(POASearchResultItemEntity item) {
        // A title item gives 100; any other item gives 0 or 1, depending on whether it has a
        // thumb.
        return isEnabled(item) ? POAInfoBinder.getViewType(item) : TYPE_TITLE;
    }

    public static boolean isEnabled(POASearchResultItemEntity item) {
        return item.getType() != POASearchResultItemEntity.TYPE_TITLE;
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Any view type other than 100 is built by POAInfoBinder.
        if (viewType != TYPE_TITLE) {
            return POAInfoBinder.createHolder(parent, viewType);
        }
        TextView titleView = new TextView(parent.getContext());
        // The same padding on all four sides, taken from a dimension resource in pixels.
        int padding = parent.getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setBackgroundColor(parent.getResources().getColor(R.color.color_f4f4f4));
        // Full width and wrapping height, set here because the view is made in code rather than
        // inflated into the parent.
        titleView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerViewWithHeaderFooter.ViewHolder(titleView);
    }

    /** The row needs nothing of the list it is shown in. */
    public static void bind(RecyclerViewWithHeaderFooter recyclerView, RecyclerViewWithHeaderFooter.ViewHolder holder,
                            POASearchResultItemEntity item) {
        if (isEnabled(item)) {
            // Information rows go through POAInfoBinder, which casts the holder to its InfoHolder;
            // createHolder made that holder for every non-title type.
            POAInfoBinder.bind(holder, item);
        } else {
            ((TextView) holder.itemView).setText(item.getTitle());
        }
    }
}
