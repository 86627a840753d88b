// Stand-in for the game's native (C++) library, which can't be had here: Robolectric shadows of the
// jalrivio native methods that it implements. Each keeps what it received, and on which thread.
package nativelib;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import jalrivio.JaiAlert;
import jalrivio.MainStatic;
import jalrivio.Net;
import jalrivio.TextInput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeLib {
	/** One call into the native library. */
	public static final class Call {
		public final String method;
		public final List<Object> args;
		public final Thread thread = Thread.currentThread();

		Call(String method, Object... args) {
			this.method = method;
			this.args = Arrays.asList(args);
		}
	}

	/** Every call received, oldest first. */
	public static final BlockingQueue<Call> calls = new LinkedBlockingQueue<>();

	@Implements(MainStatic.class)
	public static class Main {
		@Implementation
		protected static void init() {
			calls.add(new Call("init"));
		}
	}

	@Implements(JaiAlert.class)
	public static class Alert {
		@Implementation
		protected static void OnAlertCallBack(int index) {
			calls.add(new Call("OnAlertCallBack", index));
		}
	}

	@Implements(TextInput.class)
	public static class Input {
		@Implementation
		protected static void OnInputResult(boolean res, String text) {
			calls.add(new Call("OnInputResult", res, text));
		}
	}

	@Implements(Net.class)
	public static class Web {
		@Implementation
		protected static void OnCloseWebView() {
			calls.add(new Call("OnCloseWebView"));
		}
	}
}
