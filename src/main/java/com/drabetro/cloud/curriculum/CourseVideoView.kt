/*
 * Adapts the StandardIjkVideoView player for course playback by switching off its list, HD and
 * tiny-window buttons. The progress layout is shown only after setSupportProgress(true), and the
 * player's exit action is handed to a listener set through setOnBackBtnClick.
 */
package com.drabetro.cloud.curriculum

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zt.player.StandardIjkVideoView

class CourseVideoView : StandardIjkVideoView{
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Null until setOnBackBtnClick is called, so exitCurrentActivity does nothing before that.
     */
    private var onBackBtnClick : OnBackBtnClick? = null

    private var isSupportProgress = false
    override fun isSupportListBtn(): Boolean {

        return false

    }

    override fun isSupportHdBtn(): Boolean {

        return false

    }

    override fun isSupportTinyWindow(): Boolean {

        return false

    }

    override fun exitCurrentActivity() {

        onBackBtnClick?.onClick()

    }

    /**
     * Follows the flag from setSupportProgress, false by default.
     */
    override fun isSupportProgressLayout(): Boolean {

        return isSupportProgress

    }

    fun isSupportProgress(): Boolean {
        return isSupportProgress
    }

    fun setSupportProgress(supportProgress: Boolean) {
        isSupportProgress = supportProgress
    }
    /**
     * INVISIBLE rather than GONE keeps the layout's space reserved while hidden.
     */
    fun showProgress(isShow: Boolean) {

        if (isShow) {
            videoProgressLayout.visibility = View.VISIBLE
        } else {
            videoProgressLayout.visibility = View.INVISIBLE
        }

    }

    /**
     * Hides the start button and progress layout together.
     */
    fun setLiveStyle() {

        startButton.visibility = View.INVISIBLE

        videoProgressLayout.visibility = View.INVISIBLE

    }

    fun setOnBackBtnClick(listener: OnBackBtnClick) {

        onBackBtnClick = listener

    }

    interface OnBackBtnClick {
        fun onClick()
    }
}
