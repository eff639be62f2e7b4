/*
 * Hosts a two-tab pager whose tab titles are read from string resources in initData. onViewCreated
 * depends on tabName already being filled, because the same list feeds both TVMainPagerAdapter and
 * the tab indicator, which keeps tab order and page order the same.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View
import com.drabetro.cloud.adapters.TVMainPagerAdapter
import com.drabetro.cloud.base.BaseFragment
import com.wondertek.cj_yun.R
import kotlinx.android.synthetic.main.fragment_tv_main.*

class TVMainFragment : BaseFragment() {
    var tabName: ArrayList<String> = ArrayList()
    override fun initData(savedInstanceState: Bundle?) {
        // The order of these adds sets the order of the tabs and of their pages.
        tabName.add(getString(R.string.watch_tv_channel))
        tabName.add(getString(R.string.on_demand_radio))
    }

    override fun initView(view: View) {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabMagicIndicator.setAdjustMode(true)
        viewPager.adapter = TVMainPagerAdapter(childFragmentManager, tabName)
        tabMagicIndicator.bindViewPager(currentActivity, tabName, viewPager)
    }

    override fun afterViewInit() {}
    override fun getLayoutId(): Int {
        return R.layout.fragment_tv_main
    }

    override fun onClick(v: View) {}

}
