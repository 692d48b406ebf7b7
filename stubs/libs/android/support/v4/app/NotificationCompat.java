/*
 * Stand-in for the Android support library's NotificationCompat (served only by Google's
 * repository): builds through the framework's Notification.Builder.
 */
package android.support.v4.app;

import android.app.Notification;
import android.content.Context;

/**
 * Unlike the support library's builder, this one needs API 26, where the channel constructor
 * appeared.
 */
public class NotificationCompat {
	public static final int PRIORITY_HIGH = 1;

	public static class Builder {
		private final Notification.Builder builder;

		public Builder(Context context, String channelId) {
			builder = new Notification.Builder(context, channelId);
		}

		public Builder setOngoing(boolean ongoing) {
			builder.setOngoing(ongoing);
			return this;
		}

		public Builder setSmallIcon(int icon) {
			builder.setSmallIcon(icon);
			return this;
		}

		public Builder setContentTitle(CharSequence title) {
			builder.setContentTitle(title);
			return this;
		}

		public Builder setPriority(int priority) {
			builder.setPriority(priority);
			return this;
		}

		public Builder setCategory(String category) {
			builder.setCategory(category);
			return this;
		}

		public Notification build() {
			return builder.build();
		}
	}
}
