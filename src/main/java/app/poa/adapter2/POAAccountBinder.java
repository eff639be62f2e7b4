/*
 * Lets a list of accounts end in a "more" row when a positive limit is smaller than the list.
 * getViewType picks the type per position from the list size and the limit, createHolder inflates
 * the matching layout, and bind fills only account rows.
 */
package app.poa.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

/**
 * Rows of government accounts: avatar, name, description and a bottom line. When a limit cuts
 * the list, the last row shown says that there are more.
 */
public class POAAccountBinder {
    public static final int TYPE_ACCOUNT = 0;
    public static final int TYPE_MORE = 1;

    public static int getViewType(List<POAAccountEntity> list, int position, int limit) {
        // The more row takes the last position within the limit. With 8 accounts and a limit of 5,
        // position 4 is TYPE_MORE and positions 0 to 3 are accounts. With a limit of 0, or 5 or
        // fewer accounts, every row is an account.
        return limit > 0 && list.size() > limit && position == limit - 1 ? TYPE_MORE : TYPE_ACCOUNT;
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_MORE ? R.layout.poa_more_item : R.layout.poa_account_item;
        return new RecyclerViewWithHeaderFooter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    public static void bind(RecyclerViewWithHeaderFooter.ViewHolder holder, POAAccountEntity entity, int viewType) {
        if (viewType == TYPE_MORE) {
            // The more row's layout is shown as inflated, so there is nothing to bind.
            return;
        }
        View view = holder.itemView;
        ImageLoaderUtils.displayImageWithOptions(entity.getAvatar(), (ImageView) view.findViewById(R.id.platform_img),
                ImageOptionsUtils.getListOptions(16));
        ((TextView) view.findViewById(R.id.tv_name)).setText(entity.getAccountName());
        ((TextView) view.findViewById(R.id.tv_abstract)).setText(entity.getDesc());
        // The entity decides whether its bottom divider shows; GONE also frees the divider's
        // space.
        view.findViewById(R.id.bottom_line).setVisibility(entity.isIsBottomVisible() ? View.VISIBLE : View.GONE);
    }
}
