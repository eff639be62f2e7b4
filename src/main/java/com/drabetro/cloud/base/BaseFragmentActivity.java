package com.drabetro.cloud.base;

/**
 * The activity template for screens that host fragments.
 */
public abstract class BaseFragmentActivity extends BaseActivity {
}
