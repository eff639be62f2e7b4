/*
 * Adapts PlatformItem rows of the official-account feed into two kinds of holder, chosen per row
 * by content type. Post rows show a title, a source line and a read or unread title colour. The
 * recommend row holds a nested list of accounts and keeps the list it was last bound to. Its
 * follow-all button sends one subscribe request per account not yet followed. All the callbacks
 * share one answer count, so the toast and the ConcernEvent come once, after the last reply. A tap
 * on a nested account opens that account's detail screen.
 */
package app.platformlist;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cmstopcloud.librarys.utils.ToastUtils;
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter;
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter;
import com.drabetro.cloud.adapters.RecyclerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.officialaccount.activity.PublicPlatformDetailActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.officialaccount.entity.PlatformItem;
import com.drabetro.common.ConcernEvent;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

import app.platform.adapter.SubscribedPlatformAdapter;
import app.util.TransitionUtils;
import de.greenrobot.event.EventBus;

/**
 * Rows of the official-account feed: posts, and the card of recommended accounts (content type
 * -117), which opens nothing when tapped.
 */
public class PlatformListAdapter extends BaseRecyclerViewAdapter<PlatformItem> {
    /**
     * Content type that marks a row as the recommended-accounts card; getCustomViewType maps it to
     * VIEW_TYPE_RECOMMEND.
     */
    public static final int CONTENT_TYPE_RECOMMEND = -117;
    /** View type of the recommended-accounts card. */
    private static final int VIEW_TYPE_RECOMMEND = 6;

    /**
     * Kept for starting screens, building the nested adapter and sending follow requests, all of
     * which are given an Activity rather than mContext.
     */
    private final Activity activity;

    /** @param recyclerView the list that shows the rows */
    public PlatformListAdapter(Activity activity, RecyclerViewWithHeaderFooter recyclerView) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public int getCustomViewType(int position) {
        // Any other content type gives 0, so each such row gets a PostHolder; for example, content
        // type 3 gives 0 and -117 gives 6.
        return getItem(position).getContent_type() == CONTENT_TYPE_RECOMMEND ? VIEW_TYPE_RECOMMEND : 0;
    }

