/*
 * Pages between two fixed fragments under tab titles: first a content list configured through
 * arguments, then an on-demand fragment. Both are built once in init and returned by position,
 * while the page count and titles come from tabList.
 */
package com.drabetro.cloud.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.fragments.ContentListFragment
import com.drabetro.cloud.fragments.OnDemandFragment

/**
 * The FragmentManager is force-unwrapped, so passing null throws at construction.
 */
class BroadcastMainAdapter(fm: FragmentManager?, tabList: ArrayList<String>) : androidx.fragment.app.FragmentPagerAdapter(fm!!) {

    var tabList = ArrayList<String>()
    var baseFragments = ArrayList<BaseFragment>()

    init {
        this.tabList = tabList
        initFragments()
    }

    private fun initFragments() {
        var fragment = ContentListFragment()
        // Page 0 is the content list, marked with newType true, isTV false and currentTab 2 before
        // it is handed to the pager.
        fragment.arguments = Bundle().apply {
            putBoolean("newType", true)
            putBoolean("isTV",false)
            putInt("currentTab", 2)
        }
        baseFragments.add(fragment)

        baseFragments.add(OnDemandFragment())
    }

    override fun getItem(position: Int): Fragment {
        return baseFragments[position]
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position]
    }
}
