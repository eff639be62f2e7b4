package com.drabetro.cloud.politicalofficialaccount.entity;

/**
 * A service offered by a government account; its type id tells the kind of service.
 */
public class POAServiceItemEntity {
    /**
     * POAServiceView takes the badge colour from its typeId argument, not from this field.
     */
    private int type_id;
    private String name;

    public int getType_id() {
        return type_id;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
