/*
 * Shows NewItem entries as TV broadcast rows with a rounded thumbnail, a title, a fixed bill label
 * and a rounded red tag. createHolder inflates the row, and bindItem passes list[position] to
 * TVViewHolder, which fills it like BroadcastAdapter does, but with a rounded image and Glide's
 * default caching.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.RoundImageView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.wondertek.cj_yun.R

/**
 * tv广播台
 * */
class TVAdapter(context: Context) : BaseRecyclerViewAdapter<NewItem>(context) {

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder<NewItem> {
        return TVViewHolder(LayoutInflater.from(mContext).inflate(R.layout.tv_broadcast_item_layout, null));
    }

    /**
     * The cast assumes the holder was created by createHolder above.
     */
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.BaseViewHolder<*>?, position: Int) {
        (holder as TVViewHolder).bindItem(list[position])
    }

    class TVViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder<NewItem>(itemView) {
        override fun bindItem(newItem: NewItem) {
            Glide.with(itemView.context).load(newItem.thumb).into(itemView.findViewById<RoundImageView>(R.id.tv_item_image))
            itemView.findViewById<TextView>(R.id.tv_item_title).text = newItem.title
            itemView.findViewById<TextView>(R.id.tv_live_bill).setText(R.string.excellent_bill)
            val radius = itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)
            val color = itemView.context.resources.getColor(R.color.color_e32416)
            // A new drawable with a 2dp radius and the red color resource is set on every bind, so
            // recycled rows keep the tag style.
            itemView.findViewById<LinearLayout>(R.id.tv_live_tag_layout).background = ShapeUtils.createRectangleGradientDrawable(radius, color)
        }

    }
}
