/*
 * Checks MainActivity end to end under Robolectric: launch state, auto play through ten pages,
 * manual swipes, the mode buttons and menu, the end and exit dialogs, releasing on destroy, and
 * MsgBox. Each MediaPlayer source reports a 5000 ms length, and each created player's shadow is
 * kept in clips, so lastClip is the current page's player. Time moves only when idle advances the
 * main looper, so each check happens at a chosen point in a page. assertPage itself uses 4300 ms,
 * and tests add the rest of the clip before the next page.
 */
package zsz.com.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The story app's jobs, with MainActivity started from the launcher intent. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/** Each clip's length in milliseconds, longer than the longest text takes to type. */
	private static final int CLIP = 5000;
	/**
	 * Touch x positions: a swipe from RIGHT to LEFT is expected to go forward a page, and LEFT to
	 * RIGHT back a page.
	 */
	private static final float LEFT = 20, RIGHT = 300;

	/**
	 * Shadows of every player in creation order, filled by the create listener; never cleared
	 * within a test.
	 */
	private final List<ShadowMediaPlayer> clips = new ArrayList<ShadowMediaPlayer>();
	/**
	 * Kept so the leaving test can pause, stop and destroy the activity.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() {
		// Both hooks are set before launch, so the first page's player is covered too.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(CLIP, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> clips.add(shadow));
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
	}

	@Test
	public void launchShowsPageZeroThePlayModeDialogAndTheNotification() {
		Window window = activity.getWindow();
		assertTrue(window.hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
		assertEquals(R.drawable.s_01, background());
		assertEquals("", text());
		assertEquals(activity.getText(R.string.auto_play), button(R.id.btnAuto).getText());
		assertEquals(activity.getText(R.string.manual_glide), button(R.id.btnManual).getText());
		assertDialog(R.string.prompt, R.string.play_model, R.string.auto_play, R.string.manual_glide);

		// Looked up by R.drawable.logo as the id, so the app is expected to post the notification
		// under that id.
		Notification notification = shadowOf(notifications()).getNotification(R.drawable.logo);
		assertEquals(R.drawable.logo, notification.icon);
		assertEquals(activity.getText(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals(activity.getText(R.string.gaming), notification.extras.getCharSequence(Notification.EXTRA_TEXT));
		// Tapping the notification must reopen MainActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void autoPlayGoesThroughEveryPageAndEndsInTheSelectDialog() {
		answer(AlertDialog.BUTTON_POSITIVE);
		for (int page = 0; page < 10; page++) {
			assertPage(page);
			// assertPage has used 4300 ms; this adds the rest of the clip plus 20 ms, 5000 + 20 -
			// 4300 = 720, so the clip ends and the next page starts.
			idle(CLIP + 20 - 4300);
		}
		assertDialog(R.string.prompt, R.string.select_op, R.string.restart, R.string.exit);
	}

	@Test
	public void manualSwipesTurnPagesBothWaysAndWrap() {
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertPage(0);
		// A whole clip passes on page 0 in manual mode with no dialog, so manual mode does not
		// move on by itself.
		idle(CLIP);
		assertFalse(dialog().isShowing());
		ShadowMediaPlayer first = lastClip();
		swipe(RIGHT, LEFT);
		// The swipe releases the running clip at once.
		assertEquals(ShadowMediaPlayer.State.END, first.getState());
		// The new page's text appears a character at a time: 1 character after 1 ms and 2
		// characters after 301 ms.
		idle(1);
		assertEquals(1, text().length());
		idle(300);
		assertEquals(2, text().length());
		swipe(LEFT, RIGHT);
		assertPage(0);
		// Back from page 0 wraps to page 9, and forward from page 9 wraps to page 0.
		swipe(LEFT, RIGHT);
		assertPage(9);
		swipe(RIGHT, LEFT);
		assertPage(0);
		swipe(RIGHT, LEFT);
		assertPage(1);
		// Two swipes back from page 1 reach page 9, whose clip ending in manual mode brings up the
		// select dialog.
		swipe(LEFT, RIGHT);
		swipe(LEFT, RIGHT);
		idle(CLIP);
		assertDialog(R.string.prompt, R.string.select_op, R.string.restart, R.string.exit);
		dialog().cancel();
		// With the dialog cancelled, auto play from the last page stays on page 9 for a clip
		// instead of wrapping to page 0.
		button(R.id.btnAuto).performClick();
		idle(CLIP);
		assertEquals(R.drawable.s_01 + 9, background());
	}

	@Test
	public void modeButtonsStartAndStopAutoPlay() {
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertModeSwitches(() -> button(R.id.btnAuto).performClick(), () -> button(R.id.btnManual).performClick());
	}

	@Test
	public void optionsMenuItemsSwitchTheModeAsTheButtonsDo() {
		answer(AlertDialog.BUTTON_NEGATIVE);
		activity.openOptionsMenu();
		Menu menu = shadowOf(activity).getOptionsMenu();
		assertEquals(2, menu.size());
		assertEquals(activity.getText(R.string.auto_play), menu.getItem(0).getTitle());
		assertEquals(activity.getText(R.string.manual_glide), menu.getItem(1).getTitle());
		assertModeSwitches(() -> menu.performIdentifierAction(menu.getItem(0).getItemId(), 0),
				() -> menu.performIdentifierAction(menu.getItem(1).getItemId(), 0));
	}

	@Test
	public void endDialogRestartsOrExits() {
		answer(AlertDialog.BUTTON_NEGATIVE);
		swipe(LEFT, RIGHT);
		// Page 9's clip ends and the select dialog appears; positive restarts at page 0, and
		// negative finishes the activity.
		idle(CLIP);
		answer(AlertDialog.BUTTON_POSITIVE);
		assertPage(0);
		swipe(LEFT, RIGHT);
		idle(CLIP);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyAsksBeforeExiting() {
		// A full down and up press of back brings up the exit confirmation; negative keeps the
		// activity running.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertDialog(R.string.exit_title, R.string.exit_msg, R.string.ok_btn, R.string.cancel_btn);
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingReleasesEveryClipAndCancelsTheNotification() {
		answer(AlertDialog.BUTTON_POSITIVE);
		// A clip plus 40 ms reaches page 1 of auto play, so at least two players exist.
		idle(CLIP + 40);
		controller.pause().stop().destroy();
		// A further clip of time after destroy; any player made by a still-pending page turn would
		// show up in clips without being released.
		idle(CLIP);
		for (ShadowMediaPlayer clip : clips) {
			assertEquals(ShadowMediaPlayer.State.END, clip.getState());
		}
		assertEquals(0, shadowOf(notifications()).size());
	}

	@Test
	public void msgBoxShowsTheMessageCentredInBlackOnTheAlertBackground() {
		// showAlert returns a builder, so the dialog is created and shown here.
		AlertDialog dialog = MsgBox.showAlert(R.string.exit_title, "消息", R.drawable.message, activity).create();
		dialog.show();
		assertEquals(activity.getText(R.string.exit_title), shadowOf(dialog).getTitle());
		assertEquals(R.drawable.message, shadowOf(dialog).getIconId());
		TextView message = (TextView) shadowOf(dialog).getView();
		assertEquals("消息", message.getText().toString());
		assertEquals(Gravity.CENTER, message.getGravity());
		assertEquals(Color.BLACK, message.getCurrentTextColor());
		// getTextSize is in pixels; dividing by scaledDensity gives the size in sp, which must be
		// 18.
		assertEquals(18f, message.getTextSize() / activity.getResources().getDisplayMetrics().scaledDensity, 0.01f);
		assertEquals(R.drawable.alert, shadowOf(message.getBackground()).getCreatedFromResId());
	}

	/** Auto goes on from the current page and disables itself; manual stops it and swaps back. */
	private void assertModeSwitches(Runnable auto, Runnable manual) {
		auto.run();
		assertFalse(button(R.id.btnAuto).isEnabled());
		assertTrue(button(R.id.btnManual).isEnabled());
		// The disabled and enabled buttons are expected to show different text colours.
		assertNotEquals(button(R.id.btnAuto).getCurrentTextColor(), button(R.id.btnManual).getCurrentTextColor());
		// A clip plus 40 ms takes auto play from page 0 to page 1.
		idle(CLIP + 40);
		assertEquals(R.drawable.s_01 + 1, background());
		manual.run();
		assertTrue(button(R.id.btnAuto).isEnabled());
		assertFalse(button(R.id.btnManual).isEnabled());
		// After switching to manual, two whole clips pass with no page turn.
		idle(CLIP * 2);
		assertEquals(R.drawable.s_01 + 1, background());
	}

	/** The page shows its background and its clip at once, and its whole text before the clip ends. */
	private void assertPage(int page) {
		assertEquals(R.drawable.s_01 + page, background());
		// The test relies on backgrounds from s_01 and clips from c_01 having consecutive ids, so
		// page n uses s_01 + n and c_01 + n.
		assertEquals(R.raw.c_01 + page, lastClip().getSourceResId());
		assertTrue(lastClip().isReallyPlaying());
		// By 4300 ms, still inside the 5000 ms clip, the page's whole text must be shown.
		idle(4300);
		String[] textItems = activity.getResources().getStringArray(R.array.textitems);
		// Page 0 shows no text, and page n shows text item n - 1.
		assertEquals(page == 0 ? "" : textItems[page - 1], text());
		assertFalse(dialog().isShowing());
	}

	private void assertDialog(int title, int message, int positive, int negative) {
		AlertDialog dialog = dialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getText(title), shadowOf(dialog).getTitle());
		assertEquals(activity.getText(message), shadowOf(dialog).getMessage());
		assertEquals(activity.getText(positive), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		assertEquals(activity.getText(negative), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
	}

	private void swipe(float fromX, float toX) {
		// Down, move and up along y = 200, 20 ms apart; each event carries the down time as its
		// downTime.
		long time = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 200, 0));
	}

	private void answer(int which) {
		dialog().getButton(which).performClick();
		// idle(0) runs only tasks already due, such as those the click posts, without moving the
		// clock.
		idle(0);
	}

	private static void idle(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
	}

	private static AlertDialog dialog() {
		// The most recently created dialog, which may already be dismissed; callers check
		// isShowing where that matters.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private ShadowMediaPlayer lastClip() {
		// Throws IndexOutOfBoundsException if no player has been created yet.
		return clips.get(clips.size() - 1);
	}

	private int background() {
		// The resource id that the main layout's background was created from, compared against
		// s_01 + page.
		return shadowOf(activity.findViewById(R.id.linearLayoutMain).getBackground()).getCreatedFromResId();
	}

	private String text() {
		return ((TextView) activity.findViewById(R.id.tvContent)).getText().toString();
	}

	private Button button(int id) {
		return (Button) activity.findViewById(id);
	}

	private NotificationManager notifications() {
		return (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
