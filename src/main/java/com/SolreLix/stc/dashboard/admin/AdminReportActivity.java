package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;

/**
 * Opened from the boards' report tile; the screen shows the title that the manifest gives it.
 */
public class AdminReportActivity extends Activity {
}
