/*
 * Binds course items into rows of a list that supports a header and a footer: createHolder
 * inflates course_list_item into a CourseViewHolder, and bindItem hands that holder the item at
 * its position. The holder loads the thumbnail, sets the title, and then styles the status area
 * from the item's status and type. Because rows are reused, the styling step resets the progress
 * view before it chooses a branch.
 */
package com.drabetro.cloud.curriculum

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_IN_HAND
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_PRE_RELEASE
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_TYPE_LIVE
import com.drabetro.cloud.utils.ImageLoaderUtils
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.wondertek.cj_yun.R

class CourseListAdapter(mContext: Context?) : BaseRecyclerViewAdapter<CourseListItem>(mContext) {

    /**
     * The cast holds because createHolder only makes CourseViewHolder instances; position indexes
     * mList directly.
     */
    override fun bindItem(holder: RecyclerViewWithHeaderFooter.BaseViewHolder<*>?, position: Int) {
        (holder as CourseViewHolder).bindItem(mList[position])
    }

    override fun createHolder(parent: ViewGroup?, viewType: Int): RecyclerViewWithHeaderFooter.BaseViewHolder<CourseListItem> {
        // Inflated without a parent; the RecyclerView attaches the returned view itself.
        val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.course_list_item,null)
        return CourseViewHolder(itemView)
    }

    class CourseViewHolder(itemView: View) : RecyclerViewWithHeaderFooter.BaseViewHolder<CourseListItem>(itemView) {
        override fun bindItem(entity: CourseListItem) {
            super.bindItem(entity)
            ImageLoaderUtils.displayImageWithOptions(
                entity.img,
                itemView.findViewById(R.id.course_thumb),
                ImageOptionsUtils.getListOptions(4)
            )
            itemView.findViewById<TextView>(R.id.course_title).text = entity.title;
            entity.getStatusStyle()
        }

        // status 1: not yet started, status 2: in progress; type 1 is a live course
        private fun CourseListItem.getStatusStyle() {
            // Hidden up front because only the in-progress, non-live branch turns it back on;
            // without this step a reused row could keep an earlier item's progress.
            itemView.findViewById<TextView>(R.id.course_progress_view).visibility = View.GONE
            // Any other status (such as 3, ended) shows no status, and clears what an earlier item
            // left in the row.
            when(status){
                // Not started: grey label with no icon; live and video courses differ only in the
                // label, and both show the start date, formatted by DateUtils, in the bottom line.
                COURSE_PRE_RELEASE->{
                    itemView.findViewById<TextView>(R.id.course_text).setTextColor(
                        ContextCompat.getColor(itemView.context, com.zt.player.R.color.color_999999))
                    itemView.findViewById<ImageView>(R.id.course_status_icon).visibility= View.GONE
                    if (type == COURSE_TYPE_LIVE) {
                        itemView.findViewById<TextView>(R.id.course_text).text = itemView.context.getString(R.string.live_course)
                        itemView.findViewById<TextView>(R.id.bottom_text_view).text = String.format(
                            itemView.context.getString(R.string.start_class),
                            DateUtils.getFormatDate(start_time)
                        )
                    } else {
                        itemView.findViewById<TextView>(R.id.course_text).text = itemView.context.getString(R.string.video_course)
                        itemView.findViewById<TextView>(R.id.bottom_text_view).text = String.format(
                            itemView.context.getString(R.string.start_class),
                            DateUtils.getFormatDate(start_time)
                        )
                    }
                }
                // In progress: red label with a visible icon, and the icon's image depends on the
                // type.
                COURSE_IN_HAND->{
                    itemView.findViewById<TextView>(R.id.course_text).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.color_d22048))
                    itemView.findViewById<ImageView>(R.id.course_status_icon).visibility= View.VISIBLE
                    if (type == COURSE_TYPE_LIVE) {
                        itemView.findViewById<ImageView>(R.id.course_status_icon).setImageResource(R.drawable.course_live_icon)
                        itemView.findViewById<TextView>(R.id.course_text).text = itemView.context.getString(R.string.live_in)
                        // Live: the bottom line is the online count followed by the course_watch
                        // text, for example 120 followed by that string.
                        itemView.findViewById<TextView>(R.id.bottom_text_view).text  = online.toString() + itemView.context.getString(R.string.course_watch)
                    } else {
                        itemView.findViewById<ImageView>(R.id.course_status_icon).setImageResource(R.drawable.course_play_icon)
                        itemView.findViewById<TextView>(R.id.course_text).text = itemView.context.getString(R.string.class_begin)
                        // Video: the bottom line is DateUtils' countdown to end_time, converted
                        // with toString.
                        itemView.findViewById<TextView>(R.id.bottom_text_view).text  = DateUtils.getCourseCountDownStyleView(itemView.context,end_time).toString()
                        var courseProgress = itemView.context.getString(R.string.course_progress)
                        // Example: a schedule of 35 is put into the course_progress format and a
                        // percent sign is appended; a schedule of 0 or below leaves the progress
                        // view hidden.
                        if (schedule > 0) {
                            itemView.findViewById<TextView>(R.id.course_progress_view).visibility = View.VISIBLE
                            courseProgress = String.format(courseProgress, schedule)
                            itemView.findViewById<TextView>(R.id.course_progress_view).text= "$courseProgress%"
                        } else {
                            itemView.findViewById<TextView>(R.id.course_progress_view).visibility = View.GONE
                        }
                    }

                }
                else->{
                    itemView.findViewById<ImageView>(R.id.course_status_icon).visibility= View.GONE
                    itemView.findViewById<TextView>(R.id.course_text).text = ""
                    itemView.findViewById<TextView>(R.id.bottom_text_view).text = ""
                }
            }
        }

    }

    override fun isNewsNeedRemoveDuplicate(): Boolean {
        return false;
    }

}
