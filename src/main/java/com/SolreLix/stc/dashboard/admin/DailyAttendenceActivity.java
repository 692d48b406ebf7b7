package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;

/**
 * Opened from the admin board's present and absent counters; the screen shows the title that the manifest gives it.
 */
public class DailyAttendenceActivity extends Activity {
}
