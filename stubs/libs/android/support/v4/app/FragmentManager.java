/*
 * Stand-in for the Android support library's FragmentManager (served only by Google's
 * repository): looks fragments up in the framework's FragmentManager.
 */
package android.support.v4.app;

public class FragmentManager {
	private final android.app.FragmentManager fragments;

	FragmentManager(android.app.FragmentManager fragments) {
		this.fragments = fragments;
	}

	public Fragment findFragmentById(int id) {
		return (Fragment) fragments.findFragmentById(id);
	}
}
