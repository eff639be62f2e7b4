/*
 * Lays out on-demand channels in two columns, each cell showing a rounded channel icon and a
 * title. createHolder inflates the cell, and bindItem passes the entity from mList at that
 * position to OnDemandViewHolder, which sizes the image to the column width before loading it.
 */
package com.drabetro.cloud.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.drabetro.cloud.entities.DemandListEntity
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.RoundImageView
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.wondertek.cj_yun.R

/**
 * 点播
 * */
class OnDemandAdapter(context: Context) : BaseRecyclerViewAdapter<DemandListEntity.DemandEntity>(context) {

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder<DemandListEntity.DemandEntity> {
        return OnDemandViewHolder(LayoutInflater.from(mContext).inflate(R.layout.on_demand_item_view, null))
    }

    override fun bindItem(holder: RecyclerViewWithHeaderFooter.BaseViewHolder<*>?, position: Int) {
        (holder as OnDemandViewHolder).bindItem(mList[position])
    }

    class OnDemandViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder<DemandListEntity.DemandEntity>(itemView) {
        override fun bindItem(demandEntity: DemandListEntity.DemandEntity) {

            val params = itemView.findViewById<RoundImageView>(R.id.roundIV).layoutParams as LinearLayout.LayoutParams
            // 两列，图片宽高比 169:96
            params.height = (ScreenUtils.getScreenWidth(itemView.context) - itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP) * 2 - itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_7DP)) / 2  * 96 / 169
            // Integer division makes this true only for positions 0 and 1, the first row of both
            // columns, which alone gets a 15dp top margin.
            if (adapterPosition / 2 == 0){
                params.topMargin = itemView.context.resources.getDimensionPixelSize(R.dimen.DIMEN_15DP)
            }else{
                params.topMargin =  0
            }
            // The changed params are assigned back so the image lays out again with the new height
            // and margin.
            itemView.findViewById<RoundImageView>(R.id.roundIV).layoutParams = params
            Glide.with(itemView.context).load(demandEntity.channelIcon).into(itemView.findViewById<RoundImageView>(R.id.roundIV))
            itemView.findViewById<TextView>(R.id.tvTitle).text = demandEntity.channelTitle
        }

    }
}
