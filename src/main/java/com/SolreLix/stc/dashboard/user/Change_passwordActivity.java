package com.SolreLix.stc.dashboard.user;

import android.app.Activity;

/**
 * Opened from the boards' profile menus; the screen shows the title that the manifest gives it.
 */
public class Change_passwordActivity extends Activity {
}
