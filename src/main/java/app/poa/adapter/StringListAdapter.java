/*
 * Lists plain strings through StringListBinder, optionally capped to a number of rows. bindItem
 * gives the binder the whole list, the position, this adapter and the listener, so the binder can
 * read other entries and act on the adapter. getCount applies the cap whenever limit is positive.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.StringListBinder;

public class StringListAdapter extends BaseRecyclerViewAdapter<String> {

    private StringListBinder.ListItemListener listener;
    /**
     * Zero or negative means no cap. The cap is set through setLimit, which refreshes the list.
     */
    private int limit;

    public void setLimit(int limit) {
        this.limit = limit;
        // The refresh makes getCount apply the new cap at once. setListener does not refresh, so
        // it affects only later binds.
        notifyDataSetChanged();
    }

    public void setListener(StringListBinder.ListItemListener listener) {
        this.listener = listener;
    }

    public StringListAdapter(Context context) {
        super(context);
    }


    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        StringListBinder.bind(holder,mList,position,StringListAdapter.this,listener);
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return StringListBinder.createHolder(parent,viewType);
    }

    @Override
    public int getCount() {
        // With a limit set, at most that many items are shown
        if (limit>0 && mList.size()>limit){
            return limit;
        }else {
            // For example, with limit 3, a list of 5 shows 3 rows and a list of 2 falls back to
            // super.getCount().
            return super.getCount();
        }
    }
}
