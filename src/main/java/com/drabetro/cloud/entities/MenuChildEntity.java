/*
 * Menu entry passed as a Serializable Bundle argument: ContentListFragment shows its name as the
 * header, and MenuListFragment uses its menu id as the list type.
 */
package com.drabetro.cloud.entities;

import java.io.Serializable;

/**
 * A menu entry that opens a screen.
 */
public class MenuChildEntity implements Serializable {
    private int menuid;
    private String name;

    public int getMenuid() {
        return menuid;
    }

    public void setMenuid(int menuid) {
        this.menuid = menuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
