package com.SolreLix.stc.dashboard;

import android.app.Activity;

/**
 * Opened from the employee board's CRM button; the screen shows the title that the manifest gives it.
 */
public class CrmActivity extends Activity {
}
