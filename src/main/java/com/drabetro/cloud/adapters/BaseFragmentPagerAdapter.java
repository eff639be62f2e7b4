package com.drabetro.cloud.adapters;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * A pager of fragments kept by the fragment manager; the page that shows gets the visible hint.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        // The one-argument constructor keeps the behaviour where the shown page gets
        // setUserVisibleHint.
        super(fm);
    }
}
