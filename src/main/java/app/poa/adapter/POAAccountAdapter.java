/*
 * Lists official accounts through POAAccountBinder, with an optional cap on how many rows appear.
 * While limit is positive, getCount trims the list and getCustomViewType asks the binder for a
 * type that depends on the list, the position and the limit. bindItem also marks which row hides
 * its bottom line before binding.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POAAccountEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.POAAccountBinder;

public class POAAccountAdapter extends BaseRecyclerViewAdapter<POAAccountEntity> {


    /**
     * Zero or negative means no cap, since getCount and getCustomViewType both test for a positive
     * value.
     */
    private int limit;

    public POAAccountAdapter(Context context) {
        super(context);
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        // Only the last item hides its bottom line; a former last row shows it again after an
        // append.
        mList.get(position).setIsBottomVisible(position != mList.size() - 1);
        // The view type is computed again here so the binder knows which holder layout it is
        // filling.
        POAAccountBinder.bind(holder, mList.get(position), POAAccountBinder.getViewType(mList, position, limit));
    }


    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return POAAccountBinder.createHolder(parent, viewType);
    }



    @Override
    public int getCount() {
        // With a limit set, at most that many items are shown
        if (limit <= 0) return super.getCount();
        else {
            // For example, with limit 3 a list of 5 gives 3 and a list of 2 falls back to
            // super.getCount().
            return mList.size() >= limit ? limit : super.getCount();
        }
    }

    @Override
    public int getCustomViewType(int position) {
        // Without a limit the base class picks the type, so the binder's list-aware types apply
        // only in capped mode.
        if (limit > 0) return POAAccountBinder.getViewType(mList, position, limit);
        return super.getCustomViewType(position);
    }
}
