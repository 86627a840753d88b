/*
 * Gives native code network and browsing helpers: a mail compose intent, a blocking HTTP GET that
 * returns the body as a string, an external link opener, and an in-app web view. OpenWebView
 * builds its dialog on the UI thread through MainStatic.RunInUI. Its close button dismisses the
 * dialog and then calls native OnCloseWebView on the GL thread. webViewCloseBtnRes supplies the
 * close button's drawable, and MainActivity sets it in onCreate.
 */
package jalrivio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class Net 
{
	public static boolean SendEmail( String address, String title, String message )
	{
		// ACTION_SENDTO with a mailto: URI limits the handlers to email apps. The method returns
		// true as soon as startActivity returns, whether or not anything is sent.
		Intent data = new Intent(Intent.ACTION_SENDTO);   
		data.setData(Uri.parse("mailto:" + address));   
		data.putExtra(Intent.EXTRA_SUBJECT, title);   
		data.putExtra(Intent.EXTRA_TEXT, message);   
		MainStatic.activity.startActivity(data);
		return true;
	}
	
	@SuppressLint("NewApi")
	public static String GetContentOfHttp( String addr )
	{
		String res = "";
		HttpURLConnection conn = null;
		Log.v("JAI", "GetContentOfHttp");
		try 
		{
			URL url = new URL(addr);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			// The 10000 ms limit covers connecting only; reads use the connection's own read
			// timeout.
			conn.setConnectTimeout( 10000 );
			conn.setRequestMethod("GET");
			conn.setRequestProperty("accept", "*/*");
			conn.connect();
			InputStream in = conn.getInputStream();
			// Bytes accumulate into one fixed 512 KiB buffer. Once it is full, read is asked for
			// zero bytes and returns 0, the loop ends, and any longer body stops at that size.
			byte[] data = new byte[ 512 * 1024 ];
			int offset = 0;
			while( true )
			{
				int len = in.read(data, offset, data.length - offset );
				if( len <= 0 )
					break;
				offset += len;
			}
			// Decoded with the platform default charset over the offset bytes actually read.
			res = new String( data, 0, offset );
			conn.disconnect();
			in.close();
		} catch (Exception e) 
		{
			Log.v( "JAI", "GetContentOfHttp Exception: " + e );
			// An error status or a failed read still releases the connection and its stream.
			if( conn != null )
				conn.disconnect();
		}
		return res;
	}
	
	public static void OpenLink( String link )
	{
		Uri uri = Uri.parse(link);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		MainStatic.activity.startActivity(intent);
	}
	
	// Everything is built inside the Runner, because views must be created and shown on the UI
	// thread.
	static void OpenWebView(String url)
	{
		class Runner implements Runnable
		{
			String mUrl;
			
			Runner( String url )
			{
				mUrl = url;
			}
			
			@Override
			public void run() 
			{
				Log.v("JAI", "OpenWebView");
				try
				{
					WebView webView = new WebView( MainStatic.activity );
					webView.setWebViewClient( new WebViewClient()
					{
			            @Override  
			            public boolean shouldOverrideUrlLoading(WebView view, String url)  
			            {  
			            	Log.v("JAI", url);
			                boolean res;
			                // URLs ending in "apk" go to OpenLink for an external app, and
			                // returning false also lets this WebView go on loading them. Every
			                // other URL is loaded explicitly here, and returning true tells the
			                // WebView it was handled.
			                if( url.endsWith("apk") )  
			                {  
			                	Net.OpenLink( url );
			                	Log.v("JAI", "APK");
			                	res = false;
			                } 
			                else  
			                {  
			                    view.loadUrl(url);  
			                    res = true;
			                }
			                return res;
			            }  
					});
					
					WebSettings settings = webView.getSettings();

		            settings.setJavaScriptEnabled(true);  
		            settings.setSupportZoom(true);  
		            // LOAD_NO_CACHE makes every page load fetch from the network.
		            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		            webView.loadUrl( mUrl );
		            webView.setBackgroundColor(Color.GRAY);
		            webView.setX(0f);
		            webView.setY(0f);
		            webView.setScrollBarStyle( View.SCROLLBARS_INSIDE_OVERLAY );
		            
		            ImageButton button = new ImageButton( MainStatic.activity );
		            button.setBackgroundResource( webViewCloseBtnRes );
		           
		            FrameLayout lay = new FrameLayout(MainStatic.activity);
		            lay.setX(0f);
		            lay.setY(0f);
		            lay.setPadding(   0, 0, 0, 0);
		            
		            DisplayMetrics metric = new DisplayMetrics();
		            MainStatic.activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		            int width = metric.widthPixels;  // 屏幕宽度（像素）
		            int height = metric.heightPixels; // 屏幕高度（像素）  
		            
		            FrameLayout.LayoutParams buttonLay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		            buttonLay.gravity = Gravity.RIGHT;
		            // The close button is a square a tenth of the shorter screen side. For
		            // example, on a 1080x1920 screen, min is 1080, so s = 108 px.
		            int s = (width < height ? width : height) / 10;
		            buttonLay.width = s;
		            buttonLay.height = s;
		            buttonLay.setMargins( 0, 0, 0, 0 );
		            button.setPadding( 0, 0, 0, 0 );
		            
		            FrameLayout.LayoutParams webViewLay = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		            // The web view is sized to the full screen in pixels, taken from the display
		            // metrics above.
		            webViewLay.height = height;
		            webViewLay.width = width;
		            webView.setPadding( 0, 0, 0, 0 );
		            webViewLay.setMargins( 0, 0, 0, 0 );
		            
		            lay.addView(webView, webViewLay);
		            // Added after the web view, so the FrameLayout draws the button on top, at the
		            // top-right through RIGHT gravity.
		            lay.addView(button, buttonLay);
		            
					// Not cancelable, so the close button is the only way to dismiss it and
					// trigger OnCloseWebView.
					AlertDialog dialog = new AlertDialog
							.Builder(MainStatic.activity)
							.setTitle("")
							.setCancelable( false )
							.setView(lay)
							.create();
		            
					class OnClick implements View.OnClickListener
					{
						public AlertDialog mDialog;
						public OnClick( AlertDialog dialog )
						{
							mDialog = dialog;
						}

						@Override
						public void onClick(View v) 
						{
				    		// Dismisses on the UI thread first, then notifies native code on the
				    		// GL thread.
				    		mDialog.dismiss();
				    		MainStatic.RunInGL( new Runnable()
				    		{
								@Override
								public void run() 
								{
									OnCloseWebView();
								}
				    		}
				    		);
						}
						
					}
		            
					button.setOnClickListener( new OnClick(dialog) );
					dialog.show();
				}catch( Exception e )
				{
					// On any exception here no dialog is shown and OnCloseWebView is never called.
					Log.v("Lex-Net-ShowWebView", e.toString() );
				}
			}
			
		}
		MainStatic.RunInUI(new Runner(url));
	}
	
	public static int webViewCloseBtnRes = 0;
	// Implemented in native code; runs on the GL thread after the web view dialog is dismissed.
	native public static void OnCloseWebView();

}
