/*
 * Shows a paged list of the member's courses with the member's avatar and study points, and opens
 * a course's detail screen on tap. A refresh resets pageNo to 1 and calls getCourseListData, while
 * load-more calls it with the current pageNo. The response goes to refreshUI, which replaces the
 * list on page 1 or appends to it otherwise, updates the points and advances pageNo. Coming back
 * from the detail screen triggers another refresh.
 */
package com.drabetro.cloud.curriculum

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.drabetro.cloud.base.AccountUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.base.ImageOptionsUtils
import com.drabetro.cloud.entities.AccountEntity
import com.drabetro.cloud.views.CircleImageView
import com.drabetro.cloud.views.LoadingView
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.utils.ToastUtils
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.cmstopcloud.librarys.views.refresh.RecyclerViewWithHeaderFooter
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import java.util.Date

class CourseListActivity : BaseFragmentActivity(), BaseRecyclerViewAdapter.OnItemClickListener, OnRefreshLoadMoreListener {
    var adapter: CourseListAdapter? = null
    /**
     * The page to request next; it advances only after a successful non-null response, so a failed
     * or empty load-more asks for the same page again.
     */
    var pageNo = 1
    var accountEntity: AccountEntity? = null

    companion object {
        const val PAGE_SIZE = 20;
        const val REQUEST_CODE_COURSE_DETAIL = 100;
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_course_list
    }

    override fun initData(savedInstanceState: Bundle?) {
        accountEntity = AccountUtils.getAccountEntity(this)
    }

    override fun initView() {
        val titleView = findViewById<TitleView>(R.id.title_view)
        titleView.setTitleRes(R.string.course_list_text);
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setOnRefreshLoadMoreListener(this);
        findViewById<LoadingView>(R.id.loading_view).showLoading()
        // The retry button reloads with the current pageNo instead of resetting it to 1.
        findViewById<LoadingView>(R.id.loading_view).setFailedClickListener {
            findViewById<LoadingView>(R.id.loading_view).showLoading()
            getCourseListData()
        }
    }

    override fun afterViewInit() {
        val courseListView = findViewById<RecyclerViewWithHeaderFooter>(R.id.course_list_view)
        courseListView.setLayoutManager(LinearLayoutManager(this))
        adapter = CourseListAdapter(this)
        adapter?.setOnItemClickListener(this)
        courseListView.setAdapter(adapter)
        ImageLoader.getInstance().displayImage(
                accountEntity?.getThumb(), findViewById<CircleImageView>(R.id.user_image), ImageOptionsUtils.getHeadOptions()
        )
        // A zero-delay autoRefresh goes through onRefresh to make the first request, and
        // setIntegral(0) shows zero points until the response arrives.
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh(0);
        setIntegral(0)
    }

    override fun itemClick(position: Int, convertView: View?) {
        val item = adapter?.list?.get(position)
        // end_time is converted by DateUtils and compared with the current time in milliseconds; a
        // course that has not ended opens the detail screen with its id as "course_id".
        val dateTime = DateUtils.getTime(item?.end_time)
        // A course past its end time can no longer be opened
        this.takeIf { Date().time > dateTime }?.run {
            ToastUtils.show(activity, R.string.course_is_over)
            return
        }
        val courseId = item?.id
        val intent = Intent(this, CourseDetailActivity::class.java)
        intent.putExtra("course_id", courseId)
        // Started for a result so that onActivityResult can refresh the list on return, whatever
        // the result code.
        startActivityForResult(intent, REQUEST_CODE_COURSE_DETAIL)
    }

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        getCourseListData()
    }

    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNo = 1
        getCourseListData()
    }

    /**
     * Requests PAGE_SIZE items of page pageNo for the member, and both callbacks first stop the
     * refresh and load-more animations; on failure the error text is shown and pageNo stays
     * unchanged.
     */
    private fun getCourseListData() {
        CTMediaCloudRequest.getInstance().requestCourseList(
            AccountUtils.getMemberId(activity), pageNo, PAGE_SIZE,
            CourseListEntity::class.java, object : CmsSubscriber<CourseListEntity?>(activity) {
                override fun onFailure(errStr: String?) {
                    finishedLoadData()
                    ToastUtils.show(activity, errStr)
                    // The loading overlay is hidden on failure too, so the list stays visible even
                    // when it is empty.
                    findViewById<LoadingView>(R.id.loading_view).showLoadSuccess()
                }

                override fun onSuccess(entity: CourseListEntity?) {
                    finishedLoadData()
                    refreshUI(entity)
                }

            })
    }

    /**
     * Finishes both gestures because the same request serves refresh and load-more, and either one
     * may be running.
     */
    private fun finishedLoadData() {
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishRefresh()
        findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).finishLoadMore()
    }

    /**
     * Example: after a refresh (pageNo 1) the 20 items replace the list and pageNo becomes 2; the
     * next load-more asks for page 2, appends its items and pageNo becomes 3. A null entity
     * returns early, leaving the points, the list and pageNo unchanged.
     */
    fun refreshUI(entity: CourseListEntity?) {
        findViewById<LoadingView>(R.id.loading_view).showLoadSuccess()
        if (entity == null) {
            return
        }
        setIntegral(entity.total_score)
        if (pageNo == 1) adapter?.setList(entity.list) else adapter?.appendToList(entity.list)
        // Calls setNoMoreData(true) only when nextpage is false, once the server reports no further page.
        entity.nextpage.takeIf { !it }?.run {
            findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).setNoMoreData(true);
        }
        pageNo++
    }

    /**
     * The course_study_integral string is filled with totalScore through String.format.
     */
    private fun setIntegral(totalScore: Int) {
        val score = String.format(resources.getString(R.string.course_study_integral), totalScore)
        findViewById<TextView>(R.id.integral_text_view).text = score
    }

    override fun onClick(v: View?) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Back from a course: reload so its progress and the points are current.
        if (requestCode == REQUEST_CODE_COURSE_DETAIL) findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout).autoRefresh(0)
    }
}
