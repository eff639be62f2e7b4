/*
 * Shows a tab strip over a ViewPager with one AttentionListFragment per area, where the areas come
 * from the server. initView wires the pager, adapter, indicator and loading view, and
 * afterViewInit then starts loadData, which needs loadingView and adapter to exist already. A
 * successful load hands the area list to AreaPagerAdapter.updateAreas, which builds the fragments
 * and refreshes both the pager and the tabs. A failed load shows a retry view whose click calls
 * loadData again. Selecting a page calls onTabResumeFragment on that page's fragment.
 */
package com.drabetro.cloud.xinjiang.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.officialaccount.platform.AttentionListFragment;

import com.drabetro.cloud.adapters.BaseFragmentPagerAdapter;
import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.officialaccount.entity.PlatformTypeListEntity;
import com.drabetro.cloud.views.LoadingView;
import com.drabetro.cloud.views.TitleView;
import com.drabetro.ctmediacloud.CTMediaCloudRequest;
import com.drabetro.ctmediacloud.base.CmsSubscriber;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;
import java.util.List;

public class MineAttentionActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    private TabPageIndicator tabIndicator;
    private AreaPagerAdapter adapter;
    private LoadingView loadingView;

    @Override
    protected void initData(Bundle bundle) {

    }

    @Override
    public void onClick(View v) {

    }

    private void loadData() {
        // Returns early while a request is in flight, so tapping retry during loading does not
        // start a second request.
        if (loadingView.isLoading()) {
            return;
        }
        loadingView.showLoading();
        CTMediaCloudRequest.getInstance().requestOAAreaList(PlatformTypeListEntity.class, new CmsSubscriber<PlatformTypeListEntity>(activity) {
            @Override
            public void onSuccess(PlatformTypeListEntity entity) {
                // A null entity, a null list and an empty list all show the empty view and leave
                // the adapter unchanged.
                if (entity == null || entity.getList() == null || entity.getList().size() == 0) {
                    loadingView.showEmptyView();
                    return;
                }
                loadingView.showLoadSuccess();
                adapter.updateAreas(entity.getList());
            }

            @Override
            public void onFailure(String error) {
                loadingView.showLoadFailed();
            }
        });
    }

    @Override
    protected void afterViewInit() {
        loadData();
    }

    @Override
    protected void initView() {
        TitleView titleView = findView(com.xjmty.tachengdiqu.R.id.title_view);
        titleView.setTitleText(getResources().getString(R.string.attention_page));
        tabIndicator = findView(R.id.indicator);
        ViewPager viewPager = findView(R.id.viewpager);
        // The adapter is kept in a field because the load callback and onPageSelected both need it
        // later.
        viewPager.setAdapter(adapter = new AreaPagerAdapter(getSupportFragmentManager()));
        tabIndicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);
        loadingView = findView(com.xjmty.tachengdiqu.R.id.loading_view);
        loadingView.setFailedClickListener(new LoadingView.OnFailedClickListener() {
            @Override
            public void onFailedClick() {
                loadData();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_attention;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The fragment comes from the adapter's own list, which is index-aligned with the areas,
        // so position 0 is the first area returned by the server.
        adapter.getItem(position).onTabResumeFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    class AreaPagerAdapter extends BaseFragmentPagerAdapter {

        /**
         * Stays null until the first successful load; getCount and getPageTitle treat null as zero
         * pages.
         */
        private List<PlatformTypeListEntity.PlatformTypeEntity> areas;
        /**
         * Index-aligned with areas: fragments.get(i) is the fragment built for areas.get(i).
         */
        List<AttentionListFragment> fragments = new ArrayList<>();

        public AreaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each fragment gets lazy loading enabled and its area's id under "area_id", and is added
         * to fragments in area order.
         */
        private void bindFragments() {
            for (int i = 0; i < areas.size(); i++) {
                PlatformTypeListEntity.PlatformTypeEntity area = areas.get(i);
                AttentionListFragment fragment = new AttentionListFragment();
                fragment.setEnableLazyLoad(true);
                Bundle bundle = new Bundle();
                bundle.putString("area_id", area.getArea_id());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }


        @Override
        public AttentionListFragment getItem(int position) {
            // For an empty area list this returns null instead of looking up the list.
            if (areas.size() != 0) {
                return fragments.get(position);
            }
            return null;
        }

        /**
         * Order matters: areas and fragments must be in place before notifyDataSetChanged makes
         * the pager query getCount and getItem, and the indicator is refreshed last so it reads
         * the new count and titles.
         */
        public void updateAreas(List<PlatformTypeListEntity.PlatformTypeEntity> areas) {
            this.areas = areas;
            bindFragments();
            notifyDataSetChanged();
            tabIndicator.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // For example, three areas give three pages; before any load this returns 0.
            return areas == null ? 0 : areas.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return areas == null ? "" : areas.get(position).getName();
        }

    }

}
