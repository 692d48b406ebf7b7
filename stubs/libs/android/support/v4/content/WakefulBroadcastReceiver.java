/*
 * Stand-in for the Android support library's WakefulBroadcastReceiver (served only by Google's
 * repository): the app's alarm receivers extend it and call none of its helpers.
 */
package android.support.v4.content;

import android.content.BroadcastReceiver;

public abstract class WakefulBroadcastReceiver extends BroadcastReceiver {
}
