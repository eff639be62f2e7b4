/*
 * Lists the services of an official account, each row showing a name, a new-notification dot and
 * an optional bottom divider. createHolder inflates the service row layout into a ServiceHolder,
 * and bindItem casts the holder and passes it the entity at that position. The holder sets every
 * visibility on each bind, so recycled rows take their state only from the new entity.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class POAServiceAdapter extends BaseRecyclerViewAdapter<POAServiceEntity> {

    public POAServiceAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ((ServiceHolder) holder).bind(mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the row's XML layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.poa_detail_service_item_view, parent, false);
        return new ServiceHolder(view);
    }

    class ServiceHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView nameText;
        private View notificationPoint;
        private View bottomLine;

        public ServiceHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            notificationPoint = itemView.findViewById(R.id.notification_point);
            bottomLine = itemView.findViewById(R.id.bottom_line);
        }

        public void bind(POAServiceEntity entity) {
            nameText.setText(entity.getName());
            // GONE, not INVISIBLE, so rows without new notifications reserve no space for the dot.
            notificationPoint.setVisibility(entity.isHasNewNotification() ? View.VISIBLE : View.GONE);
            // Whether the divider shows comes from the entity's own flag, which this adapter never
            // sets, so whatever fills the list decides it.
            bottomLine.setVisibility(entity.isIsBottomVisible()?View.VISIBLE:View.GONE);
        }
    }
}
