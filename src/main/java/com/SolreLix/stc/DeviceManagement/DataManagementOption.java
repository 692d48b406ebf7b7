package com.SolreLix.stc.DeviceManagement;

import android.app.Activity;

/**
 * Opened from the admin board's data management tile; the screen shows the title that the manifest gives it.
 */
public class DataManagementOption extends Activity {
}
