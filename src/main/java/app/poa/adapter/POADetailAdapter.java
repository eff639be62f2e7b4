/*
 * Fills subscription rows with an avatar, account name, content time, content title and an
 * unread-count badge. getItemView reuses the holder stored on a recycled view or inflates a new
 * row and stores one. It then resets the avatar and sets each field from the item at that
 * position.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.BaseListAdapter;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POADetailEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

import java.util.List;

public class POADetailAdapter extends BaseListAdapter<POADetailEntity> {


    public POADetailAdapter(Context context, List<POADetailEntity> data) {
        initData(context, data);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        DetailHolder holder;
        // The holder is stored under the layout id as a key, so a recycled view without that key
        // is inflated afresh instead of cast.
        if (convertView != null && convertView.getTag(R.layout.platform_subscribe_item) != null) {
            holder = (DetailHolder) convertView.getTag(R.layout.platform_subscribe_item);
        } else {
            convertView = View.inflate(context, R.layout.platform_subscribe_item, null);
            holder = new DetailHolder(convertView);
            convertView.setTag(R.layout.platform_subscribe_item, holder);
        }
        // The placeholder is set first so a recycled row never shows the previous row's avatar
        // while the new image loads.
        holder.avatarView.setImageResource(R.drawable.loading_default_bg);
        // Items flagged with isblack equal to 1 get a fixed drawable and load no image.
        if (list.get(position).getIsblack() == 1) {
            holder.avatarView.setImageResource(R.drawable.black_platform);
        } else {
            ImageLoaderUtils.displayImageWithOptions(list.get(position)
                    .getAvatar(), holder.avatarView, ImageOptionsUtils.getListOptions(16));
        }
        holder.titleView.setText(list.get(position).getAccountName());
        holder.timeView.setText(list.get(position).getContentTime());
        holder.abstractView.setText(list.get(position).getContentTitle());
        // A count of 0 hides the badge. Any other value, including negatives, shows it.
        if (list.get(position).getDotnum() == 0) {
            holder.countView.setVisibility(View.GONE);
        } else {
            holder.countView.setVisibility(View.VISIBLE);
        }
        // Counts above 99 are shown as an ellipsis
        if (list.get(position).getDotnum() > 99) {
            holder.countView.setText("···");
        } else {
            // Concatenating with an empty string passes text to setText. Passing an int would be
            // read as a string resource id. For example, a count of 42 shows "42".
            holder.countView.setText(list.get(position).getDotnum() + "");
        }
        return convertView;
    }


    class DetailHolder {
        ImageView avatarView;
        TextView titleView;
        TextView timeView;
        TextView abstractView;
        TextView countView;

        public DetailHolder(View view) {
            avatarView = view.findViewById(R.id.platform_img);
            titleView = view.findViewById(R.id.platform_news_title);
            timeView = view.findViewById(R.id.tv_time);
            abstractView = view.findViewById(R.id.tv_abstract);
            countView = view.findViewById(R.id.tv_news_sum);
        }
    }
}
