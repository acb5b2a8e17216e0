/*
 * Plays a ten-page picture book in full-screen portrait. Page number count (0–9) picks a
 * background drawable and an audio clip by adding it to s_01 and c_01, and pages 1–9 also type out
 * textItems[count-1] one character at a time. The startup dialog picks auto or manual mode and
 * calls restart(), which returns to page 0 and starts the RefreshHandler loop. In auto mode that
 * loop checks every 20 ms and moves to the next page when the current clip has stopped. In manual
 * mode, horizontal flings move forward or back and wrap around at the ends. The players array
 * caches one MediaPlayer per page and frees it when the page is left, and the end of page 9's clip
 * opens a restart/exit dialog.
 */
package zsz.com.voice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MainActivity extends Activity {
	private static final int AUTOPLAY_MENU = Menu.FIRST;
	private static final int PAUSE_MENU = Menu.FIRST + 1;
	private static final int MANUAL_MENU = Menu.FIRST + 2;
	/**
	 * Sizes the players array; page numbers 0–9 are used directly as its indices.
	 */
	private static final int TOTALCOUNT = 10;
	private String[] textItems;
	private String[] characters;
	private String strShow;
	/**
	 * Position in characters of the next character doShowText appends; setShowData resets it.
	 */
	private int index = 0;
	private Button btnAuto;
	private Button btnManual;
	private TextView tvContent;
	private LinearLayout linearLayoutMain;
	/**
	 * run() only advances or reschedules while both isRun and autoPlay are true. It is cleared
	 * when page 9 is reached and when the user confirms exit.
	 */
	private boolean isRun = false;
	private RefreshHandler refreshHandler;
	private TextHandler textHandler;
	private MediaPlayer[] players;
	private GestureDetector mGestureDetector;// 用户手势动作监听类
	private boolean autoPlay = false;// false为手动滑动播放，true为自动播放
	/**
	 * Current page, 0–9, shared by the fling handler, run(), restart() and the completion
	 * listener.
	 */
	private int count = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, AUTOPLAY_MENU, 0, R.string.auto_play);
		menu.add(0, MANUAL_MENU, 1, R.string.manual_glide);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case AUTOPLAY_MENU:
			setAutoPlay(true);
			break;
		case MANUAL_MENU:
			setAutoPlay(false);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * 按键监听事件
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnAuto:
				setAutoPlay(true);
				break;
			case R.id.btnManual:
				setAutoPlay(false);
				break;
			}
		}
	};

	/**
	 * 停止播放和开始播放
	 */
	public void setAutoPlay(boolean autoPlay) {
		// Switching to auto resumes from the current page by calling run() directly. Switching to
		// manual only clears autoPlay, so the next queued run() tick stops rescheduling.
		setButtonState(autoPlay);
		this.autoPlay = autoPlay;
		if (this.autoPlay) {
			isRun = true;
			run();
		}
	}

	/**
	 * 按钮变灰
	 */
	private void setButtonState(boolean autoPlay) {
		// The button for the mode now active is disabled, leaving only the other mode selectable.
		btnAuto.setEnabled(!autoPlay);
		btnManual.setEnabled(autoPlay);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题的全屏窗口,添加代码请放到setContentView以前
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.main);
		tvContent = (TextView) findViewById(R.id.tvContent);
		textItems = getResources().getStringArray(R.array.textitems);
		textHandler = new TextHandler();
		linearLayoutMain = (LinearLayout) findViewById(R.id.linearLayoutMain);
		players = new MediaPlayer[TOTALCOUNT];
		mGestureDetector = new GestureDetector(this, new TouchGestureListener());
		refreshHandler = new RefreshHandler();
		init();
	}

	/**
	 * 初始化要显示的文字,放到内存处理吧
	 */
	private void setShowData(int i) {
		// The string is split into one-character strings for the typing effect, and index is reset
		// so typing starts at its first character. i must be between 1 and textItems.length; for
		// example, i = 3 shows textItems[2].
		index = 0;
		strShow = textItems[i - 1];
		characters = new String[strShow.length()];
		for (int j = 0; j < characters.length; j++) {
			characters[j] = strShow.substring(j, j + 1);
		}
		tvContent.setText("");
	}

	/**
	 * 画面初始化
	 */
	private void init() {
		btnAuto = (Button) findViewById(R.id.btnAuto);
		btnManual = (Button) findViewById(R.id.btnManual);
		btnAuto.setOnClickListener(listener);
		btnManual.setOnClickListener(listener);
		tvContent.setText("");
		// Both choices call restart(), which queues a run() tick. In manual mode that tick does
		// nothing and does not reschedule, so the loop stops.
		new AlertDialog.Builder(MainActivity.this).setIcon(
				R.drawable.message).setTitle(R.string.prompt).setMessage(
				R.string.play_model).setPositiveButton(R.string.auto_play,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						autoPlay = true;
						restart();
						setButtonState(true);
					}
				}).setNegativeButton(R.string.manual_glide,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						autoPlay = false;
						restart();
						setButtonState(false);
					}
				}).show();
	}

	/**
	 * 用户手势动作监听处理类
	 */
	class TouchGestureListener extends
			GestureDetector.SimpleOnGestureListener {

		private static final float FLING_MIN_DISTANCE = 50.0f; // 监听的最小距离

		@Override
		public boolean onFling(MotionEvent e1,
				MotionEvent e2, float velocityX, float velocityY) {
			// A leftward fling of more than 50 px moves forward and wraps 9 to 0. For example,
			// from count 9 the page becomes 0: the background is s_01, typing is cancelled and the
			// text is cleared.
			if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE) { // 手指往左滑动影像移动到右
				// The current page's player is freed before count changes, so only the new page
				// keeps a live player.
				freeMediaPlayer(count);
				if (count < 9) {
					count++;
				} else {
					count = 0;
				}
				// Relies on the background drawables and music raw ids being consecutive resource
				// ids, starting at s_01 and c_01.
				linearLayoutMain.setBackgroundResource(count
						+ R.drawable.s_01);
				if (count > 0) {
					setShowData(count);
					// Sleep first removes any pending typing message, so the previous page's text
					// stops before the new text starts about 1 ms later.
					textHandler.Sleep(1);
				} else {
					textHandler.removeMessages(1);
					tvContent.setText("");
				}
				if (players[count] == null) {
					players[count] = MediaPlayer.create(MainActivity.this,
							count + R.raw.c_01);
				}
				// Only page 9's player gets the completion listener, so only the end of the last
				// clip opens the restart/exit dialog.
				if (count == 9) {
					players[count].setOnCompletionListener(completionListener);
				}
				players[count].start();
			} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE) { // 手指往右滑动图像从左侧移动出来
				freeMediaPlayer(count);
				if (count > 0) {
					count--;
				} else {
					count = 9;
				}
				linearLayoutMain.setBackgroundResource(count
						+ R.drawable.s_01);
				if (count > 0) {
					setShowData(count);
					textHandler.Sleep(1);
				} else {
					textHandler.removeMessages(1);
					tvContent.setText("");
				}
				if (players[count] == null) {
					players[count] = MediaPlayer.create(MainActivity.this,
							count + R.raw.c_01);
				}
				if (count == 9) {
					players[count].setOnCompletionListener(completionListener);
				}
				players[count].start();
			}
			return false;
		}
	}

	/**
	 * 自动播放方法
	 */
	class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				run();
				break;
			default:
				break;
			}
		}

		/**
		 * Removing the pending message before sending keeps at most one run() tick queued.
		 */
		public void Sleep(long delayMillis) {
			this.removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delayMillis);
		}
	};

	class TextHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			doShowText();
		}

		/**
		 * As with RefreshHandler, only one typing tick is pending at a time.
		 */
		public void Sleep(long delayMillis) {
			this.removeMessages(1);
			sendMessageDelayed(obtainMessage(1), delayMillis);
		}
	};

	private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			freeMediaPlayer(count);
			new AlertDialog.Builder(MainActivity.this).setIcon(
					R.drawable.message).setTitle(R.string.prompt)
					.setMessage(R.string.select_op)
					.setPositiveButton(R.string.restart,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									restart();
								}
							})
					.setNegativeButton(R.string.exit,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							}).show();
		}
	};

	private void freeMediaPlayer(int count) {
		if (players[count] != null) {
			try {
				// stop() is repeated while the player still reports playing. Exceptions are
				// swallowed so that release() still runs, and the slot is nulled so the next visit
				// creates a new player.
				while (players[count].isPlaying()) {
					players[count].stop();
				}
			} catch (Exception e) {
			}
			players[count].release();
			players[count] = null;
		}
	}

	private void restart() {
		count = 0;
		tvContent.setText("");
		// count is reset before freeMediaPlayer, so page 0's player is freed and recreated and its
		// clip plays from the start.
		linearLayoutMain.setBackgroundResource(R.drawable.s_01 + count);
		freeMediaPlayer(count);
		if (players[count] == null) {
			players[count] = MediaPlayer.create(MainActivity.this,
					R.raw.c_01 + count);
		}
		players[count].start();
		isRun = true;
		// The first run() tick fires 30 ms after the clip starts.
		refreshHandler.Sleep(30);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and replaced by a confirm dialog. Confirming clears isRun, so
		// no further auto tick advances the page before finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 返回事件
			new AlertDialog.Builder(this).setIcon(R.drawable.message).setTitle(
					R.string.exit_title).setMessage(R.string.exit_msg)
					.setPositiveButton(R.string.ok_btn,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									isRun = false;
									MainActivity.this.finish();
								}
							}).setNegativeButton(R.string.cancel_btn,
							new AlertDialog.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void run() {
		if (isRun && autoPlay) {
			// Moves to the next page, up to page 9, only when the current track has finished or was
			// never created. The check is repeated every 20 ms.
			if (count < 9 && (players[count] == null || !players[count].isPlaying())) {
				freeMediaPlayer(count);
				// Example: at count 3 with its clip finished, the page becomes 4, the background
				// becomes s_01 + 4 and textItems[3] starts typing after 100 ms.
				count++;
				linearLayoutMain.setBackgroundResource(R.drawable.s_01
						+ count);
				if (count > 0) {
					setShowData(count);
					textHandler.Sleep(100);
				}
				if (players[count] == null) {
					players[count] = MediaPlayer.create(this,
							R.raw.c_01 + count);
				}
				if (count == 9) {
					players[count].setOnCompletionListener(completionListener);
				}
				players[count].start();
			}
			refreshHandler.Sleep(20);
			// Once page 9 is reached, the tick already queued finds isRun false and the loop ends.
			// From then on, page 9's completion listener takes over.
			if (count >= 9) {
				isRun = false;
			}
		}
	}

	private void doShowText() {
		// Appends one character every 300 ms and stops rescheduling after the last one; for
		// example, a three-character item finishes on the third tick.
		if (index < strShow.length()) {
			tvContent.append(characters[index]);
			index++;
			textHandler.Sleep(300);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onStart() {
		// Posted on every start using R.drawable.logo as the notification id, so repeated posts
		// replace a single entry, and onDestroy cancels that same id.
		showNotification();
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		// Drops any queued auto tick before the players are stopped and released.
		refreshHandler.removeMessages(0);
		for (int i = 0; i < TOTALCOUNT; i++) {
			if (players[i] != null) {
				while (players[i].isPlaying()) {
					players[i].stop();
				}
				players[i].release();
			}
		}

		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.drawable.logo);
		super.onDestroy();
	}

	/**
	 * 显示通知栏
	 */
	private void showNotification() {
		Notification notification = new Notification(R.drawable.logo,
				getText(R.string.app_name), System.currentTimeMillis());
		Intent notificationIntent = new Intent(this, MainActivity.class);
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		// With FLAG_ACTIVITY_SINGLE_TOP, tapping the notification reuses this activity when it is
		// already on top instead of stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		notification.setLatestEventInfo(this, getText(R.string.app_name),
				getText(R.string.gaming), pendingIntent);
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(R.drawable.logo, notification);
	}
}
