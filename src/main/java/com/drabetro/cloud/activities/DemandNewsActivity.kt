/*
 * Shows a paged, pull-to-refresh news list fetched by a TV broadcast request, using the URL, title
 * and voice flag from the launching intent. initData copies the extras into fields, and
 * afterViewInit builds the list and issues the first request. The refresh, load-more and retry
 * paths all call loadData with the current pageNo. Each response ends in loadSuccessViewState or
 * loadFailViewState, which stop both refresh indicators and set the loading view's state. pageNo
 * advances only after a successful response that carries a list, so it names the page the next
 * load-more will ask for.
 */
package com.drabetro.cloud.activities

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.drabetro.cloud.adapters.NewsListAdapter2
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.base.BaseFragmentActivity
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.nostra13.universalimageloader.core.ImageLoader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.wondertek.cj_yun.R
import com.zt.player.RecyclerViewVideoOnScrollListener
import kotlinx.android.synthetic.main.activity_on_demand_news.*

class DemandNewsActivity : BaseFragmentActivity(), OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    private var title: String? = null
    private var mAdapter: NewsListAdapter2? = null
    private var pageNo = 1
    private var pageSize = 20
    private var trsUrl: String? = null
    // When false, loadSuccessViewState sets the wide thumbnail ratio on every loaded item; when
    // true, the ratios from the response are kept.
    private var isVoice: Boolean? = false
    override fun getLayoutId(): Int {
        return R.layout.activity_on_demand_news
    }

    override fun initView() {}
    override fun onClick(v: View?) {}

    override fun initData(savedInstanceState: Bundle?) {
        trsUrl = intent?.getStringExtra("trsUrl")
        title = intent?.getStringExtra("title")
        isVoice = intent?.getBooleanExtra("isVoice", false)
    }

    override fun afterViewInit() {
        titleView.setTitleText(title)
        smartRefreshLayout.setOnRefreshLoadMoreListener(this)
        val linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.setLayoutManager(linearLayoutManager)
        mAdapter = NewsListAdapter2(activity, recyclerView)
        mAdapter?.setOnItemClickListener(this)
        recyclerView.setAdapter(mAdapter)
        recyclerView.addOnScrollListener(RecyclerViewVideoOnScrollListener(recyclerView, ImageLoader.getInstance(), true, true))
        loadingView.showLoading()
        // A retry after a failed first load reuses the same pageNo, because a failure never
        // changes it.
        loadingView.setFailedClickListener {
            loadingView.showLoading()
            loadData()
        }
        loadData()
    }

    override fun itemClick(position: Int, contentView: View) {
        val item = mAdapter?.list?.get(position)
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), item, true)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        pageNo = 1
        loadData()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // pageNo is not raised here, since the last successful load already raised it. For
        // example, once page 1 succeeds pageNo is 2, so this asks for page 2; after a failure it
        // is unchanged, so the same page is asked for again.
        loadData()
    }

    private fun loadData() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, -1, trsUrl, MenuListEntity::class.java, object : CmsSubscriber<MenuListEntity>(activity) {
            override fun onSuccess(menuListEntity: MenuListEntity) {
                loadSuccessViewState(menuListEntity)
            }

            override fun onFailure(errStr: String?) {
                loadFailViewState()
            }
        })
    }


    private fun loadSuccessViewState(menuListEntity: MenuListEntity?) {
        initRefreshViewState()
        val dataList: List<NewItem>? = menuListEntity?.list?.lists
        if (dataList != null) {
            // On page 1 (the first load or a refresh), the old items are cleared before the new
            // ones are appended, so a refresh replaces the list instead of extending it.
            if (pageNo == 1) {
                mAdapter?.clear()
            }
            loadingView.showLoadSuccess()

            if (!isVoice!!) {
                val size = dataList.size
                if (size > 0) {
                    var i = 0
                    while (i < size) {
                        dataList[i].thumb_ratio = NewsListAdapter2.THUMB_RATIO_WIDE
                        i++
                    }
                }
            }
            mAdapter?.appendToList(dataList)
            // pageNo is raised even when the list is present but empty, so a later load-more asks
            // for the page after it.
            pageNo++
        } else {
            // A missing list shows the empty view only on page 1. On later pages the loaded items
            // stay visible and pageNo is not advanced.
            if (pageNo == 1) {
                loadingView.showEmptyView()
            } else {
                loadingView.showLoadSuccess()
            }
        }
    }

    private fun loadFailViewState() {
        initRefreshViewState()
        // A failed first page shows the failure view, whose click retries the load. A failed later
        // page keeps the already loaded items on screen.
        if (pageNo == 1) {
            loadingView.showLoadFailed()
        } else {
            loadingView.showLoadSuccess()
        }
    }

    private fun initRefreshViewState() {
        smartRefreshLayout.finishRefresh()
        smartRefreshLayout.finishLoadMore()
    }
}