    @Override
    public RecyclerViewWithHeaderFooter.ViewHolder createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == VIEW_TYPE_RECOMMEND) {
            return new RecommendHolder(inflater.inflate(R.layout.item_platform_recommend, parent, false));
        }
        return new PostHolder(inflater.inflate(R.layout.item_platform_news, parent, false));
    }

    @Override
    public void bindItem(RecyclerViewWithHeaderFooter.ViewHolder holder, int position) {
        PlatformItem item = getItem(position);
        // The holder class that createHolder picked from the view type decides the bind. The
        // recommend card is bound to the item's first_recommend list, not to the item itself.
        if (holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).bind(item.getFirst_recommend());
        } else {
            ((PostHolder) holder).bind(item);
        }
    }

    class PostHolder extends RecyclerViewWithHeaderFooter.ViewHolder {
        private final TextView titleView;
        private final TextView sourceView;
        /**
         * The title's own colours from the layout, captured once so a recycled holder can restore
         * the unread look after it has shown a read row.
         */
        private final ColorStateList unreadColor;

        PostHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            sourceView = itemView.findViewById(R.id.tv_source);
            unreadColor = titleView.getTextColors();
        }

        void bind(PlatformItem item) {
            titleView.setText(item.getTitle());
            // Account name and published time, separated by two spaces.
            sourceView.setText(item.getAccountName() + "  " + item.getPublished());
            // A row counts as read when the server flags it (isReaded is 1) or the device holds a
            // read mark under "PLATFORM" plus the content id. For example, content id 42 is looked
            // up as the key "PLATFORM42".
            if (item.getIsReaded() == 1 || TransitionUtils.isRead(mContext, "PLATFORM" + item.getContentId())) {
                titleView.setTextColor(ContextCompat.getColor(mContext, R.color.color_8e8e93));
            } else {
                // Holders are recycled, so this branch is needed; without it a title greyed for a
                // read row would stay grey on an unread one.
                titleView.setTextColor(unreadColor);
            }
        }
    }

    /**
     * The recommended accounts, each with its follow button, and a button that follows all of
     * them; once they are followed the screens reload through a ConcernEvent.
     */
    class RecommendHolder extends RecyclerViewWithHeaderFooter.ViewHolder
            implements RecyclerAdapter.OnItemClickListener {
        /**
         * Created once per holder, with the holder as its click listener; each bind only swaps its
         * list.
         */
        private final SubscribedPlatformAdapter accountsAdapter;
        /**
         * The list from the last bind; followAll reads it and updates its entries in place.
         */
        private List<PlatformDetailEntity> accounts;

        RecommendHolder(View itemView) {
            super(itemView);
            RecyclerView accountsView = itemView.findViewById(R.id.rv_recommend);
            accountsView.setLayoutManager(new LinearLayoutManager(mContext));
            accountsAdapter = new SubscribedPlatformAdapter(activity, this);
            accountsView.setAdapter(accountsAdapter);
            itemView.findViewById(R.id.tv_key_concern).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    followAll();
                }
            });
        }

        void bind(List<PlatformDetailEntity> accounts) {
            this.accounts = accounts;
            accountsAdapter.setList(activity, accounts);
        }

        @Override
        public void onItemClick(View view, int position) {
            Intent intent = new Intent(activity, PublicPlatformDetailActivity.class);
            // The position belongs to the nested adapter's list, so the account id is taken from
            // that list, not from the feed item.
            intent.putExtra("accountid", accountsAdapter.getList().get(position).getAccountId());
            activity.startActivity(intent);
        }

        /** Follows each account not followed yet; the event is posted when all have answered. */
        private void followAll() {
            // Only accounts whose issubscribed is not 1 are requested; for example, of three
            // accounts with one already followed, two requests go out.
            final List<PlatformDetailEntity> pending = new ArrayList<>();
            for (PlatformDetailEntity account : accounts) {
                if (account.getIssubscribed() != 1) {
                    pending.add(account);
                }
            }
            // With nothing left to follow, the event is posted at once, with no request and no
            // toast.
            if (pending.isEmpty()) {
                EventBus.getDefault().post(new ConcernEvent());
                return;
            }
            // One-element arrays let every anonymous callback below change the same count and
            // flag.
            final int[] answers = {0};
            final boolean[] followed = {false};
            String memberId = AccountUtils.getMemberId(activity);
            for (final PlatformDetailEntity account : pending) {
                CTMediaCloudRequest.getInstance().subscribeOA(memberId, account.getAccountId(), PlatformCommon.class,
                        new CmsSubscriber<PlatformCommon>(activity) {
                            @Override
                            public void onSuccess(PlatformCommon common) {
                                // Only a reply whose data is 1 counts as a follow. The entry is
                                // marked in place so the nested list shows it as followed after
                                // the refresh below.
                                if (common != null && common.getData() == 1) {
                                    account.setIssubscribed(1);
                                    followed[0] = true;
                                }
                                // Success and failure both count as an answer, so the final step
                                // still runs when some requests fail.
                                answered();
                            }

                            @Override
                            public void onFailure(String error) {
                                answered();
                            }

                            private void answered() {
                                // Returns until the answers reach the number of requests. With two
                                // pending, the first answer makes the count 1 and returns; the
                                // second makes it 2 and goes on.
                                if (++answers[0] < pending.size()) {
                                    return;
                                }
                                accountsAdapter.notifyDataSetChanged();
                                // One successful follow is enough for the success toast; the
                                // failure toast shows only when no request followed.
                                ToastUtils.show(activity, followed[0] ? R.string.attention_success : R.string.attention_fail);
                                if (followed[0]) {
                                    // The screens are told to reload only when at least one
                                    // account was actually followed.
                                    EventBus.getDefault().post(new ConcernEvent());
                                }
                            }
                        });
            }
        }
    }
}
