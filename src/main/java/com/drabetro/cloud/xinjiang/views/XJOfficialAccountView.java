/*
 * Custom LinearLayout that shows one official account's card: avatar, name, description, fan and
 * article counts, a follow button and a Q&A entry. setAccount must be called first, because it
 * fills the views, stores the account id that later requests send, and sets the follow state. A
 * tap on the follow button sends a subscribe or unsubscribe request chosen by that state. The
 * request callback then updates the button, shows a toast and tells the registered listener. The
 * requesting flag allows only one of these requests at a time, and a tap on the Q&A icon opens the
 * account's Q&A home screen.
 */
package com.drabetro.cloud.xinjiang.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.base.ShapeUtils;
import com.drabetro.cloud.base.TemplateManager;
import com.drabetro.cloud.officialaccount.activity.PlatformQaHomeActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformCommon;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.OpenCmsClient;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.cmstopcloud.librarys.utils.AnimationUtil;
import com.cmstopcloud.librarys.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

/**
 * 新疆自定义公众号关注View
 */
public class XJOfficialAccountView extends LinearLayout implements View.OnClickListener {

    /**
     * Context passed to the constructor; it is used to start the Q&A activity and its transition
     * animation.
     */
    private Context context;

    private ImageView topImageView;

    private ImageView authenticateImageView;

    private TextView nameTextView;

    private TextView attentionTextView;

    private TextView fansSumTextView;

    private TextView signatureTextView;

    private TextView articleSumTextView;

    private View qaView;

    /**
     * Set when a subscribe or unsubscribe request starts and cleared in every success and failure
     * callback. While it is set, further follow taps are ignored, so rapid taps cannot send
     * duplicate requests.
     */
    private boolean requesting;

    /**
     * Follow state shown by the button. onClick reads it to choose between subscribing and
     * unsubscribing, and only updateAttentionState writes it.
     */
    private boolean attentioned;

    private OnAttentionClickListener attentionClickListener;

    private OpenCmsClient subscribeCall;

    private OpenCmsClient unsubscribeCall;

    /**
     * Id of the shown account, set by setAccount and null until then. It is sent with the
     * subscribe, unsubscribe and Q&A requests.
     */
    private String accountId;

