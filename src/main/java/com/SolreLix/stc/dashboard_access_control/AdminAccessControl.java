package com.SolreLix.stc.dashboard_access_control;

import android.app.Activity;

/**
 * Opened from the admin board's access control tile; the screen shows the title that the manifest gives it.
 */
public class AdminAccessControl extends Activity {
}
