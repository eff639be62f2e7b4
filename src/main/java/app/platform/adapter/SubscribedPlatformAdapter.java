/*
 * Binds official accounts into rows with avatar, name, summary and a follow button, and sends
 * subscribe or unsubscribe requests from that button. Each SubscribedViewHolder has its own
 * progress dialog and requesting flag. A second tap on the same row is therefore ignored until its
 * answer arrives, while other rows may send requests at the same time. Only an answer with data 1
 * changes the bound entity's issubscribed value and the button; other answers just show a toast.
 * The click listener given to the constructor is handed to every holder's base ViewHolder.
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

public class SubscribedPlatformAdapter extends RecyclerAdapter<PlatformDetailEntity> {

    private RecyclerAdapter.OnItemClickListener clickListener;

    public SubscribedPlatformAdapter(Context context, RecyclerAdapter.OnItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates SubscribedViewHolder.
        SubscribedViewHolder viewHolder = (SubscribedViewHolder) holder;
        PlatformDetailEntity entity = list.get(position);
        viewHolder.bind(entity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_platform_home_attention, parent, false);
        return new SubscribedViewHolder(view, clickListener);
    }

    class SubscribedViewHolder extends ViewHolder {

        private ImageView avatarView;
        private TextView nameView;
        private TextView summaryView;
        private TextView attentionButton;
        /**
         * Set by bind and read by the button handler and both requests; bind with null keeps the
         * previous entity and views.
         */
        private PlatformDetailEntity entity;
        private final Dialog progressDialog;
        /**
         * True from the start of a request until its answer; it is kept per holder, so it guards
         * only this row.
         */
        private boolean requesting;


        public SubscribedViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener);
            this.avatarView = itemView.findViewById(com.zt.player.R.id.icon);
            this.nameView = itemView.findViewById(R.id.tv_name);
            this.summaryView = itemView.findViewById(R.id.tv_summary);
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
            // Made once per holder with an empty message and reused by every request from this
            // row.
            progressDialog = DialogUtils.getInstance(context).createProgressDialog("");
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
            summaryView.setText(entity.getDesc());
            // Bind sets the button from the entity's stored value, so a reused holder shows this
            // entity's state rather than the previous row's.
            updateAttentionButton(entity.getIssubscribed());
        }

        public void subscribe() {
            // A tap while this row's request is pending is dropped, so one row never has two
            // requests in flight.
            if (requesting) {
                return;
            }
            progressDialog.show();
            requesting = true;
            CTMediaCloudRequest.getInstance().subscribeOA(AccountUtils.getMemberId(context),
                    entity.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                        @Override
                        public void onSuccess(PlatformCommon platformCommon) {
                            // Data 1 means the subscription took; any other value leaves entity
                            // and button as they were and shows attentioned_label.
                            if (platformCommon.getData() == 1) {
                                updateAttentionButton(1);
                                entity.setIssubscribed(1);
                                // Unlike UnsubscribedPlatformAdapter, a subscribe here posts no
                                // event, so AttentionHomeFragment.openNew is not reached.
                                showToast(R.string.attention_success);
                            } else {
                                showToast(R.string.attentioned_label);
                            }
                            // Every answer, success or failure, clears the flag and closes the
                            // dialog, so the button works again.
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
            CTMediaCloudRequest.getInstance().unsubscribeOA(AccountUtils.getMemberId(context),
                    entity.getAccountId(), PlatformCommon.class, new CmsSubscriber<PlatformCommon>(context) {
                        @Override
                        public void onSuccess(PlatformCommon platformCommon) {
                            // A null answer changes nothing and shows no toast, but still closes
                            // the dialog and clears the flag below.
                            if (null != platformCommon) {
                                if (platformCommon.getData() == 1) {
                                    // Button and entity both go to 0, so a later bind of this
                                    // entity shows the subscribe state.
                                    updateAttentionButton(0);
                                    entity.setIssubscribed(0);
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
