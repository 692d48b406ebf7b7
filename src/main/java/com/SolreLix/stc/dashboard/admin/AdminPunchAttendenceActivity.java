package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;

/**
 * Opened from the admin board's punch tile; the screen shows the title that the manifest gives it.
 */
public class AdminPunchAttendenceActivity extends Activity {
}
