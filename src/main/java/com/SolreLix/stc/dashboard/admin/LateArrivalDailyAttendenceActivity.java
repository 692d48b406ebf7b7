package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;

/**
 * Opened from the admin board's late counter; the screen shows the title that the manifest gives it.
 */
public class LateArrivalDailyAttendenceActivity extends Activity {
}
