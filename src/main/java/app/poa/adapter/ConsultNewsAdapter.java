/*
 * Lists consult news items by handing all view work to ConsultNewsBinder. createHolder forwards
 * the parent and view type to the binder, and bindItem forwards the holder with the item from
 * mList, so row layout and content are both decided there.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.consult.entity.ConsultNewsItem;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.ConsultNewsBinder;

public class ConsultNewsAdapter extends BaseRecyclerViewAdapter<ConsultNewsItem> {

    public ConsultNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        ConsultNewsBinder.bind(holder,mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return ConsultNewsBinder.createHolder(parent,viewType);
    }




}
