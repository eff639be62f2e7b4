/*
 * Shows a paged news list whose request depends on the title, list type, TRS URL and show type
 * passed in the launching intent. initData copies the extras into fields, initView wires up
 * refresh, the adapter, retry and video scroll handling, and afterViewInit shows loading and
 * fetches the first page. Load-more raises pageNo before fetchData, and only when the last
 * response reported a next page; fetchData's failure path lowers it again. A refresh resets pageNo
 * to 1, and the page 1 response replaces the list rather than extending it. The video player
 * manager's instance is released when the screen is destroyed.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.adapters.NewsListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.views.TitleView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import com.zt.player.IjkVideoPlayerManager
import com.zt.player.RecyclerViewVideoOnScrollListener
import kotlinx.android.synthetic.main.aty_native_list.*

class NativeListAty : BaseActivity(), OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    private var mAdapter: NewsListAdapter2? = null
    private var pageNo = 1
    private var pageSize = 20
    // Set from the last successful response. It stays false until the first success and whenever a
    // response has no list, which stops onLoadMore from sending a request.
    private var nextPage = false
    // Sent as the list-type request argument; it is 0 when the intent has no list_type extra.
    private var mListType = 0
    // trs_url and list_show_type stay empty strings when the intent lacks the extra, because only
    // non-null values are copied.
    private var trs_url = ""
    private var list_show_type = ""
    override fun onClick(v: View?) {}
    override fun getLayoutId(): Int {
        return R.layout.aty_native_list
    }

    override fun afterViewInit() {
        if (null != loading_view) {
            loading_view.showLoading()
        }
        fetchData()
    }

    override fun initData(savedInstanceState: Bundle?) {
        intent?.let {
            val title = it.getStringExtra("title")
            title?.let {
                if (title_view != null) {
                    (title_view as TitleView).setTitleText(title)
                }
            }
        }
        intent?.let {
            mListType = it.getIntExtra("list_type", 0)
        }
        intent?.let {
            val url = it.getStringExtra("trs_url")
            url?.let {
                trs_url = url
            }
        }
        intent?.let {
            val showType = it.getStringExtra("list_show_type")
            showType?.let {
                list_show_type = showType
            }
        }
    }

    override fun initView() {
        smart_refresh_layout?.setOnRefreshLoadMoreListener(this)
        rvTrs?.setLayoutManager(LinearLayoutManager(this))
        mAdapter = NewsListAdapter2(this, rvTrs)
        rvTrs?.setAdapter(mAdapter)
        mAdapter?.setOnItemClickListener(this)
        loading_view?.setFailedClickListener {
            if (null != loading_view) {
                loading_view?.showLoading()
            }
            fetchData()
        }
        rvTrs.addOnScrollListener(RecyclerViewVideoOnScrollListener(rvTrs, ImageLoader.getInstance(), true, true))
    }

    private fun fetchData() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, list_show_type, mListType, trs_url, MenuListEntity::class.java, object : CmsSubscriber<MenuListEntity>(activity) {
                override fun onSuccess(menuListEntity: MenuListEntity) {
                    initRefreshViewState()
                    // Recomputed on every success, so each response decides whether another
                    // load-more may be requested.
                    nextPage = menuListEntity.list != null && menuListEntity.list.isNextpage
                    if (menuListEntity.list != null && menuListEntity.list.lists != null) {
                        if (menuListEntity.list.lists.size > 0) {
                            // Page 1 replaces the adapter's items and later pages are appended.
                            // For example, after a refresh, 40 loaded items are replaced by the
                            // new first 20.
                            if (pageNo == 1) {
                                mAdapter?.setList(menuListEntity.list.lists)
                            } else {
                                mAdapter?.appendToList(menuListEntity.list.lists)
                            }
                            loading_view?.showLoadSuccess()
                        } else {
                            // An empty page 1 shows the empty view. An empty later page leaves the
                            // shown items in place, and pageNo is not lowered, so the next
                            // load-more moves on to the following page if nextPage allows it.
                            if (pageNo == 1) {
                                loading_view?.showEmptyView()
                            } else {
                                loading_view?.showLoadSuccess()
                            }
                        }
                    } else {
                        if (pageNo == 1) {
                            loading_view?.showEmptyView()
                        } else {
                            loading_view?.showLoadSuccess()
                        }
                    }
                }
                override fun onFailure(errStr: String?) {
                    initRefreshViewState()
                    if (pageNo == 1) {
                        loading_view?.showLoadFailed()
                    } else {
                        // Undoes the increment made in onLoadMore. For example, a failed request
                        // for page 3 leaves pageNo at 2, so the next load-more asks for page 3
                        // again.
                        pageNo--
                        loading_view?.showLoadSuccess()
                    }
                }
            })
    }

    private fun initRefreshViewState() {
        smart_refresh_layout?.finishRefresh()
        smart_refresh_layout?.finishLoadMore()
    }


    override fun itemClick(position: Int, contentView: View) {
        // The position indexes the adapter's current list, which holds every page loaded since the
        // last page 1.
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), mAdapter?.list?.get(position), true)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the IjkVideoPlayerManager singleton after the base class teardown.
        IjkVideoPlayerManager.getInstance().release()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is raised before the request here, unlike the first load, which fetches page 1
        // directly; a failure lowers it again, so the failed page is asked for next. Without a
        // next page, only the refresh view state is reset, so the load-more indicator ends
        // without a request.
        if (nextPage) {
            pageNo++
            fetchData()
        } else {
            initRefreshViewState()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        // With pageNo at 1, the success path calls setList, so the refreshed items replace the old
        // ones and nextPage is reset from this response.
        pageNo = 1
        fetchData()
    }
}
