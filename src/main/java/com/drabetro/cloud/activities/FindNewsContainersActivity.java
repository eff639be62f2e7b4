package com.drabetro.cloud.activities;

/**
 * A container page of the menu entry (extras "MenuEntity", "url", "title"), shown as its web page.
 */
public class FindNewsContainersActivity extends LinkActivity {
}
