/*
 * Hosts a tab strip over a view pager with one PlatformAccountFragment per account from the
 * att_entity argument. initView reads that list, builds the pager adapter and hands the list to
 * setEntities, which creates every page fragment up front and refreshes both pager and indicator.
 * Tab titles are the account names. Selecting a page calls that fragment's onTabResumeFragment,
 * and the header row opens MineAttentionActivity.
 */
package app.officialaccount.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drabetro.cloud.base.BaseFragment;
import com.drabetro.cloud.officialaccount.entity.PlatformDetailEntity;
import com.drabetro.cloud.xinjiang.activities.MineAttentionActivity;
import com.viewpagerindicator.TabPageIndicator;
import com.wondertek.cj_yun.R;

import app.platformlist.account.PlatformAccountFragment;

import java.util.ArrayList;
import java.util.List;

public class PlatformTabFragment extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabPageIndicator indicator;
    private PlatformPagerAdapter pagerAdapter;
    private RelativeLayout attentionLayout;
    private boolean loaded = true;
    private int pageIndex = 1;
    private int pageSize = 15;

    /**
     * Replaced by the argument list in initView, which may be null when the argument is absent.
     */
    List<PlatformDetailEntity> accounts = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.new_xj_fragment_platform;
    }

    @Override
    protected void initView(View view) {
        indicator = findView(R.id.indicator);
        attentionLayout = findView(R.id.rl_click);
        attentionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MineAttentionActivity.class));
            }
        });

        // Unchecked cast of the serialized list; when it is null setEntities is skipped and
        // getCount reports 0 pages.
        accounts = (List<PlatformDetailEntity>) getArguments().getSerializable("att_entity");
        ViewPager viewPager = findView(R.id.viewpager);
        // The child fragment manager keeps the page fragments owned by this fragment.
        pagerAdapter = new PlatformPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The indicator is bound after the adapter is set so it can read page titles and count.
        indicator.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(this);

        if (accounts != null)
            pagerAdapter.setEntities(accounts);

    }


    /**
     * Keeps one prebuilt fragment per account, aligned by index with entities.
     */
    class PlatformPagerAdapter extends FragmentPagerAdapter {
        private List<PlatformDetailEntity> entities;
        List<PlatformAccountFragment> fragments = new ArrayList<>();

        public PlatformPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        /**
         * Each page is lazy-loaded and receives only its accountId; entities must be set before
         * this runs.
         */
        private void loadFragments() {
            for (PlatformDetailEntity entity : entities) {
                PlatformAccountFragment fragment = new PlatformAccountFragment();
                fragment.setEnableLazyLoad(true);
                Bundle bundle = new Bundle();
                bundle.putString("accountId",entity.getAccountId());
                fragment.setArguments(bundle);
                fragments.add(fragment);
            }
        }

        @Override
        public long getItemId(int position) {
            // Item ids come from the fragment instance, so a rebuilt list yields new ids and new
            // fragment tags; out-of-range positions return 0.
            if (fragments.size() == 0 || fragments.size() <= position) return 0;
            return fragments.get(position).hashCode();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager drop and re-add every page on
            // notifyDataSetChanged.
            return POSITION_NONE;
        }

        @Override
        public PlatformAccountFragment getItem(int position) {
            // Returns null while the entity list is empty.
            if (entities.size() == 0) return null;
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

        public void setEntities(List<PlatformDetailEntity> detailEntities) {
            this.entities = detailEntities;
            // Fragments are rebuilt from scratch so indexes match the new list, then the pager and
            // indicator are both told to redraw their tabs.
            fragments.clear();
            loadFragments();
            notifyDataSetChanged();
            indicator.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Page count follows entities, which stays null until setEntities is called.
            return entities == null ? 0 : entities.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab title is the account name at that index.
            return entities == null ? "" : entities.get(position).getAccountName();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void afterViewInit() {
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Tells the newly selected account page that its tab is now active.
        PlatformAccountFragment fragment = pagerAdapter.getItem(position);
        fragment.onTabResumeFragment();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
    }
}
