/*
 * Shows a two-column grid of on-demand programme channels loaded through CTMediaCloudRequest, and
 * opens the tapped channel in DemandNewsActivity. The isTV argument read in initData picks which
 * list id is requested, and it is passed on to the detail screen. afterViewInit wires the views,
 * the adapter and the refresh listener before it sends the first request. Every pull-to-refresh
 * repeats that same request, and each successful response replaces the adapter contents instead of
 * adding to them.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.activities.DemandNewsActivity
import com.drabetro.cloud.adapters.OnDemandAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.DemandListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.xjmty.tachengdiqu.R

/**
 * 广播、电视台按需节目列表
 */
class OnDemandFragment : BaseFragment(), OnRefreshLoadMoreListener, BaseRecyclerViewAdapter.OnItemClickListener {
    var smartRefreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var loadingView: LoadingView? = null
    /**
     * Stays false when the fragment has no arguments or no "isTV" key, because Bundle.getBoolean
     * returns false for a missing key.
     */
    var isTV = false
    var demandAdapter: OnDemandAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        arguments?.apply {
            isTV = getBoolean("isTV")
        }
    }

    override fun initView(view: View) {}

    override fun afterViewInit() {
        smartRefreshLayout = findView(R.id.smartRefreshLayout)
        // Load-more is turned off before the refresh listener is attached: the list has no pages.
        smartRefreshLayout?.setEnableLoadMore(false)
        recyclerView = findView(R.id.recyclerView)
        loadingView = findView(R.id.loadingView)
        // This fragment implements OnRefreshLoadMoreListener, so pull-to-refresh lands in onRefresh
        // below and re-requests the same list.
        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
        // The number of grid columns comes from spanCount in the companion object, which is 2.
        val layoutManager = GridLayoutManager(currentActivity, spanCount)
        // Every item gets the same side insets and bottom gap. In the two-column grid, two
        // neighbouring cells are therefore separated by twice DIMEN_3D5P, while the outer edges
        // get a single DIMEN_3D5P.
        recyclerView?.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                outRect.right = currentActivity.resources.getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_3D5P)
                outRect.left = currentActivity.resources.getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_3D5P)
                outRect.bottom = currentActivity.resources.getDimensionPixelSize(com.wondertek.cj_yun.R.dimen.DIMEN_15DP)
            }
        })
        recyclerView?.layoutManager = layoutManager
        demandAdapter = OnDemandAdapter(currentActivity)
        demandAdapter?.setOnItemClickListener(this)
        recyclerView?.adapter = demandAdapter
        //数据请求
        loadingView?.showLoading()
        requestDemand(isTV)
    }

    /**
     * 请求按需节目列表数据
     */
    private fun requestDemand(isTV: Boolean) {
        // The list id is the only thing isTV changes in the request: true selects the first id and
        // false selects the second.
        val id = if (isTV) 10131001 else 10131002
        CTMediaCloudRequest.getInstance().requestDemand(id, DemandListEntity::class.java, object : CmsSubscriber<DemandListEntity?>(currentActivity) {
            override fun onSuccess(demandListEntity: DemandListEntity?) {
                // finishRefresh() is called on both success and failure so the pull-to-refresh
                // indicator always stops.
                smartRefreshLayout?.finishRefresh()
                // A null entity or a null list shows the empty view and leaves the old items in
                // place. An empty but non-null list still takes this branch, so the grid is
                // cleared and the success state is shown with no items.
                if (demandListEntity?.list != null) {
                    loadingView?.showLoadSuccess()
                    // The adapter is cleared before the new list is appended, so a refresh
                    // replaces the items instead of duplicating them.
                    demandAdapter?.clear()
                    demandAdapter?.appendToList(demandListEntity.list)
                } else {
                    loadingView?.showEmptyView()
                }
            }

            override fun onFailure(errStr: String) {
                // The adapter is not touched here, so any items from an earlier successful load
                // stay in the list.
                loadingView?.showLoadFailed()
                smartRefreshLayout?.finishRefresh()
            }
        })
    }

    override fun itemClick(position: Int, contentView: View) {
        val intent = Intent(currentActivity, DemandNewsActivity::class.java)
        // The tap position indexes straight into the adapter's list. If the adapter or its list is
        // null, the safe calls leave the title and URL extras null.
        val demandEntity = demandAdapter?.list?.get(position)
        intent.putExtra("trsUrl", demandEntity?.getChannelUrl())
        intent.putExtra("title", demandEntity?.getChannelTitle())
        intent.putExtra("isVoice", isTV)
        startActivity(intent)
    }

    /**
     * Left empty because load-more is switched off in afterViewInit.
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {}
    override fun onRefresh(refreshLayout: RefreshLayout) {
        requestDemand(isTV)
    }

    override fun getLayoutId(): Int {
        return com.wondertek.cj_yun.R.layout.fragment_on_demand
    }

    override fun onClick(v: View) {}

    companion object {
        const val spanCount = 2
    }
}
