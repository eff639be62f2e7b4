/*
 * Puts the name of the account from the "property" extra in the title bar; when the extra is
 * absent, the title bar keeps its text.
 */
package com.drabetro.cloud.activities;

import com.drabetro.cloud.entities.PropertyEntity;

/**
 * A government account's ("property") detail (extra "property").
 */
public class DetailPropertyActivity extends NativePageActivity {

    @Override
    protected void afterViewInit() {
        PropertyEntity property = (PropertyEntity) getIntent().getSerializableExtra("property");
        if (property != null) {
            titleView.setTitleText(property.name);
        }
    }
}
