/*
 * Shows a list of consult departments, each row with a name and a check icon that appears only for
 * the selected entity. createHolder inflates the spinner-item layout and wraps it in a
 * DepartmentHolder. The holder sets the icon's color and glyph once when it is created. bindItem
 * only casts the holder and passes it the entity at that position from the base class's mList.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.consult.entity.ConsultDepartmentEntity;
import com.cmstopcloud.librarys.utils.BgTool;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.wondertek.cj_yun.R;

public class ConsultDepartmentAdapter extends BaseRecyclerViewAdapter<ConsultDepartmentEntity> {
    public ConsultDepartmentAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ((DepartmentHolder)holder).bind(mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the layout parameters declared on the XML root are not
        // applied to the row.
        View view= View.inflate(parent.getContext(),R.layout.poa_consult_rank_spinner_item_view,null);
        return new DepartmentHolder(parent.getContext(),view);
    }

    class DepartmentHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private TextView nameText;
        private TextView selectIcon;

        public DepartmentHolder(Context context, View itemView) {
            super(itemView);
            nameText=itemView.findViewById(R.id.tv_name);
            selectIcon=itemView.findViewById(R.id.select_icon);
            // The theme color is set once per holder, before the check glyph is applied, so every
            // recycled row keeps it.
            selectIcon.setTextColor(ActivityUtils.getThemeColor(context));
            BgTool.setTextColorAndIcon(context, selectIcon, R.string.text_icon_check);
        }

        public void bind(ConsultDepartmentEntity entity){
            nameText.setText(entity.getName());
            // GONE, not INVISIBLE, so an unselected row does not reserve space for the icon.
            selectIcon.setVisibility(entity.isSelected()?View.VISIBLE:View.GONE);
        }
    }
}