    public XJOfficialAccountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XJOfficialAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Both constructors end here, so the child views exist and the click listeners are wired
        // before setAccount can be called.
        initView(context);
    }

    protected void showToast(int stringId) {
        ToastUtils.show(getContext(), getContext().getString(stringId));
    }

    /**
     * Switches the button between the followed style (flat color_f6f6f6 fill, followed label, grey
     * text) and the unfollowed style (theme gradient, "＋ 关注", white text). It keeps attentioned in
     * step, so the next tap takes the opposite action.
     */
    private void updateAttentionState(boolean isAttention) {
        if (isAttention) {// 已经关注
            attentioned = true;
            // The same color is passed as both gradient stops, so the background shows no change
            // of color across its width.
            int focusBackgroundColor = getResources().getColor(R.color.color_f6f6f6);
            GradientDrawable background = ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_15DP),
                    new int[]{focusBackgroundColor, focusBackgroundColor},
                    GradientDrawable.Orientation.LEFT_RIGHT);

            attentionTextView.setBackground(background);
            attentionTextView.setText(getResources().getString(R.string.attentioned_label));
            attentionTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_8e8e93));
        } else {// 没有关注
            attentioned = false;
            GradientDrawable background = ShapeUtils.createRectangleGradientDrawable(getResources().getDimension(R.dimen.DIMEN_15DP),
                    TemplateManager.getGradientThemeColor(getContext()),
                    GradientDrawable.Orientation.LEFT_RIGHT);

            attentionTextView.setBackground(background);
            attentionTextView.setText("＋ 关注");
            attentionTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ffffff));
        }
    }

    /**
     * Keeps the context, inflates xj_official_account_view into this layout and caches its child
     * views. This view itself handles clicks on both the follow button and the Q&A icon.
     */
    private void initView(Context context) {
        this.context = context;
        inflate(context, R.layout.xj_official_account_view, this);
        topImageView = (ImageView) findViewById(R.id.top_img);
        authenticateImageView = (ImageView) findViewById(R.id.authenticate_img);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        attentionTextView = (TextView) findViewById(R.id.tv_attention);
        fansSumTextView = (TextView) findViewById(R.id.tv_fans_sum);
        signatureTextView = (TextView) findViewById(R.id.tv_signature);
        articleSumTextView = (TextView) findViewById(R.id.tv_article_sum);
        qaView = findViewById(R.id.iv_qa);
        qaView.setOnClickListener(this);
        attentionTextView.setOnClickListener(this);
    }

    /**
     * 关注公众号
     */
    public void subscribeOfficialAccount() {
        // Drops the tap while another follow request is pending. The flag is set before the
        // request goes out, so a second tap during the call also returns here.
        if (requesting) {
            return;
        }
        requesting = true;
        String memberId = AccountUtils.getMemberId(getContext());
        subscribeCall = CTMediaCloudRequest.getInstance().subscribeOA(memberId, accountId, PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(getContext()) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        // A data value of 1 means the follow took effect, so the state, toast and
                        // listener all update. Any other value leaves the button unchanged and
                        // shows the followed label as a toast.
                        if (common.getData() == 1) {
                            updateAttentionState(true);
                            showToast(R.string.attention_success);
                            if (attentionClickListener != null) {
                                attentionClickListener.onAttentionChanged(true);
                            }
                        } else {
                            showToast(R.string.attentioned_label);
                        }
                        // Cleared after either branch so the button accepts taps again.
                        requesting = false;
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_fail);
                        requesting = false;
                    }
                });
    }

    /**
     * 取消关注公众号
     */
    public void unsubscribeOfficialAccount() {
        if (requesting) {
            return;
        }
        requesting = true;
        String memberId = AccountUtils.getMemberId(getContext());
        unsubscribeCall = CTMediaCloudRequest.getInstance().unsubscribeOA(memberId, accountId, PlatformCommon.class,
                new CmsSubscriber<PlatformCommon>(getContext()) {
                    @Override
                    public void onSuccess(PlatformCommon common) {
                        // A null response skips the UI update but still reaches the line that
                        // clears requesting, so the button does not stay locked.
                        if (common != null) {
                            // Only data 1 switches the button back to unfollowed and notifies the
                            // listener; any other value reports a failed cancel.
                            if (common.getData() == 1) {
                                updateAttentionState(false);
                                showToast(R.string.attention_cancel_success);
                                if (attentionClickListener != null) {
                                    attentionClickListener.onAttentionChanged(false);
                                }
                            } else {
                                showToast(R.string.attention_cancel_fail);
                            }
                        }
                        requesting = false;
                    }

                    @Override
                    public void onFailure(String error) {
                        showToast(R.string.attention_cancel_fail);
                        requesting = false;
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The follow button toggles according to the current state; the Q&A icon opens the Q&A
        // home screen for accountId.
        switch (v.getId()) {
            case R.id.tv_attention:
                if (attentioned) {
                    unsubscribeOfficialAccount();
                } else {
                    subscribeOfficialAccount();
                }
                break;
            case R.id.iv_qa:// 去问答首页
                Intent qaIntent = new Intent(context, PlatformQaHomeActivity.class);
                // The Q&A screen receives the account id as the extra "accountid".
                qaIntent.putExtra("accountid", accountId);
                context.startActivity(qaIntent);
                AnimationUtil.setActivityAnimation(context, 0);
                break;
        }
    }

    /**
     * Registers the single listener that is told after a follow or unfollow succeeds. Passing null
     * removes it, since both callbacks check for null.
     */
    public void setOnAttentionClickListener(OnAttentionClickListener attentionClickListener) {
        this.attentionClickListener = attentionClickListener;
    }

    /**
     * Shows the account handed over by the screen and takes its follow state.
     */
    public void setAccount(PlatformDetailEntity account) {
        // The id is stored first so later follow and Q&A taps target this account. The follow
        // state comes from getIssubscribed, where 1 means followed and any other value means not
        // followed.
        accountId = account.getAccountId();
        ImageLoader.getInstance().displayImage(account.getAvatar(), topImageView, ImageOptionsUtils.getListOptions(16));
        nameTextView.setText(account.getAccountName());
        signatureTextView.setText(account.getDesc());
        fansSumTextView.setText("粉丝  " + account.getSubscribeNum());
        articleSumTextView.setText("文章  " + account.getContent_num());
        updateAttentionState(account.getIssubscribed() == 1);
    }

    public interface OnAttentionClickListener {
        /**
         * 关注状态改变
         *
         * @param isAttentioned 是否已关注
         */
        void onAttentionChanged(boolean isAttentioned);
    }
}
