package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.MenuEntity;

/**
 * A service, app or stream page of a menu entry (extra "MenuEntity").
 */
public class ServerActivity extends NativePageActivity {

    @Override
    protected void afterViewInit() {
        MenuEntity menu = (MenuEntity) getIntent().getSerializableExtra("MenuEntity");
        // Without the extra, the title stays as the layout left it.
        if (menu != null) {
            titleView.setTitleText(menu.getName());
        }
    }
}
