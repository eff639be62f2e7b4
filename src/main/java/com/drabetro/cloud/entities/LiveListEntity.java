package com.drabetro.cloud.entities;

/**
 * A page of the live list: its items and whether a next page follows.
 */
public class LiveListEntity extends NewsItemEntity {
}
