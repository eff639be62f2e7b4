/*
 * Adapts a list of comments to a ListView that uses two row layouts. An entry whose comment_id is
 * 0 is drawn as a section title, and any other entry as a full comment row. The support and oppose
 * maps are keyed by comment id and decide which counts show in the marked text and the theme
 * colour. setList replaces the rows and appendList extends them, while each state setter swaps in
 * a new map. Every one of these changes redraws the list.
 */
package com.drabetro.cloud.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drabetro.cloud.base.ActivityUtils;
import com.drabetro.cloud.entities.CommentEntity;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Comment rows of an article: a row with comment_id 0 is a section title (its content), any
 * other a comment with its author, text, and support and oppose counts, marked where the member
 * supported or opposed it.
 */
public class CommentAdapter extends BaseAdapter {
    /**
     * These values are used as view types, so they must stay within 0 to getViewTypeCount() minus
     * 1; here that is 0 and 1 out of 2.
     */
    private static final int TYPE_TITLE = 0;
    private static final int TYPE_COMMENT = 1;

    private final Context context;
    private final List<CommentEntity> list = new ArrayList<>();
    /**
     * Only whether a comment id is present as a key counts; the Boolean values themselves are
     * never read.
     */
    private HashMap<Long, Boolean> supportedStates = new HashMap<>();
    private HashMap<Long, Boolean> opposedStates = new HashMap<>();
    /** The topic the comments belong to. */
    private long topicId;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    /**
     * The copy is taken before clearing, so even passing this adapter's own list keeps its rows; a
     * null argument throws.
     */
    public void setList(List<CommentEntity> comments) {
        List<CommentEntity> copy = new ArrayList<>(comments);
        list.clear();
        list.addAll(copy);
        notifyDataSetChanged();
    }

    public void appendList(List<CommentEntity> comments) {
        list.addAll(comments);
        notifyDataSetChanged();
    }

    /**
     * The given map is kept as it is, so later changes to it show on the next redraw.
     */
    public void setSupportedStates(HashMap<Long, Boolean> states) {
        supportedStates = states;
        notifyDataSetChanged();
    }

    public void setOpposedStates(HashMap<Long, Boolean> states) {
        opposedStates = states;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CommentEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Title rows all share the id 0.
        return list.get(position).comment_id;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).comment_id == 0 ? TYPE_TITLE : TYPE_COMMENT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentEntity comment = list.get(position);
        // ListView recycles views by their type, so a recycled convertView already has the layout
        // that matches this branch.
        if (getItemViewType(position) == TYPE_TITLE) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.comment_title_item, parent, false);
            }
            ((TextView) convertView.findViewById(R.id.comment_section_title)).setText(comment.content);
            return convertView;
        }
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.comment_name)).setText(comment.passport == null ? null : comment.passport.nickname);
        ((TextView) convertView.findViewById(R.id.comment_content)).setText(comment.content);
        // The resource is a format string given the count as its argument, so a count of 5 reads
        // either in its marked wording or in its plain one.
        mark((TextView) convertView.findViewById(R.id.comment_support), supportedStates.containsKey(comment.comment_id),
                R.string.comment_supported, R.string.comment_support, comment.support_count);
        mark((TextView) convertView.findViewById(R.id.comment_oppose), opposedStates.containsKey(comment.comment_id),
                R.string.comment_opposed, R.string.comment_oppose, comment.oppose_count);
        return convertView;
    }

    private void mark(TextView view, boolean marked, int markedText, int text, int count) {
        view.setText(context.getString(marked ? markedText : text, count));
        // A marked count takes the theme colour, and an unmarked one takes the grey resource.
        view.setTextColor(marked ? ActivityUtils.getThemeColor(context) : ContextCompat.getColor(context, R.color.color_8e8e93));
    }
}
