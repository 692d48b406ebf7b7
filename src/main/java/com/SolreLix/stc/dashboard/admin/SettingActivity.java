package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;

/**
 * Opened from the admin board's profile menu; the screen shows the title that the manifest gives it.
 */
public class SettingActivity extends Activity {
}
