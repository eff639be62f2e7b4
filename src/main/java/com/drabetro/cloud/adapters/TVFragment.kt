/*
 * Lists TV broadcast items page by page on top of BaseTvBroadcastFragment and opens an item's
 * detail when it is clicked. setAdapter wires a TVAdapter to the recycler view with this fragment
 * as click listener, and loadSuccessViewState fills it from each loaded MenuListEntity while
 * advancing pageNo.
 */
package com.drabetro.cloud.adapters

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.fragments.BaseTvBroadcastFragment
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter

/**
 * tv广播台
 * */
class TVFragment : BaseTvBroadcastFragment(), BaseRecyclerViewAdapter.OnItemClickListener {
    var mAdapter: TVAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        // listType is set after super.initData, so it replaces any value the base class assigned
        // there.
        listType = 10126001
    }

    override fun setAdapter() {
        mAdapter = TVAdapter(currentActivity)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)

    }

    override fun itemClick(position: Int, contentView: View?) {
        val item = mAdapter?.list?.get(position)
        // The item at the clicked position is passed with a fresh Intent and Bundle to open its
        // detail screen.
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(), item, true)
    }

    override fun loadSuccessViewState(menuListEntity: MenuListEntity) {
        initRefreshViewState()
        // A missing list on page 1 shows the empty view; on later pages it just ends loading, and
        // pageNo stays put.
        if (menuListEntity.list == null || menuListEntity.list.lists == null) {
            if (pageNo == 1) {
                loadingView?.showEmptyView()
            } else {
                loadingView?.showLoadSuccess()
            }
        } else {
            // Page 1 clears old rows before appending, so a refresh replaces them; after that
            // success pageNo becomes 2 and the next load appends.
            if (pageNo == 1) {
                mAdapter?.clear()
            }
            loadingView?.showLoadSuccess()
            mAdapter?.appendToList(menuListEntity.list.lists)
            pageNo++
        }
    }

}
