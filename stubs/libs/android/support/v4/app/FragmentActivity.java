/*
 * Stand-in for the Android support library's FragmentActivity (served only by Google's
 * repository): an Activity whose support FragmentManager reads the framework's fragments.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
	public FragmentManager getSupportFragmentManager() {
		return new FragmentManager(getFragmentManager());
	}
}
