/*
 * Draws every consult detail row from one layout, using the entity's type directly as the view
 * type. This lets createHolder tint reply rows once, when the view is made. bind then sets the
 * name, content and time.
 */
package app.poa.adapter2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.wondertek.cj_yun.R;

/**
 * Rows of a consult: who, what and when; replies sit on a grey ground.
 */
public class POAConsultDetailBinder {

    public static int getViewType(POAConsultDetailItemEntity item) {
        // The type is passed through unchanged, so reply and other rows are recycled apart and a
        // grey holder is never handed a non-reply row.
        return item.getType();
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.poa_consult_detail_item, parent, false);
        if (viewType == POAConsultDetailItemEntity.TYPE_REPLY) {
            // The ground is set at creation rather than in bind; this holds only because the view
            // type keeps reply holders separate.
            view.setBackgroundColor(parent.getResources().getColor(R.color.color_f4f4f4));
        }
        return new RecyclerViewWithHeaderFooter.ViewHolder(view);
    }

    public static void bind(RecyclerViewWithHeaderFooter.ViewHolder holder, POAConsultDetailItemEntity item) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) view.findViewById(R.id.tv_content)).setText(item.getContent());
        ((TextView) view.findViewById(R.id.tv_time)).setText(item.getCreatedStr());
    }
}
