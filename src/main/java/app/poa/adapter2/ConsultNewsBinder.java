/*
 * Inflates the consult row layout and fills it from a ConsultNewsItem. The holder keeps no view
 * references, so bind looks up each view by id on every call.
 */
package app.poa.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.wondertek.cj_yun.R;

/**
 * Rows of consults: title, the department asked, date, and whether it was replied to.
 */
public class ConsultNewsBinder {

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_consult_item, parent, false);
        return new RecyclerViewWithHeaderFooter.ViewHolder(view);
    }

    public static void bind(RecyclerViewWithHeaderFooter.ViewHolder holder, ConsultNewsItem item) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_title)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.tv_abstract)).setText(item.getDepartment());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getCreatedStr());
        TextView statusView = view.findViewById(R.id.tv_status);
        // One isReplied flag picks both the status text and its colour. Replied rows get the
        // replied string in color_333333; the others get the waiting string in color_f15d1c.
        statusView.setText(item.isReplied() ? R.string.poa_consult_replied : R.string.poa_consult_waiting);
        statusView.setTextColor(view.getResources().getColor(item.isReplied() ? R.color.color_333333 : R.color.color_f15d1c));
    }
}
