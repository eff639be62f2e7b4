/*
 * Binds official accounts into rows with avatar, name, follower and article counts and a follow
 * button, for the list in AttentionListFragment. The requesting flag and progress dialog belong to
 * the adapter, not to a holder. While any row's subscribe or unsubscribe request is pending, taps
 * on every row's button are ignored. Each request keeps the entity it was sent for, and a success
 * with data 1 sets that entity's issubscribed value and redraws all rows through
 * notifyDataSetChanged. A successful subscribe also posts the entity on EventBus, where
 * AttentionHomeFragment.openNew receives it.
 */
package app.platform.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drabetro.cloud.adapters.RecyclerAdapter;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.DialogUtils;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.wondertek.cj_yun.R;

import de.greenrobot.event.EventBus;

public class UnsubscribedPlatformAdapter extends RecyclerAdapter<PlatformDetailEntity> {

    private RecyclerAdapter.OnItemClickListener clickListener;
    /**
     * Set when any row starts a request and cleared by that request's answer.
     */
    private boolean requesting;
    private Dialog progressDialog;

    public UnsubscribedPlatformAdapter(Context context, RecyclerAdapter.OnItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        // One dialog for the adapter, like the request flag, so each answer closes the dialog that
        // was shown.
        progressDialog = DialogUtils.getInstance(context).createProgressDialog("");
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates UnsubscribedViewHolder.
        UnsubscribedViewHolder viewHolder = (UnsubscribedViewHolder) holder;
        PlatformDetailEntity entity = list.get(position);
        viewHolder.bind(entity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_no_attention, parent, false);
        return new UnsubscribedViewHolder(view, clickListener);
    }

    class UnsubscribedViewHolder extends ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView fansNumView;
        private TextView articleNumView;
        private TextView attentionButton;

        /**
         * Set by bind and read by the button handler and both requests; bind with null keeps the
         * previous entity and views.
         */
        private PlatformDetailEntity entity;

        public UnsubscribedViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            this.avatarView = itemView.findViewById(com.zt.player.R.id.icon);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.articleNumView = itemView.findViewById(R.id.tv_article_num);
            this.fansNumView = itemView.findViewById(R.id.tv_fans_num);
            this.attentionButton = itemView.findViewById(R.id.tv_attention);
            attentionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Issubscribed 1 means subscribed, so the tap unsubscribes; any other value
                    // subscribes.
                    if (1 == entity.getIssubscribed()){
                        unsubscribe();
                    }else {
                        subscribe();
                    }
                }
            });

        }

        private void updateAttentionButton(int isSubscribed) {
            // 1 gives the 已关注 label in color_8e8e93 on a shape built from DIMEN_24DP and
            // color_f6f6f6; any other value gives + 关注 in color_ffffff on shape_ellipse_e32416.
            if (1 == isSubscribed) {
                attentionButton.setText("已关注");
                attentionButton.setTextColor(context.getResources().getColor(R.color.color_8e8e93));
                attentionButton.setBackground(ShapeUtils.createRectangleGradientDrawable(context.getResources().getDimension(R.dimen.DIMEN_24DP), context.getResources().getColor(R.color.color_f6f6f6)));
            } else {
                attentionButton.setText("+ 关注");
                attentionButton.setTextColor(context.getResources().getColor(R.color.color_ffffff));
                attentionButton.setBackground(context.getResources().getDrawable(R.drawable.shape_ellipse_e32416));
            }
        }

        private void showToast(int resId) {
            ToastUtils.show(context, resId);
        }

        public void bind(PlatformDetailEntity entity) {
            if (null == entity) return;
            this.entity = entity;

            ImageLoaderUtils.displayImageWithOptions(entity.getAvatar(), avatarView,
                    ImageOptionsUtils.getListOptions(16));
            nameView.setText(entity.getAccountName());
            // The follower count shows only when getIssubscribeNum() and getSubscribeNum() are
            // both non-zero. Example: 1 and 25 shows 关注  25, while 1 and 0, or 0 and any count,
            // hides the view.
            if (entity.getIssubscribeNum()==0 || entity.getSubscribeNum() == 0 ){
                fansNumView.setVisibility(View.GONE);
            }else {
                fansNumView.setText("关注  " + entity.getSubscribeNum());
                // Visibility is set in both branches because holders are reused, so a row hidden
                // for one entity shows again for the next.
                fansNumView.setVisibility(View.VISIBLE);
            }

            // The article count is always shown, with getContent_num() appended as it stands.
            articleNumView.setText("文章  " + entity.getContent_num());
            updateAttentionButton(entity.getIssubscribed());
        }

        public void subscribe() {
            // The flag belongs to the adapter, so a tap on any row is also dropped while another
            // row's request runs.
            if (requesting) {
                return;
            }
            progressDialog.show();
            requesting = true;
            // The answer is for this account, even if the holder shows another row by then.
            final PlatformDetailEntity account = entity;
            CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(context),
                    account.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                        @Override
                        public void onSuccess(PlatformCommon platformCommon) {
                            // Data 1 means the subscription took; any other value leaves the
                            // account unchanged and shows attentioned_label.
                            if (platformCommon.getData() == 1) {
                                account.setIssubscribed(1);
                                // Binds the rows again, so whichever row shows the account updates.
                                notifyDataSetChanged();
                                // The post reaches openNew of any registered
                                // AttentionHomeFragment; unsubscribing posts nothing.
                                EventBus.getDefault().post(account);
                                showToast(R.string.attention_success);
                            } else {
                                showToast(R.string.attentioned_label);
                            }
                            // Every answer clears the shared flag and closes the shared dialog, so
                            // all rows accept taps again.
                            requesting = false;
                            progressDialog.dismiss();
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(R.string.attention_fail);
                            requesting = false;
                            progressDialog.dismiss();
                        }
                    });
        }

        public void unsubscribe() {

            if (requesting) {
                return;
            }
            requesting = true;
            progressDialog.show();
            final PlatformDetailEntity account = entity;
            CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(context),
                    account.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                        @Override
                        public void onSuccess(PlatformCommon platformCommon) {
                            // A null answer changes nothing and shows no toast, but still closes
                            // the dialog and clears the flag below.
                            if (null != platformCommon) {
                                if (platformCommon.getData() == 1) {
                                    // Setting 0 makes the next bind show the subscribe state,
                                    // since bind reads the stored value.
                                    account.setIssubscribed(0);
                                    notifyDataSetChanged();
                                    showToast(R.string.attention_cancel_success);
                                } else {
                                    showToast(R.string.attention_cancel_fail);
                                }
                            }
                            progressDialog.dismiss();
                            requesting = false;
                        }

                        @Override
                        public void onFailure(String message) {
                            showToast(R.string.attention_cancel_fail);
                            requesting = false;
                            progressDialog.dismiss();
                        }
                    });

        }
    }
}
