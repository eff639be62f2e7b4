/*
 * Builds the list rows for service items: each row is a newly created POAServiceView that fills
 * the list's width and wraps its content height. Binding hands the item entity and its type id to
 * the view.
 */
package app.poa.adapter2;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAServiceItemEntity;
import com.drabetro.cloud.politicalofficialaccount.view.POAServiceView;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

/**
 * 政务号服务ViewHolder构建器
 */
public class POAServiceViewHolders {

    /**
     * 创建服务ViewHolder
     */
    public static RecyclerViewWithHeaderFooter.BaseViewHolder createViewHolder(ViewGroup parent, int viewType) {
        // Each call creates a new view from the parent's context.
        POAServiceView view = new POAServiceView(parent.getContext());
        return new ServiceViewHolder(view);
    }

    /**
     * 绑定服务数据
     */
    public static void bindServiceItem(RecyclerViewWithHeaderFooter.BaseViewHolder holder, POAServiceItemEntity item) {
        ((ServiceViewHolder) holder).bind(item);
    }

    /**
     * 服务ViewHolder
     */
    public static class ServiceViewHolder extends RecyclerViewWithHeaderFooter.BaseViewHolder {
        private POAServiceView serviceView;

        public ServiceViewHolder(View itemView) {
            super(itemView);
            // The item view must be a POAServiceView, or this cast throws ClassCastException.
            this.serviceView = (POAServiceView) itemView;
            // The view is created in code without a parent, so it is given RecyclerView layout
            // params with full width and wrapped height.
            this.serviceView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
        }

        public void bind(POAServiceItemEntity item) {
            // The type id is read from the same item and passed alongside it.
            serviceView.setData(item, item.getType_id());
        }
    }
}
