/*
 * Pages between a content list fragment with currentTab 1 and an on-demand fragment flagged isTV,
 * both created once in init. getItem returns them by position, while the page count and titles
 * come from tabList.
 */
package com.drabetro.cloud.adapters

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.fragments.ContentListFragment
import com.drabetro.cloud.fragments.OnDemandFragment

/**
 * A null FragmentManager throws here because of the force unwrap.
 */
class TVMainPagerAdapter(fm:FragmentManager?,tabList:ArrayList<String>):androidx.fragment.app.FragmentPagerAdapter(fm!!) {

    var tabList = ArrayList<String>()
    var baseFragments = ArrayList<BaseFragment>()

    init {
        this.tabList = tabList
        initFragments()
    }

    private fun initFragments() {
        baseFragments.add(ContentListFragment().apply { arguments = Bundle().apply {
            putBoolean("newType",true)
            putInt("currentTab",1)
        } })
        // The isTV flag is the only argument given to the on-demand page in this pager.
        baseFragments.add(OnDemandFragment().apply { arguments = Bundle().apply {
            putBoolean("isTV",true)
        } })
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
