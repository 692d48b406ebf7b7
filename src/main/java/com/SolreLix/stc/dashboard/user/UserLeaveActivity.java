package com.SolreLix.stc.dashboard.user;

import android.app.Activity;

/**
 * Opened from the employee board's leave tile; the screen shows the title that the manifest gives it.
 */
public class UserLeaveActivity extends Activity {
}
