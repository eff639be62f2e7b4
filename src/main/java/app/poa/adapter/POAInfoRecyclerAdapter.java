/*
 * Lists account info items through POAInfoRecyclerBinder and keeps the hosting
 * RecyclerViewWithHeaderFooter so each bind can refer to it. The view type comes from the item and
 * reaches createHolder, and bindItem passes the list view, the holder and the item.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.POAInfoRecyclerBinder;

public class POAInfoRecyclerAdapter extends BaseRecyclerViewAdapter<POAInfoItemEntity> {

    /**
     * This is set once in the constructor and passed to the binder on every bind.
     */
    private RecyclerViewWithHeaderFooter recyclerView;
    public POAInfoRecyclerAdapter( Context context, RecyclerViewWithHeaderFooter recyclerView) {
        super(context);
        this.recyclerView=recyclerView;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        POAInfoRecyclerBinder.bind(recyclerView,holder,mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return POAInfoRecyclerBinder.createHolder(parent,viewType);
    }


    @Override
    public int getCustomViewType(int position) {
        // Typing by item lets the binder return a holder that bindItem can fill for that item.
        return POAInfoRecyclerBinder.getViewType(mList.get(position));
    }

}
