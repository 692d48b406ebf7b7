package com.SolreLix.stc.support;

import android.app.Activity;

/**
 * Opened from the boards' profile menus; the screen shows the title that the manifest gives it.
 */
public class SupportActivity extends Activity {
}
