package com.drabetro.cloud.interact;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.drabetro.cloud.base.BaseActivity;
import com.drabetro.cloud.views.TitleView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wondertek.cj_yun.R;

import java.util.ArrayList;

/**
 * Shows a page's photo (extras "photoList", "index"; the page's "left", "top", "width",
 * "height", "distance" and "newItem" are not used here) with its place in the list.
 */
public class DetailPicPreviewActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pic_preview;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void afterViewInit() {
        ArrayList<String> photos = getIntent().getStringArrayListExtra("photoList");
        // A missing index defaults to the first photo.
        int index = getIntent().getIntExtra("index", 0);
        // A missing list or an out-of-range index closes the screen, and an empty list always
        // does. Past this check the title is one-based: index 2 of 5 photos reads "3/5".
        if (photos == null || index < 0 || index >= photos.size()) {
            finish();
            return;
        }
        ((TitleView) findView(R.id.title_view)).setTitleText((index + 1) + "/" + photos.size());
        ImageLoader.getInstance().displayImage(photos.get(index), (ImageView) findView(R.id.preview_image));
    }

    @Override
    public void onClick(View v) {
    }
}
