/*
 * Holds the list of areas, each a PlatformTypeEntity with an id and a display name.
 */
package com.drabetro.cloud.officialaccount.entity;

import java.util.List;

/**
 * The areas that official accounts are grouped by.
 */
public class PlatformTypeListEntity {
    /**
     * Null until set, unlike the data list of PlatformListEntity, which starts empty.
     */
    private List<PlatformTypeEntity> list;

    public List<PlatformTypeEntity> getList() {
        return list;
    }

    public void setList(List<PlatformTypeEntity> list) {
        this.list = list;
    }

    public static class PlatformTypeEntity {
        /**
         * The area's id is kept as a string.
         */
        private String area_id;
        private String name;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
