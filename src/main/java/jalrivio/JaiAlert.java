/*
 * Shows modal alerts with one to three buttons for native code and reports the pressed button back
 * to it. Each ShowAlert overload packs its labels into an array and posts a Runner to the UI
 * thread, which builds the AlertDialog. Each button's ClickListener then queues a CallbackRunner
 * on the Cocos2d-x GL thread, where native OnAlertCallBack receives that button's index.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

@SuppressLint("NewApi")
public class JaiAlert 
{
	private static String LOG_TAG = "cocos-Lex-JaiAlertJaijai";
	public static void ShowAlert( String title, String msg )
	{
		ShowAlert(title, msg, "OK");
	}

	public static void ShowAlert( String title, String msg,  String btnName )
	{
		String[] btns = {btnName};
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}
	
	public static void ShowAlert( String title, String msg, String btn1,  String btn2 )
	{
		String[] btns = {btn1, btn2};
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}
	
	public static void ShowAlert( String title, String msg, String btn1, String btn2, String btn3)
	{
		String[] btns = {btn1, btn2, btn3};
		MainStatic.activity.runOnUiThread(new Runner(title, msg, btns));
	}


	public static class Runner implements Runnable
	{
		String title;
		String msg;
		String[] btnNames;
		
		/**
		 * Runs on the caller's thread, so the "Begin" log marks the request and the "Show Alert
		 * UI" log in run marks when the UI thread reached it.
		 */
		Runner(String _title, String _msg, String[] _btns )
		{
			Log.v(LOG_TAG, "Show Alert Begin");
			title = _title;
			msg = 	_msg;
			btnNames = _btns;
		}

		public void run()
		{
			Log.v(LOG_TAG, "Show Alert UI");
			if( MainStatic.activity == null )
			{
				Log.e(LOG_TAG, "error on show alert: no activity");
			}else 
				switch (btnNames.length) {
				case 1:
					Log.v(LOG_TAG, "Show Alert UI 1");
					// Not cancelable, so Back or an outside touch cannot close it; it closes only
					// through a button, which also fires the callback.
					new AlertDialog
					.Builder(MainStatic.activity)
					.setTitle( title )
					.setMessage( msg )
					.setCancelable( false )
					.setPositiveButton( btnNames[0], new ClickListener(0) )
					.show();
					break;
				case 2:
					Log.v(LOG_TAG, "Show Alert UI 2");
					new AlertDialog
					.Builder(MainStatic.activity)
					.setTitle( title )
					.setMessage( msg )
					.setCancelable( false )
					.setPositiveButton( btnNames[0], new ClickListener(0) )
					.setNeutralButton( btnNames[1], new ClickListener(1) )
					.show();
					break;
				case 3:
					Log.v(LOG_TAG, "Show Alert UI 3");
					new AlertDialog
					.Builder(MainStatic.activity)
					.setTitle( title )
					.setMessage( msg )
					.setCancelable( false )
					.setPositiveButton( btnNames[0], new ClickListener(0) )
					.setNeutralButton( btnNames[1], new ClickListener(1) )
					.setNegativeButton( btnNames[2], new ClickListener(2) )
					.show();
					break;
				default:
					break;
				}
		}
	}

	public static class ClickListener implements DialogInterface.OnClickListener 
	{
		CallbackRunner mRunner;
		ClickListener(int index)
		{
			mRunner = new CallbackRunner(index);
		}

		/**
		 * whichButton is ignored and the index fixed at construction is reported instead, queued
		 * to the GL thread rather than called here on the UI thread.
		 */
		public void onClick(DialogInterface dialog, int whichButton) {
			Cocos2dxGLSurfaceView.getInstance().queueEvent(mRunner);
		}
		
		public class CallbackRunner implements Runnable
		{
			int index;
			CallbackRunner(int i)
			{
				index = i;
			}
			
			public void run()
			{
				OnAlertCallBack(index);
			}
			
		}
	}
	
	/**
	 * Implemented in native code; in this code only CallbackRunner calls it, on the GL thread.
	 */
	native public static void OnAlertCallBack(int index);

}
