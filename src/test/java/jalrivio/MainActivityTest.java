package jalrivio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import nativelib.NativeLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void startSetsUpActivityNativeAndDocPath() {
		NativeLib.calls.clear();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertSame(activity, MainStatic.activity);
		assertEquals("init", NativeLib.calls.poll().method);
		assertEquals(activity.getFilesDir().getPath(), FileUtils.docPath);
	}
}
