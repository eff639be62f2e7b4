/*
 * Builds a question row in code: a top row with avatar, name and an answered label, then the
 * question and its date. setData copies a POAItemEntity into these views and loads the avatar
 * through the image loader. setStyle switches between list and full form and between a grey and a
 * clear ground, independently of the data.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.base.ImageOptionsUtils;
import com.drabetro.cloud.politicalofficialaccount.entity.POAItemEntity;
import com.drabetro.cloud.utils.ImageLoaderUtils;
import com.wondertek.cj_yun.R;

/**
 * A question: the asker's avatar and name, "answered" on the member's own answered questions, the
 * question and its date.
 */
public class POAQuestionView extends LinearLayout {
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView answeredView;
    private final TextView questionView;
    private final TextView dateView;

    /**
     * Only the attributes constructor exists, so the view is made from XML or with explicit attrs,
     * which may be null.
     */
    public POAQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        LinearLayout top = new LinearLayout(context);
        int avatarSize = getResources().getDimensionPixelSize(R.dimen.DIMEN_20DP);
        avatarView = new ImageView(context);
        top.addView(avatarView, new LayoutParams(avatarSize, avatarSize));
        nameView = new TextView(context);
        nameView.setPadding(padding, 0, padding, 0);
        // Width 0 with weight 1 lets the name take all the space the avatar and label leave, which
        // pushes the label to the right end.
        top.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        answeredView = new TextView(context);
        answeredView.setText(R.string.poa_answered);
        answeredView.setTextColor(getResources().getColor(R.color.color_f15d1c));
        top.addView(answeredView);
        addView(top);
        questionView = new TextView(context);
        questionView.setTextColor(getResources().getColor(R.color.color_333333));
        addView(questionView);
        dateView = new TextView(context);
        addView(dateView);
    }

    public void setData(POAItemEntity item) {
        ImageLoaderUtils.displayImageWithOptions(item.getMemberAvatar(), avatarView, ImageOptionsUtils.getListOptions(16));
        nameView.setText(item.getNickname());
        // GONE rather than INVISIBLE, so without an answer the name also takes the label's space.
        answeredView.setVisibility(item.isHasAnswer() ? View.VISIBLE : View.GONE);
        questionView.setText(item.getQuestion());
        dateView.setText(item.getCreatedStr());
    }

    /**
     * In a list the question shows at most three lines; boxed puts it on a grey ground.
     */
    public void setStyle(boolean inList, boolean boxed) {
        // Both branches set the limit, so a view restyled from list to full form drops the
        // three-line cap.
        questionView.setMaxLines(inList ? 3 : Integer.MAX_VALUE);
        setBackgroundColor(boxed ? getResources().getColor(R.color.color_f4f4f4) : Color.TRANSPARENT);
    }
}
