package com.SolreLix.stc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, as the app's host does it, with the stand-in web service beside it: launches the
 * manifest's LAUNCHER activity, prints the texts on its screen and saves a screenshot to
 * target/start.png. With -Dlogin=SERVER,COMPANY,USER,PASSWORD it types those into the login screen,
 * taps Login and shows the screen that opens. Run with the README's start command; it is not one
 * of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppOnServer {
	@Test
	public void start() throws Exception {
		// launch() opens the manifest's LAUNCHER activity.
		Activity activity = launch();
		String login = System.getProperty("login");
		if (login != null) {
			// Limit -1 keeps trailing empty fields, so an empty password still yields four fields.
			// Fewer fields throw ArrayIndexOutOfBoundsException.
			String[] fields = login.split(",", -1);
			typeLogin(activity, fields[0], fields[1], fields[2], fields[3]);
			// Moves on only when the login started a screen. A refused login prints the login
			// screen itself.
			if (shadowOf(activity).peekNextStartedActivity() != null) {
				activity = next(activity);
			}
		}
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		printTexts(screen);
		// Only a dialog that is still showing is printed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog ==");
			printTexts(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("== toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The decor view's laid-out size sets the bitmap's size. A zero width or height makes
		// createBitmap throw IllegalArgumentException.
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// FileOutputStream does not create directories, so target/ must already exist.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Depth-first walk. isShown() also checks ancestors, so nothing under a hidden group prints.
	 * An empty field prints its hint in brackets.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println(text.getText());
			} else if (text.getHint() != null) {
				System.out.println("[" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
