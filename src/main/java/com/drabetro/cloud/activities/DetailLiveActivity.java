/*
 * Puts the title of the live item from the "newItem" extra in the title bar; without that extra
 * the title is left as it was.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.NewItem;

/**
 * A live broadcast's detail (extra "newItem").
 */
public class DetailLiveActivity extends NativePageActivity {

    @Override
    protected void afterViewInit() {
        NewItem item = (NewItem) getIntent().getSerializableExtra("newItem");
        if (item != null) {
            titleView.setTitleText(item.getTitle());
        }
    }
}
