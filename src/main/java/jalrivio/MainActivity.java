/*
 * Hosts the Cocos2d-x game. On creation it registers itself in MainStatic, runs native init, and
 * fills the static docPath and close-button drawable that FileUtils and Net read. It asks for
 * confirmation before exiting on Back, and holds a screen-bright wake lock between onResume and
 * onPause.
 */
package jalrivio;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

public class MainActivity extends Cocos2dxActivity{

	/**
	 * Shared by both buttons of the exit dialog: only the positive button ends the process with
	 * System.exit(0), while the negative button falls to default and the dialog simply closes.
	 */
	DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener()  
	{  
        @Override  
        public void onClick(DialogInterface dialog, int which)   
        {  
            switch (which) 
            {  
               case DialogInterface.BUTTON_POSITIVE:// “确定”按钮退出程序  
                   System.exit(0);  
                   break;  
               default:  
                   break;  
           }  
       }  
   };
   PowerManager.WakeLock wl = null;

   @Override
   protected void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       
       // The activity is stored before MainStatic.init() runs, so every helper that goes through
       // MainStatic.activity has it from this point on.
       MainStatic.activity = this;
       MainStatic.init();
       
       // Until this line, getDocPathStatic concatenates a null docPath, yielding "null/<name>".
       FileUtils.docPath = this.getFilesDir().getPath();
       Net.webViewCloseBtnRes = R.drawable.webview_close;
       
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event)   
   {
	   boolean res = false;
	   // Back is consumed (true) and replaced by the confirmation dialog; every other key returns
	   // false without calling super.
	   if (keyCode == KeyEvent.KEYCODE_BACK)  
       {
       	 new AlertDialog.Builder(this)  
	                 .setTitle("系统提示")//设置对话框标题  
	                 .setMessage("确定要退出吗")//设置显示的内容  
	                 .setPositiveButton("确定",listener)//添加确定按钮  
	                 .setNegativeButton("取消",listener)//添加返回按钮  
	                 .create().show();//在按键响应事件中显示此对话框 
	        res = true;
       }
       return res; 	
   }
   
   private void acquireWakeLock()
   {
	   // The null check stops repeated resumes from acquiring a second lock; releaseWakeLock
	   // resets wl to null so the next resume builds a fresh one.
	   if( wl == null )
	   {
    	   PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
    	   // SCREEN_BRIGHT keeps the screen on at full brightness, and ON_AFTER_RELEASE restarts
    	   // the screen timeout when the lock is released.
    	   wl = pm.newWakeLock( PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, getClass().getCanonicalName() );
    	   if (wl != null) 
    	   {
    		   wl.acquire();
    	   }
       }
   }

   private void releaseWakeLock()
   {
	   if (wl != null && wl.isHeld()) 
	   {
		   wl.release();
       }
   	   wl = null;
   }
   
   @Override
    protected void onResume() 
   {
	   super.onResume();
	   acquireWakeLock();

   }

   @Override
    protected void onPause() 
   {
	   super.onPause();
	   releaseWakeLock();
   }

   

}
