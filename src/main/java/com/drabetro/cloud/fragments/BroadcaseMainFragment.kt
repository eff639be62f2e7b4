/*
 * Two-tab screen: initData collects the titles for the live channel and on-demand tabs, and
 * onViewCreated builds a BroadcastMainAdapter for the ViewPager and binds the TabMagicIndicator to
 * that pager. Both use the same tabName list, so they show the same number of tabs in the same
 * order.
 */
package com.drabetro.cloud.fragments

import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.drabetro.cloud.adapters.BroadcastMainAdapter
import com.drabetro.cloud.base.BaseFragment
import com.drabetro.cloud.views.TabMagicIndicator
import com.wondertek.cj_yun.R
import java.util.ArrayList

class BroadcaseMainFragment : BaseFragment() {
    var tabName = ArrayList<String>()
    override fun getLayoutId(): Int {
        return R.layout.fragment_tv_main
    }

    override fun initView(view: View?) {}
    override fun initData(savedInstanceState: Bundle?) {
        // Each call appends both titles again, so the list grows rather than being replaced.
        tabName.add(getString(R.string.watch_radio_channel))
        tabName.add(getString(R.string.on_demand_radio))
    }

    override fun afterViewInit() {}
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<TabMagicIndicator>(R.id.tabMagicIndicator).setAdjustMode(true)
        requireView().findViewById<ViewPager>(R.id.viewPager).adapter = BroadcastMainAdapter(childFragmentManager, tabName)
        requireView().findViewById<TabMagicIndicator>(R.id.tabMagicIndicator).bindViewPager(currentActivity, tabName, requireView().findViewById(R.id.viewPager))
    }

    override fun onClick(v: View?) {}
}
