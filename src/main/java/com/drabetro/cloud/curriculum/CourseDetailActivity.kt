/*
 * Shows one course's detail screen, fetching its info by the id in the launching intent and
 * switching the video area between a thumbnail with a hint and the player, according to whether
 * the course is not yet released, in progress or finished. Each successful load fills in the
 * title, an HTML or plain description, the progress and the start time, then restarts a
 * five-second timer. On each tick the timer polls the live viewer count, may show the points
 * dialog once 80 percent of a live course's span has been watched, reacts to the start or end time
 * passing, and uploads progress. The player listeners, the timer ticks and onStop all read the
 * same state (detailEntity, isCourseLearned, isLiving, beginTime, dialogIsShowed), so nothing
 * beyond the basic views happens until the first detail request succeeds.
 */
package com.drabetro.cloud.curriculum

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_FINISHED
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_IN_HAND
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_PRE_RELEASE
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_TYPE_LIVE
import com.drabetro.cloud.curriculum.CourseConstant.COURSE_TYPE_VIDEO
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.base.ShapeUtils
import com.drabetro.cloud.utils.HtmlUtils
import com.drabetro.cloud.utils.ScreenUtils
import com.drabetro.cloud.views.ArticleWebView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.nostra13.universalimageloader.core.ImageLoader
import com.wondertek.cj_yun.R
import com.zt.player.CTUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_course_detail.*

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.schedulers.Schedulers

class CourseDetailActivity : BaseFragmentActivity() {

    /**
     * Read from the "course_id" intent extra in initData and sent with every request this screen
     * makes.
     */
    private var courseId: String = ""

    /**
     * Built in afterViewInit but only attached to detail_container the first time a course with
     * HTML content loads; destroyed in onDestroy.
     */
    private var mWebView: ArticleWebView? = null

    /**
     * Latest course detail, null until the first request succeeds; isCourseOver changes its status
     * in place without refetching.
     */
    private var detailEntity: CourseInfoEntity? = null

    /**
     * True once the stored schedule reaches 100; a learned video may be seeked, and getProgress
     * then returns 0, so no further progress is uploaded for it.
     */
    private var isCourseLearned: Boolean = false

    /**
     * Keeps later reloads, from retry or from isCourseBegin, from adding the same web view to the
     * container a second time.
     */
    private var isWebViewAdded: Boolean = false

    /**
     * Set by both isLive80Percent and finishedCourse, but only isLive80Percent checks it, so the
     * live points dialog appears at most once per screen.
     */
    private var dialogIsShowed: Boolean = false

    /**
     * True only while a live course is in progress; it gates the viewer-count polling, the
     * back-press exit dialog and the completion handling.
     */
    private var isLiving: Boolean = false

    private var subscription: Subscription? = null

