/*
 * Base for paged TV broadcast lists: a pull-to-refresh layout wraps a vertical RecyclerView, and
 * subclasses supply the adapter and decide how a fetched MenuListEntity is shown. afterViewInit
 * shows the loading view and calls loadData. loadData requests page pageNo of size pageSize for
 * listType and routes the result to loadSuccessViewState or loadFailViewState. Refresh resets
 * pageNo to 1 before loading, while moving pageNo forward after a successful page is left to the
 * subclass.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.views.LoadingView
import com.drabetro.ctmediacloud.CTMediaCloudRequest
import com.drabetro.ctmediacloud.base.CmsSubscriber
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.xjmty.tachengdiqu.R

abstract class BaseTvBroadcastFragment : BaseFragment(), OnRefreshLoadMoreListener {
    var smartRefreshLayout: SmartRefreshLayout? = null
    var recyclerView: RecyclerView? = null
    var loadingView: LoadingView? = null
    /**
     * Page requested by the next loadData call; page 1 decides whether a failure or empty result
     * replaces the list or keeps it.
     */
    var pageNo = 1
    var pageSize = 20
    var listType = 10126002
    override fun getLayoutId(): Int {
        return com.wondertek.cj_yun.R.layout.fragment_base_tv_broadccast
    }

    override fun initData(savedInstanceState: Bundle?) {}
    override fun initView(view: View?) {
        smartRefreshLayout = findView(R.id.smartRefreshLayout) as SmartRefreshLayout?
        smartRefreshLayout?.setEnableLoadMore(false)
        recyclerView = findView(R.id.recyclerView) as RecyclerView?
        loadingView = findView(R.id.loadingView) as LoadingView?
        smartRefreshLayout?.setOnRefreshLoadMoreListener(this)
        val layoutManager = LinearLayoutManager(activity)
        recyclerView?.layoutManager = layoutManager
        setAdapter()
    }

    override fun afterViewInit() {
        loadingView?.showLoading()
        // Retry reloads the same pageNo, since a failure never changes it.
        loadingView?.setFailedClickListener {
            loadingView?.showLoading()
            loadData()
        }
        loadData()
    }

    open fun initRefreshViewState() {
        // Ends both spinners whichever gesture started the load.
        smartRefreshLayout?.finishRefresh()
        smartRefreshLayout?.finishLoadMore()
    }

    open fun loadData() {
        CTMediaCloudRequest.getInstance().requestTvBroadcast(pageNo, pageSize, listType, null, MenuListEntity::class.java, object : CmsSubscriber<MenuListEntity>(activity) {
            override fun onSuccess(menuListEntity: MenuListEntity) {
                loadSuccessViewState(menuListEntity)
            }

            override fun onFailure(errStr: String?) {
                loadFailViewState()
            }
        })
    }

    open fun loadFailViewState() {
        initRefreshViewState()
        // Only a first-page failure swaps in the failed view; a later page failing keeps the rows
        // already loaded visible.
        if (pageNo == 1) {
            loadingView?.showLoadFailed()
        } else {
            loadingView?.showLoadSuccess()
        }
    }

    abstract fun setAdapter()
    abstract fun loadSuccessViewState(menuListEntity: MenuListEntity)

    override fun onLoadMore(refreshLayout: RefreshLayout?) {
        // Loads the current pageNo unchanged, relying on the subclass having advanced it after the
        // previous success.
        loadData()
    }

    override fun onClick(v: View?) {}
    override fun onRefresh(refreshLayout: RefreshLayout?) {
        pageNo = 1
        loadData()
    }
}
