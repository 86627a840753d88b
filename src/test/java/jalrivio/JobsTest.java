/*
 * Exercises the game's Java-side jobs the way native code calls them. Each job is run through
 * MainStatic.RunInGL, off the main thread, and then the Robolectric main looper is drained so the
 * UI work the job posted has run. Dialog buttons are pressed through ShadowAlertDialog. Results
 * sent back to native code are read from NativeLib.calls, where the native-method shadows record
 * each call with its arguments and calling thread. fromNative stores the thread it ran on in
 * glThread, so nativeCall only works after fromNative has run in the same test.
 */
package jalrivio;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.FutureTask;

import nativelib.NativeLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 4 to 11, called as the native code calls them: from the GL thread, after the start. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	/**
	 * A fresh activity for each test, used to read back started intents and system services.
	 */
	private MainActivity activity;
	/**
	 * Thread the last fromNative job ran on, which every native callback checked by nativeCall
	 * must match.
	 */
	private Thread glThread;

	@Before
	public void start() {
		activity = Robolectric.setupActivity(MainActivity.class);
		// Setting up the activity makes the init native call, so clearing after setup leaves only
		// calls the test itself causes.
		NativeLib.calls.clear();
	}

	/** Runs job on the GL thread, then lets the UI thread run what it posted. */
	private void fromNative(Runnable job) throws Exception {
		// The task returns its own thread so the test learns which thread RunInGL used.
		FutureTask<Thread> task = new FutureTask<>(() -> {
			job.run();
			return Thread.currentThread();
		});
		MainStatic.RunInGL(task);
		// Waits at most 5 s; a job that throws fails here with ExecutionException, and one that
		// never runs fails with TimeoutException.
		glThread = task.get(5, SECONDS);
		assertNotSame(Looper.getMainLooper().getThread(), glThread);
		// Runs what the job posted to the main looper, so a dialog it shows is up before the test
		// looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a button on the newest dialog, then drains the looper so the click's effects have
	 * happened, and returns the dialog for further checks.
	 */
	private static AlertDialog press(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	/** The arguments of the next call into the native stand-in, which must come on the GL thread. */
	private List<Object> nativeCall(String method) throws InterruptedException {
		// Callbacks arrive asynchronously, so this waits up to 5 s; on timeout poll returns null
		// and the next line fails.
		NativeLib.Call call = NativeLib.calls.poll(5, SECONDS);
		assertEquals(method, call.method);
		assertSame(glThread, call.thread);
		return call.args;
	}

	@Test
	public void alertSendsPressedIndex() throws Exception {
		// The index sent is the button's position among the labels: with "a","b" the neutral
		// button sends 1, with "a","b","c" the negative sends 2, and a lone label on the positive
		// button sends 0.
		fromNative(() -> JaiAlert.ShowAlert("t", "m", "a", "b"));
		// The alert is not cancelable, so Back cannot dismiss it.
		assertFalse(shadowOf(press(AlertDialog.BUTTON_NEUTRAL)).isCancelable());
		assertEquals(List.of(1), nativeCall("OnAlertCallBack"));
		fromNative(() -> JaiAlert.ShowAlert("t", "m", "a", "b", "c"));
		press(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(List.of(2), nativeCall("OnAlertCallBack"));
		fromNative(() -> JaiAlert.ShowAlert("t", "m", "a"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(0), nativeCall("OnAlertCallBack"));
		// With no labels, a positive button reading "OK" still appears and sends 0.
		fromNative(() -> JaiAlert.ShowAlert("t", "m"));
		assertEquals("OK", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(List.of(0), nativeCall("OnAlertCallBack"));
	}

	@Test
	public void textInputSendsFieldText() throws Exception {
		fromNative(() -> TextInput.InputText("name", "old", "OK", "Cancel", 0));
		// The dialog's view is the field itself, prefilled with the given text.
		EditText edit = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertEquals("old", edit.getText().toString());
		edit.setText("new");
		assertFalse(shadowOf(press(AlertDialog.BUTTON_POSITIVE)).isCancelable());
		assertEquals(List.of(true, "new"), nativeCall("OnInputResult"));
		fromNative(() -> TextInput.InputText("name", "old", "OK", "Cancel", 0));
		press(AlertDialog.BUTTON_NEGATIVE);
		// Cancel sends false along with the field's current text, here the untouched "old".
		assertEquals(List.of(false, "old"), nativeCall("OnInputResult"));
	}

	@Test
	public void webViewLoadsPageOpensApkAndCloses() throws Exception {
		fromNative(() -> Net.OpenWebView("http://127.0.0.1/news"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		FrameLayout lay = (FrameLayout) shadowOf(dialog).getView();
		WebView web = (WebView) lay.getChildAt(0);
		assertEquals("http://127.0.0.1/news", shadowOf(web).getLastLoadedUrl());
		WebViewClient client = shadowOf(web).getWebViewClient();
		// An .apk link is not overridden, yet it still starts an ACTION_VIEW intent for that URL.
		assertFalse(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/game.apk"));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/game.apk", view.getDataString());
		// Any other link is overridden and loaded into the same WebView.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://127.0.0.1/more"));
		assertEquals("http://127.0.0.1/more", shadowOf(web).getLastLoadedUrl());
		DisplayMetrics display = activity.getResources().getDisplayMetrics();
		// The close button's side is a tenth of the shorter screen side, e.g. 480×800 gives 48.
		int side = Math.min(display.widthPixels, display.heightPixels) / 10;
		View close = lay.getChildAt(1);
		assertEquals(side, close.getLayoutParams().width);
		assertEquals(side, close.getLayoutParams().height);
		assertNotNull(close.getBackground());
		// Clicking close dismisses the dialog and sends OnCloseWebView with no arguments.
		close.performClick();
		assertFalse(dialog.isShowing());
		assertEquals(List.of(), nativeCall("OnCloseWebView"));
	}

	@Test
	public void mailAndLinkStartIntents() {
		// Called directly on the test thread, since these jobs start intents without a dialog.
		assertTrue(Net.SendEmail("a@b.c", "subject", "text"));
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		assertEquals("mailto:a@b.c", mail.getDataString());
		assertEquals("subject", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("text", mail.getStringExtra(Intent.EXTRA_TEXT));
		Net.OpenLink("http://127.0.0.1/page");
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1/page", link.getDataString());
	}

	@Test
	public void httpGetReturnsBodyUpTo512KbOrEmpty() throws Exception {
		// small is 120000 ASCII characters, under the cap; big is 614400, over the 524288-byte
		// cap, so only its first 512 KB may come back.
		String small = "hello ".repeat(20000);
		String big = "x".repeat(600 * 1024);
		// Port 0 lets the system pick a free port.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = (exchange.getRequestURI().getPath().equals("/big") ? big : small).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			String base = "http://127.0.0.1:" + server.getAddress().getPort();
			assertEquals(small, Net.GetContentOfHttp(base + "/small"));
			assertEquals(big.substring(0, 512 * 1024), Net.GetContentOfHttp(base + "/big"));
		} finally {
			server.stop(0);
		}
		int port;
		// Binding and closing a socket yields a port nothing listens on, so the request fails and
		// an empty string is expected.
		try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = free.getLocalPort();
		}
		assertEquals("", Net.GetContentOfHttp("http://127.0.0.1:" + port + "/"));
	}

	@Test
	public void deviceCodeFallsBackToSerial() {
		// Without this permission the device id cannot be read.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager tm = (TelephonyManager) activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		assertEquals("356938035643809", LexBundle.getCodeStatic());
		// A null device id makes the code fall back to Build.SERIAL.
		shadowOf(tm).setDeviceId(null);
		assertEquals(Build.SERIAL, LexBundle.getCodeStatic());
	}

	@Test
	public void clipboardGetsTextLabelledJai() throws Exception {
		// The copy goes through fromNative because native code calls it from the GL thread.
		fromNative(() -> LexBundle.CopyToClipboard("code 123"));
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("jai", clipboard.getPrimaryClip().getDescription().getLabel().toString());
		assertEquals("code 123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
