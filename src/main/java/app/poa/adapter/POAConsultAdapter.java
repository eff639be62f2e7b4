/*
 * Lists consult detail items, with POAConsultDetailBinder choosing each row's type, building its
 * holder and filling it.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POAConsultDetailItemEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.POAConsultDetailBinder;

public class POAConsultAdapter extends BaseRecyclerViewAdapter<POAConsultDetailItemEntity> {

    public POAConsultAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        POAConsultDetailBinder.bind(holder,mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return POAConsultDetailBinder.createHolder(parent,viewType);
    }


    @Override
    public int getCustomViewType(int position) {
        // The type depends only on the item, and createHolder receives this same type, so each
        // item gets a holder the binder can fill.
        return POAConsultDetailBinder.getViewType(mList.get(position));
    }
}
