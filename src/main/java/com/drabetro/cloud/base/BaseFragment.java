package com.drabetro.cloud.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.drabetro.ctmediacloud.OpenCmsClient;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Fragments read their data, lay out their layout, set up their views and start loading, all
 * within onCreateView. With lazy loading the start waits until the page is shown.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    protected Activity currentActivity;
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /** Whether the second-level navigation sits at the top of the host. */
    protected boolean secondNavIsTop;
    private View rootView;
    private boolean enableLazyLoad;
    private boolean started;

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void afterViewInit();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Assumes the host context is an Activity; any other context throws a ClassCastException
        // here.
        currentActivity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, so setup runs once per fragment instance and later
        // calls get the same view back.
        if (rootView == null) {
            initData(savedInstanceState);
            rootView = inflater.inflate(getLayoutId(), container, false);
            initView(rootView);
            // setEnableLazyLoad must be called before onCreateView to delay the start.
            if (!enableLazyLoad) {
                start();
            }
        }
        return rootView;
    }

    /**
     * started makes sure afterViewInit runs at most once.
     */
    private void start() {
        started = true;
        afterViewInit();
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        // Only valid after onCreateView. Before that rootView is null and this throws.
        return (T) rootView.findViewById(id);
    }

    public void setEnableLazyLoad(boolean enableLazyLoad) {
        this.enableLazyLoad = enableLazyLoad;
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onFragmentPause();
    }

    /** The fragment is shown; a lazy fragment starts loading the first time. */
    public void onFragmentResume() {
        // Starts only after the view exists and the fragment is marked visible to the user.
        if (!started && rootView != null && getUserVisibleHint()) {
            start();
        }
    }

    public void onFragmentPause() {
    }

    /** Its page became the selected one. */
    public void onTabResumeFragment() {
        // Unlike onFragmentResume, this skips the visibility check, because the caller reports
        // that the page is selected.
        if (!started && rootView != null) {
            start();
        }
    }

    public void onTabPauseFragment() {
    }

    /**
     * A null request is ignored.
     */
    protected void cancelApiRequest(OpenCmsClient request) {
        if (request != null) {
            request.cancelRequest();
        }
    }
}