    /**
     * Wall-clock time when the player became prepared; 0 means not prepared yet, which makes the
     * live progress and 80 percent checks return early.
     */
    private var beginTime: Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_course_detail
    }

    override fun initData(savedInstanceState: Bundle?) {
        courseId = intent.getStringExtra("course_id")
    }

    override fun initView() {
        // Rounded white-bordered frame for the viewer-count badge, filled with the transparent
        // colour.
        online_num_view.background = ShapeUtils.createRectangleGradientDrawableWithBorder(resources.getDimensionPixelSize(R.dimen.DIMEN_2DP),
                ContextCompat.getColor(activity, R.color.color_ffffff),
                ContextCompat.getColor(activity, R.color.color_transparent),
                resources.getDimensionPixelSize(R.dimen.DIMEN_1DP))

        // Retry after a failed load shows the spinner again and repeats the detail request.
        loading_view.setFailedClickListener {
            loading_view.showLoading()
            requestCourseDetail()
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            window.clearFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
            )
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.navigationBarColor= Color.WHITE
        }
        // Player and thumbnail are both sized to the full screen width at 16:9; e.g. a width of
        // 1080 gives 1080 * 9 / 16 = 607 after integer division.
        var params: ViewGroup.LayoutParams = video_player.layoutParams
        params.width = ScreenUtils.getScreenWidth(activity)
        params.height = params.width * 9 / 16
        video_player.layoutParams = params
        params = thumb_layout.layoutParams
        params.width = ScreenUtils.getScreenWidth(activity)
        params.height = params.width * 9 / 16
        thumb_layout.layoutParams = params

        back_btn.setOnClickListener {
            this.finish()
        }
    }

    /**
     * Listeners are attached before the first request, so they are already in place when
     * initVideoPlayer starts playback.
     */
    override fun afterViewInit() {
        mWebView = ArticleWebView(this)
        mWebView?.isVerticalScrollBarEnabled = false

        video_player.setReplayListener {
            // After a replay, a video course that is already learned gets seeking and the progress
            // bar back.
            if (detailEntity != null && detailEntity!!.type == COURSE_TYPE_VIDEO && isCourseLearned) {
                video_player.setSupportProgress(true)
                video_player.showProgress(true)
            }
        }

        video_player.setOnCompletionListener {
            // Handles only non-live courses not yet learned; the flag is set first, so a later
            // completion does not report again.
            if (!isLiving && !isCourseLearned) {
                isCourseLearned = true
                finishedCourse()
            }
        }

        // Resumes an unfinished video at its saved percentage; e.g. a schedule of 40 with a
        // duration of 600000 seeks to 40 * 600000 / 100 = 240000.
        video_player.setmOnPreparedListener {
            beginTime = System.currentTimeMillis()
            if (detailEntity != null) {
                if (!isCourseLearned) {
                    if (detailEntity!!.type == COURSE_TYPE_LIVE) {
                        // Live streams are not seeked, but beginTime has already been recorded for
                        // the live progress maths.
                        return@setmOnPreparedListener
                    }
                    val progress = detailEntity!!.schedule
                    val currentPosition = progress * video_player.duration / 100
                    video_player.seekTo(currentPosition)
                }
            }
        }

        video_player.setOnBackBtnClick(object : CourseVideoView.OnBackBtnClick {
            override fun onClick() {
                // Sends the player's own back button through the same handling as the hardware
                // back key.
                onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            }
        })

        loading_view.showLoading()
        requestCourseDetail()
    }

    override fun onClick(v: View?) {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the player, the polling timer and the web view so that none of them outlives the
        // activity.
        video_player.onDestroy()
        subscription?.unsubscribe()
        mWebView?.destroy()
    }

    /**
     * Called on first display, on retry, and by isCourseBegin; each success runs initDetailView
     * again, which restarts the polling timer.
     */
    private fun requestCourseDetail() {
        CTMediaCloudRequest.getInstance().requestCourseDetail(AccountUtils.getMemberId(activity),
                courseId,
                CourseInfoEntity::class.java,
                object : CmsSubscriber<CourseInfoEntity>(activity) {
                    override fun onSuccess(entity: CourseInfoEntity) {
                        loading_view.showLoadSuccess()
                        initDetailView(entity)
                    }

                    override fun onFailure(errStr: String) {
                        loading_view.showLoadFailed()
                    }
                })
    }

    private fun getOnlineNum() {
        // Only a course that is live and in progress polls the viewer count; a failed poll is
        // ignored and the next tick tries again.
        if (!isLiving) {
            return
        }
        CTMediaCloudRequest.getInstance().requestCourseOnline(AccountUtils.getMemberId(activity),
                courseId,
                OnlineSumEntity::class.java,
                object : CmsSubscriber<OnlineSumEntity>(activity) {
                    override fun onSuccess(result: OnlineSumEntity) {
                        setOnlineView(result)
                    }

                    override fun onFailure(errStr: String) {

                    }
                })
    }

    private fun setOnlineView(result: OnlineSumEntity) {
        // The count is shown only while the stored course is still live and in progress, because
        // the detail may have changed since the request was sent; formatting errors are printed
        // and ignored.
        detailEntity ?: return
        if (detailEntity!!.type == COURSE_TYPE_LIVE) {
            if (detailEntity != null && detailEntity!!.status == COURSE_IN_HAND) {
                try {
                    online_num_view.visibility = View.VISIBLE
                    online_num_view.text = String.format(getString(R.string.course_number_of_viewers), result.num)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    private fun initDetailView(entity: CourseInfoEntity?) {
        entity ?: return
        detailEntity = entity
        // Any schedule of 100 or more counts as learned; this must be set before initVideoPlayer,
        // which reads it.
        isCourseLearned = entity.schedule >= COURSE_FINISHED_PERCENT
        initVideoPlayer(entity)
        course_container_title.text = detailEntity?.title
        if (HtmlUtils.containsHtml(detailEntity?.content)) {
            // On later reloads the first HTML is kept, and the web view is not refreshed with new
            // content.
            if (!isWebViewAdded) {
                mWebView?.loadHtmlData(null, getContentHtml(detailEntity?.content))
                detail_container.addView(mWebView)
                detail_container.visibility = View.VISIBLE
            }
            isWebViewAdded = true
        } else {
            course_container_desc.text = detailEntity?.content
            course_container_desc.visibility = View.VISIBLE
        }

        course_learn_progress_view.text = "${detailEntity?.schedule}%"

        course_learn_view.text = String.format(getString(R.string.course_learn), entity.history)
        // The progress row is hidden for live courses and for courses not yet released; it is
        // shown only for released video courses.
        if (detailEntity != null && detailEntity!!.type == COURSE_TYPE_LIVE) {
            learn_progress_layout.visibility = View.GONE
        } else {
            if (detailEntity != null && detailEntity!!.status == COURSE_PRE_RELEASE) {
                learn_progress_layout.visibility = View.GONE
            } else {
                learn_progress_layout.visibility = View.VISIBLE
            }
        }

        if (detailEntity != null && detailEntity!!.status == COURSE_PRE_RELEASE) {
            course_start_time_view.visibility = View.VISIBLE
            course_start_time_view.text = String.format(getString(R.string.start_class), DateUtils.getFormatDate(entity.start_time))
        } else {
            course_start_time_view.visibility = View.GONE
        }

        // Recomputed on every load, so a course that starts or ends changes the viewer-count and
        // back-press behaviour.
        isLiving = entity.type == COURSE_TYPE_LIVE && entity.status == COURSE_IN_HAND
        if (!isLiving) {
            online_num_view.visibility = View.GONE
        }
        onlineInterval()
    }

    private fun getContentHtml(content: String?): String {
        // Wraps the body in a fixed-scale mobile viewport with 18px text, breaking long words and
        // limiting images to the page width.
        return "<!DOCTYPE html><html><head><meta name=viewport " +
                "content=\"width=device-width,initial-scale=1,maximum-scale=1,user-scalable=0\"></head>" +
                "<body style=\"word-break:break-all; font-size: 18px; line-height:1.7\"><style>img{max-width: 100% !important;}</style>" +
                "$content" +
                "</body></html>"
    }

    /**
     * Picks the video area's state from the course status; any status other than the three handled
     * here leaves the views as they were.
     */
    private fun initVideoPlayer(entity: CourseInfoEntity) {
        val thumbView = findViewById<ImageView>(R.id.thumb_view)
        val thumb_layout = findViewById<RelativeLayout>(R.id.thumb_layout)
        when (entity.status) {
            COURSE_PRE_RELEASE -> {
                video_player.visibility = View.INVISIBLE
                thumb_layout.visibility = View.VISIBLE
                ImageLoader.getInstance().displayImage(entity.img, thumbView, ImageOptionsUtils.getListOptions(15))
                // Makes the back icon white so it shows over the thumbnail image.
                CTUtils.setTextColorAndIcon(activity, back_btn, R.string.text_icon_back, android.R.color.white)
                if (entity.type == COURSE_TYPE_LIVE) {
                    hint_view.text = getString(R.string.the_live_course_not_started)
                } else {
                    hint_view.text = getString(R.string.the_video_course_not_started)
                }
            }
            COURSE_IN_HAND -> {
                thumb_layout.visibility = View.GONE
                video_player.visibility = View.VISIBLE
                // Seeking is switched off first and, for video, switched back on only if the
                // course is already learned, so unfinished courses cannot skip ahead.
                video_player.setSupportProgress(false)
                if (entity.type == COURSE_TYPE_LIVE) {
                    video_player.setLiveStyle()
                } else {
                    video_player.showProgress(isCourseLearned)
                    video_player.setSupportProgress(isCourseLearned)
                }
                video_player.videoPath = entity.uri
                // Starts playback straight away once the source is set.
                video_player.handleStartBtnClick()

            }
            COURSE_FINISHED -> {
                // Releases the player before it is hidden, so a course that ends while playing
                // stops.
                video_player.release(false)
                video_player.visibility = View.INVISIBLE
                thumb_layout.visibility = View.VISIBLE
                ImageLoader.getInstance().displayImage(entity.img, thumbView, ImageOptionsUtils.getListOptions(15))
                CTUtils.setTextColorAndIcon(activity, back_btn, R.string.text_icon_back, android.R.color.white)
                course_start_time_view.visibility = View.GONE
                if (entity.type == COURSE_TYPE_LIVE) {
                    hint_view.text = getString(R.string.the_live_course_is_over)
                } else {
                    hint_view.text = getString(R.string.the_video_course_is_over)
                }
            }
        }
    }

    private fun onlineInterval() {
        // Cancels the previous timer, since initDetailView calls this again on every reload.
        subscription?.unsubscribe()
        // Polls every INTERVAL_TIME (5) seconds, at once after the first load and 5 seconds after a
        // reload; any earlier poll is cancelled first so repeated detail loads never stack timers.
        subscription = Observable.interval(if (subscription == null) 0L else INTERVAL_TIME, INTERVAL_TIME, TimeUnit.SECONDS) //首次延时0s执行，每隔5s执行一次
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe{
                    getOnlineNum()
                    isLive80Percent()
                    isCourseBegin()
                    isCourseOver()
                    // Also uploads progress on every tick while the video plays, not just on stop.
                    reportProgress()
                }
    }

    private fun reportProgress(){
        // Uploads only while playing, so a paused player does not resend the same position each
        // tick.
        if (video_player.isPlaying) {
            exit()
        }
    }

    private fun exit() {
        // Returns early if the player view is gone, for a course not yet released, and when
        // getProgress gives 0; otherwise it updates the label and uploads.
        if (findViewById<View>(R.id.video_player) == null) {
            return
        }

        if (detailEntity != null && detailEntity!!.status == COURSE_PRE_RELEASE) {
            return
        }

        var progress = getProgress()
        if (progress <= 0) {
            return
        }
        course_learn_progress_view.text = "$progress%"
        overCourse(progress)
    }

    private fun overCourse(progress: Int) {
        // Sends the progress percentage; the reply and any failure are ignored.
        CTMediaCloudRequest.getInstance().requestCourseExit(AccountUtils.getMemberId(activity),
                courseId,
                progress,
                String::class.java,
                object : CmsSubscriber<String>(activity) {
                    override fun onSuccess(t: String?) {

                    }

                    override fun onFailure(errStr: String?) {

                    }
                })
    }

    private fun isCourseBegin() {
        // When a pre-release course's start time passes, the whole detail is fetched again so the
        // server's status drives the switch; this repeats on each tick until the status changes.
        if (detailEntity != null) {
            if (detailEntity!!.status == COURSE_PRE_RELEASE) {
                val time = DateUtils.getTime(detailEntity?.start_time)
                val current = Date().time
                if (current >= time) {
                    requestCourseDetail()
                }
            }
        }
    }

    private fun isCourseOver() {
        // Once the end time passes, the course is marked finished locally, without a request, and
        // the player is swapped for the "over" thumbnail.
        if (detailEntity != null) {
            if (detailEntity!!.status == COURSE_IN_HAND) {
                val time = DateUtils.getTime(detailEntity?.end_time)
                val current = Date().time
                if (current >= time) {
                    isLiving = false
                    detailEntity?.status = COURSE_FINISHED
                    detailEntity?.let { initVideoPlayer(it) }
                }
            }
        }
    }

    private fun isLive80Percent() {
        // For a live course in progress, shows the points dialog once the time since the player
        // was prepared reaches 80 percent of the scheduled span.
        if (detailEntity != null && detailEntity!!.type == COURSE_TYPE_LIVE) {
            if (detailEntity != null && detailEntity!!.status == COURSE_IN_HAND) {

                if (beginTime == 0L) {
                    return
                }
                val startTime = DateUtils.getTime(detailEntity?.start_time)
                val endTime = DateUtils.getTime(detailEntity?.end_time)
                when {
                    endTime > startTime -> {
                        // E.g. a start-to-end span of 3600000 ms gives an 80 percent threshold of
                        // 2880000 ms.
                        val time80Percent = ((endTime - startTime) * COURSE_80_PERCENT) / 100
                        val current = Date().time
                        if ((current - beginTime) >= time80Percent && !dialogIsShowed) {
                            CourseIntegralDialog(activity).withIntegral(detailEntity!!.score).show()
                            dialogIsShowed = true
                        }
                    }
                }

            }
        }
    }

    /**
     * Shows the points dialog, sets the label to 100% when the dialog closes, and reports 100 as
     * the final progress.
     */
    private fun finishedCourse() {
        detailEntity ?: return
        CourseIntegralDialog(activity).withIntegral(detailEntity!!.score).apply {
            setOnDismissListener {
                this@CourseDetailActivity.course_learn_progress_view.text = "100%"
            }
        }.show()
        dialogIsShowed = true
        overCourse(COURSE_FINISHED_PERCENT)
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first leaves full screen, then asks for confirmation while a live course is
        // playing, and otherwise calls finishActi before passing the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (video_player.isFullScreen) {
                video_player.handleFullScreenBtnClick()
                return true
            } else if (isLiving && video_player.isPlaying) {
                CourseExitDialog(activity).show()
                return true
            } else {
                finishActi(this, 1)
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Length of the scheduled span in milliseconds, parsed with a fixed pattern;
     * SimpleDateFormat.parse throws if a time does not match it.
     */
    private fun getLiveDuration(): Long {
        return if (detailEntity == null) {
            0L
        } else {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
            val start = format.parse(detailEntity?.start_time).time
            val end = format.parse(detailEntity?.end_time).time
            end - start
        }
    }

    /**
     * For live courses this is elapsed time since preparation over the scheduled span, e.g. 900000
     * ms of a 3600000 ms span gives 25.
     */
    private fun getProgress(): Int {
        detailEntity ?: return 0
        if (detailEntity!!.type == COURSE_TYPE_LIVE) {
            if (beginTime == 0L) {
                return 0
            }
            if (getLiveDuration() > 0L) {
                return ((System.currentTimeMillis() - beginTime) * 100 / getLiveDuration()).toInt()
            }
            return 0
        } else {
            // A learned video returns 0, which makes exit skip the upload.
            if (isCourseLearned) {
                return 0
            }
            val currentPosition: Int = video_player.currentPosition
            val duration: Int = video_player.duration
            if (duration == 0) return 0
            // Position as a percentage that never drops below the saved schedule; e.g. 30000 of
            // 120000 gives 25, but a saved schedule of 40 keeps it at 40.
            var progress = currentPosition * 100 / duration
            if (progress < detailEntity!!.schedule) {
                progress = detailEntity!!.schedule
            }
            return progress
        }
    }

    override fun onStop() {
        super.onStop()
        // The range check is false when the detail, and so its schedule, is null, so nothing is
        // uploaded before the first load.
        if ((0..100).contains(detailEntity?.schedule)) {
            exit()
        }

    }

    override fun onPause() {
        // Pauses only a playing video; onResume restarts the player unconditionally.
        super.onPause()
        if (video_player?.isPlaying == true) {
            video_player?.pause()
        }
    }

    override fun onResume() {
        super.onResume()
        video_player?.start()
    }


    /**
     * Percentages used for the live points threshold and for a finished course, plus the polling
     * period in seconds.
     */
    companion object {
        private const val COURSE_80_PERCENT: Int = 80
        private const val COURSE_FINISHED_PERCENT: Int = 100
        private const val INTERVAL_TIME: Long = 5
    }

}
