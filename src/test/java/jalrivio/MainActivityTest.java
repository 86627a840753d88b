/*
 * Checks MainActivity under Robolectric. Creating it registers it in MainStatic, makes the init
 * native call and sets FileUtils.docPath to the files directory. Back opens an exit confirmation
 * that Cancel only closes, and a wake lock is held only while the activity is resumed. The test
 * also covers how FileUtils builds document and resource paths.
 */
package jalrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.PowerManager;
import android.view.KeyEvent;

import nativelib.NativeLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startSetsUpActivityNativeAndDocPath() {
		// Cleared first because setup itself makes the init call, which must be the head of the
		// queue.
		NativeLib.calls.clear();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertSame(activity, MainStatic.activity);
		// poll without a wait works because init runs during setup on this thread.
		assertEquals("init", NativeLib.calls.poll().method);
		assertEquals(activity.getFilesDir().getPath(), FileUtils.docPath);
	}

	@Test
	public void backAsksBeforeExitAndCancelOnlyCloses() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Keys the activity does not handle, such as Menu, return false; Back is consumed.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("系统提示", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出吗", shadowOf(dialog).getMessage().toString());
		assertEquals("确定", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		// The negative button only dismisses the dialog; the activity must not start finishing.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void wakeLockHeldOnlyWhileResumed() {
		// setup drives the activity through create, start and resume.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		PowerManager.WakeLock first = ShadowPowerManager.getLatestWakeLock();
		assertTrue(first.isHeld());
		controller.pause();
		assertFalse(first.isHeld());
		controller.resume();
		// Resuming takes a new wake lock rather than reacquiring the released one.
		assertNotSame(first, ShadowPowerManager.getLatestWakeLock());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
	}

	@Test
	public void pathsJoinDocPathAndKeepResName() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertEquals(activity.getFilesDir().getPath() + "/save.dat", FileUtils.getDocPathStatic("save.dat"));
		// Resource paths come back unchanged, while document paths join docPath and the name with
		// "/".
		assertEquals("img/a.png", FileUtils.getResPathStatic("img/a.png"));
	}
}
