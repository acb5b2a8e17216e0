/*
 * Runs the app once under Robolectric with native graphics and prints what the screen shows: any
 * showing dialog's title, message and buttons, the page text, the two mode buttons with their
 * enabled state, and every notification. It then renders the window, and any showing dialog, to
 * PNG files. Every media source is given a fixed CLIP length, so clip endings follow the looper
 * clock. With a pick property it presses a play-mode button, samples the page text once per clip,
 * and reports the screen again when a dialog reappears or ten samples have been taken.
 */
package zsz.com.voice;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app as the launcher does, with Robolectric as the phone, prints what the screen shows
 * and draws it to target/window.png and target/dialog.png:
 * mvn -q test -Dtest=Launch [-Dpick=auto_play|manual_glide]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
	/** How long each clip plays, in milliseconds; Robolectric does not decode audio. */
	static final int CLIP = 5000;

	@Test
	public void start() throws Exception {
		// Every source reports CLIP ms, so a clip ends only when the looper clock has advanced
		// that far.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP, 0));
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		show(activity);
		// Without -Dpick, only the opening screen is reported.
		String pick = System.getProperty("pick");
		if (pick != null) {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			// manual_glide presses the negative button; any other value, auto_play included,
			// presses the positive one.
			dialog.getButton(pick.equals("manual_glide") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
			// Starts half a clip in, so each sample falls mid-page rather than at a page turn.
			ShadowLooper.idleMainLooper(CLIP / 2, TimeUnit.MILLISECONDS);
			// The latest dialog is read on every pass, so a newly shown end dialog stops the loop;
			// ten samples is the upper bound.
			for (int page = 0; page < 10 && !ShadowAlertDialog.getLatestAlertDialog().isShowing(); page++) {
				// Time in seconds of the sample: 2.5 for the first, then 7.5, 12.5 and so on, CLIP
				// apart.
				System.out.println((page * CLIP + CLIP / 2) / 1000.0 + " s: " + text(activity));
				ShadowLooper.idleMainLooper(CLIP, TimeUnit.MILLISECONDS);
			}
			show(activity);
		}
	}

	private static void show(MainActivity activity) throws Exception {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The latest dialog may already be dismissed; only a showing one is printed and drawn.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage() + " ["
					+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
					+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
			draw(dialog.getWindow().getDecorView(), "target/dialog.png");
		}
		System.out.println("page text: " + text(activity));
		for (int id : new int[] { R.id.btnAuto, R.id.btnManual }) {
			Button button = (Button) activity.findViewById(id);
			System.out.println("button: " + button.getText() + (button.isEnabled() ? " (enabled)" : " (disabled)"));
		}
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			System.out.println("notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / "
					+ n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
		draw(activity.getWindow().getDecorView(), "target/window.png");
	}

	private static CharSequence text(MainActivity activity) {
		return ((TextView) activity.findViewById(R.id.tvContent)).getText();
	}

	private static void draw(View view, String file) throws Exception {
		// The bitmap takes the view's laid-out size; a view with zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("drawn: " + file);
	}
}
