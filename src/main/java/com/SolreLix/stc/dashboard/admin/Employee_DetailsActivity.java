package com.SolreLix.stc.dashboard.admin;

import android.app.Activity;

/**
 * Opened from the admin board's employee counter; the screen shows the title that the manifest gives it.
 */
public class Employee_DetailsActivity extends Activity {
}
