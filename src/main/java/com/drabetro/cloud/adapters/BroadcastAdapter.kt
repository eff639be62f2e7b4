/*
 * Shows a list of NewItem entries as broadcast rows, each with a circular thumbnail, a title, a
 * fixed bill label and a rounded red tag. createHolder inflates one row layout per holder, and
 * bindItem passes the item at the given position to BroadcastViewHolder, which fills the views.
 */
package com.drabetro.cloud.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.entities.NewItem
import com.drabetro.cloud.views.CircleImageView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.wondertek.cj_yun.R

/**
 * 广播台
 * */
class BroadcastAdapter(context: Context) : BaseRecyclerViewAdapter<NewItem>(context) {

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder<NewItem> {
        // Every holder is the same BroadcastViewHolder, so viewType is not consulted.
        return BroadcastViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_broadcast_item_layout, null))
    }

    /**
     * The cast assumes every holder came from createHolder above; list[position] reads the base
     * adapter's data.
     */
    @SuppressLint("NewApi")
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.BaseViewHolder<*>?, position: Int) {
        (holder as BroadcastViewHolder).bindItem(list[position])
    }

    class BroadcastViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder<NewItem>(itemView) {

        override fun bindItem(newItem: NewItem) {
            // Glide loads the thumbnail into the circular view and caches both the source and the
            // transformed image on disk.
            Glide.with(itemView.context).load(newItem.thumb).diskCacheStrategy(DiskCacheStrategy.ALL).into(itemView.findViewById<CircleImageView>(R.id.tv_item_image))
            itemView.findViewById<TextView>(R.id.tv_item_title).text = newItem.title
            itemView.findViewById<TextView>(R.id.tv_live_bill).setText(R.string.excellent_bill)
            val radius = itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_2DP)
            val color = itemView.context.resources.getColor(R.color.color_e32416)
            // The tag background is built again on each bind from a 2dp corner radius and the
            // color resource, so recycled rows always get the same shape.
            itemView.findViewById<LinearLayout>(R.id.tv_live_tag_layout).background = ShapeUtils.createRectangleGradientDrawable(radius,color)
        }

    }
}
