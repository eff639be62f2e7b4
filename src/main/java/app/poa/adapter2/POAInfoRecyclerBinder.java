package app.poa.adapter2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.politicalofficialaccount.entity.POAInfoItemEntity;

import app.consult.adapter2.ConsultItemBinder;

/**
 * Rows of government information in a list with header views; a row is drawn as
 * {@link POAInfoBinder} draws it, and a tap opens the item's page.
 */
public class POAInfoRecyclerBinder {

    /**
     * Uses the same types as POAInfoBinder, so holders from either class bind alike.
     */
    public static int getViewType(POAInfoItemEntity item) {
        return POAInfoBinder.getViewType(item);
    }

    public static RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        return POAInfoBinder.createHolder(parent, viewType);
    }

    /** The row needs nothing of the list it is shown in. */
    public static void bind(RecyclerViewWithHeaderFooter recyclerView, RecyclerViewWithHeaderFooter.ViewHolder holder,
                            POAInfoItemEntity item) {
        POAInfoBinder.bind(holder, item);
    }

    /**
     * Only the URL matters; an item with an empty URL opens nothing.
     */
    public static void openItem(Activity activity, POAInfoItemEntity item, View view) {
        ConsultItemBinder.openUrl(activity, item.getUrl());
    }
}
