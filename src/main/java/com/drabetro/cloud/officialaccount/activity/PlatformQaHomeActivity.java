package com.drabetro.cloud.officialaccount.activity;

import android.app.Activity;

/**
 * Placeholder for the official account's Q&A home (extra "accountid"), which the government-account
 * issue writes.
 */
public class PlatformQaHomeActivity extends Activity {
}
