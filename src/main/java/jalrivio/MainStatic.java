/*
 * Holds the current Activity for static helpers and posts Runnables to either the Android UI
 * thread or the Cocos2d-x GL thread.
 */
package jalrivio;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainStatic 
{
	public static Activity activity;
	public static boolean isDebug = false;
	public static void RunInUI( Runnable r )
	{
		activity.runOnUiThread(r);
	}
	
	public static void RunInGL( Runnable r )
	{
		Cocos2dxGLSurfaceView.getInstance().queueEvent(r);
	}
	
	static native void init();

}
