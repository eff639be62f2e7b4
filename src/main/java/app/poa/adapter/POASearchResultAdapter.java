/*
 * Lists search results through SearchResultBinder, which decides each item's view type, whether
 * the item is enabled, and how it is bound. The hosting RecyclerViewWithHeaderFooter is kept and
 * passed to the binder on every bind.
 */
package app.poa.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.drabetro.cloud.politicalofficialaccount.entity.POASearchResultItemEntity;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;

import app.poa.adapter2.SearchResultBinder;

public class POASearchResultAdapter extends BaseRecyclerViewAdapter<POASearchResultItemEntity> {
    /**
     * It is final because it is fixed at construction and only forwarded to the binder.
     */
    private final RecyclerViewWithHeaderFooter recyclerView;

    public POASearchResultAdapter(RecyclerViewWithHeaderFooter recyclerView, Context context) {
        super(context);
        this.recyclerView = recyclerView;
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        SearchResultBinder.bind(recyclerView,holder,mList.get(position));
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return SearchResultBinder.createHolder(parent,viewType);
    }


    @Override
    public int getCustomViewType(int position) {
        // createHolder receives this per-item type, so each holder matches its result kind.
        return SearchResultBinder.getViewType(mList.get(position));
    }

    @Override
    public boolean isEnabled(int position) {
        // Enablement is decided per item by the binder rather than being true for every row.
        return SearchResultBinder.isEnabled(mList.get(position));
    }



}
