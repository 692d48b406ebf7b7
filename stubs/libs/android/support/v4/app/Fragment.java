/*
 * Stand-in for the Android support library's Fragment (served only by Google's repository): a
 * framework Fragment, so a <fragment> tag in a layout inflates it.
 */
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
