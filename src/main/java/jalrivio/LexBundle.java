/*
 * Exposes two device helpers to native code: an identifier read from the telephony service, with
 * the hardware serial as fallback, and a plain-text clipboard write. The clipboard write is posted
 * to the UI thread through MainStatic.RunInUI.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

@SuppressLint("NewApi")
public class LexBundle 
{
	static final String TAG= "LexBundle";

	public static String getCodeStatic()
	{
		final TelephonyManager tm = (TelephonyManager) MainStatic.activity.getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
	
		String deviceId = tm.getDeviceId();
		// fall back to the hardware serial when no device id is available
		if( deviceId == null || deviceId.isEmpty() )
		{
			deviceId = Build.SERIAL;
		}
		return deviceId;
	}
	
	public static void CopyToClipboard(String data)
	{
		class Runner implements Runnable
		{
			private String data;
			/**
			 * Stores the text and returns this, so the Runner can be built and handed to RunInUI
			 * in one expression.
			 */
			public Runnable init(String data)
			{
				this.data = data;
				return this;
			}
			
			public void run() 
			{
				// Any failure while getting the service or setting the clip is logged and dropped;
				// the caller gets no result either way.
				try
				{
					ClipboardManager cmb = (ClipboardManager) MainStatic.activity.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
					if( cmb != null )
					{
						cmb.setPrimaryClip(ClipData.newPlainText("jai", data));
					}else
					{
						Log.v(TAG, "null clip board");
					}
				}catch( Exception e )
				{
					Log.v(TAG, "clip board write error:" + e.toString() );
				}
			}
			
		}
		
		MainStatic.RunInUI(new Runner().init(data));
	}
	
}
