/*
 * Holds three integer counters named collect, digg and sub, plus a version string, with plain
 * accessors; each counter reads 0 until it is set.
 */
package com.drabetro.cloud.xinjiang.entities;

public class PersonalEntity {

    private int collect;
    private int digg;
    private int sub;
    private String version;

    public int getCollect() {
        return collect;
    }

    public void setCollect(int collect) {
        this.collect = collect;
    }

    public int getDigg() {
        return digg;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
