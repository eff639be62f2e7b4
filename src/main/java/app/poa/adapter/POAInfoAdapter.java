/*
 * Lists account info items, with POAInfoBinder choosing each row's type from its item, building a
 * matching holder and binding the item's data into it.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.POAInfoBinder;

public class POAInfoAdapter extends BaseRecyclerViewAdapter<POAInfoItemEntity> {
    public POAInfoAdapter(Context context) {
        super(context);
    }
    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        POAInfoBinder.bind(holder,mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return POAInfoBinder.createHolder(parent,viewType);
    }


    @Override
    public int getCustomViewType(int position) {
        // The item alone decides the type that createHolder later receives, so holder and item
        // always match.
        return POAInfoBinder.getViewType(mList.get(position));
    }
}
