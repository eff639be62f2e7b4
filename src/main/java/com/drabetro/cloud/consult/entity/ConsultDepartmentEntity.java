package com.drabetro.cloud.consult.entity;

/**
 * A department a consult can go to; selected when it is the chosen one.
 */
public class ConsultDepartmentEntity {
    private String name;
    /**
     * The selected state is kept on the entity itself, so it travels with the item in the list.
     */
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
