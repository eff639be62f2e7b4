/*
 * Builds an answer row in code as a vertical stack of three text views with 10dp padding. setData
 * fills the texts from a POAAnswerEntity. setStyle switches the row between list and full form and
 * between a grey and a clear ground. The two methods touch different properties, so they can be
 * called in either order.
 */
package com.drabetro.cloud.politicalofficialaccount.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabetro.cloud.politicalofficialaccount.entity.POAAnswerEntity;
import com.wondertek.cj_yun.R;

/**
 * An answer: the answering account, the answer and its date.
 */
public class POAAnswerView extends LinearLayout {
    private final TextView nameView;
    private final TextView contentView;
    private final TextView dateView;

    public POAAnswerView(Context context) {
        // Passes null attributes to the two-argument constructor, which builds the views.
        this(context, null);
    }

    public POAAnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.DIMEN_10DP);
        setPadding(padding, padding, padding, padding);
        nameView = new TextView(context);
        nameView.setTextColor(getResources().getColor(R.color.theme_color));
        addView(nameView);
        contentView = new TextView(context);
        contentView.setTextColor(getResources().getColor(R.color.color_333333));
        addView(contentView);
        dateView = new TextView(context);
        addView(dateView);
    }

    public void setData(POAAnswerEntity answer) {
        nameView.setText(getResources().getString(R.string.poa_answer_from, answer.getAccountName()));
        contentView.setText(answer.getContent());
        dateView.setText(answer.getCreatedStr());
    }

    /**
     * In a list the answer shows at most three lines; boxed puts it on a grey ground.
     */
    public void setStyle(boolean inList, boolean boxed) {
        // Both branches set a value, so a view moved from list to full form loses the three-line
        // cap; Integer.MAX_VALUE means no limit.
        contentView.setMaxLines(inList ? 3 : Integer.MAX_VALUE);
        setBackgroundColor(boxed ? getResources().getColor(R.color.color_f4f4f4) : Color.TRANSPARENT);
    }
}
