/*
 * Concrete broadcast list: setAdapter installs a BroadcastAdapter whose item clicks open the news
 * detail for the clicked NewItem, and loadSuccessViewState fills it page by page, clearing on page
 * 1 and appending otherwise.
 */
package com.drabetro.cloud.fragments

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.drabetro.cloud.adapters.BroadcastAdapter
import com.drabetro.cloud.base.ActivityUtils
import com.drabetro.cloud.entities.MenuListEntity
import com.drabetro.cloud.entities.NewItem
import com.cmstopcloud.librarys.views.refresh.BaseRecyclerViewAdapter

class BroadcastFragment : BaseTvBroadcastFragment(), BaseRecyclerViewAdapter.OnItemClickListener {
    var mAdapter: BroadcastAdapter? = null
    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        listType = 10126002
    }

    override fun loadSuccessViewState(menuListEntity: MenuListEntity) {
        initRefreshViewState()
        val page = menuListEntity.list
        // The elvis branch runs when list is null and also when lists is null, because the inner
        // let then yields null; with items present the inner let yields the old pageNo, which is
        // never null.
        page?.let {
            val items: List<NewItem>? = it.lists
            items?.let {
                if (pageNo == 1) mAdapter?.clear()
                loadingView?.showLoadSuccess()
                mAdapter?.appendToList(menuListEntity.list?.lists)
                // Example: a first page of 20 items clears the adapter, appends 20 and sets pageNo
                // to 2 for the next request.
                pageNo++
            }
        } ?: if (pageNo == 1) {
            loadingView?.showEmptyView()
        } else {
            loadingView?.showLoadSuccess()
        }

    }

    override fun setAdapter() {
        mAdapter = BroadcastAdapter(currentActivity)
        recyclerView?.adapter = mAdapter
        mAdapter?.setOnItemClickListener(this)
    }

    override fun itemClick(position: Int, contentView: View?) {
        ActivityUtils.startNewsDetailActivity(activity, Intent(), Bundle(),
                mAdapter?.getList()?.get(position), true)
    }
}
