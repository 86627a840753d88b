/*
 * Shows a text-entry dialog for native code and returns the entered text to it. InputText posts a
 * Runner to the UI thread, which puts an EditText inside a non-cancelable AlertDialog with confirm
 * and cancel buttons. Each button's OnClick reads the field and queues a ResultRunner on the GL
 * thread. That runner calls native OnInputResult with whether confirm was pressed.
 */
package jalrivio;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.widget.EditText;

public class TextInput
{
	static void InputText( String title, String text, String ok, String cc, int type  )
	{
		Log.v("cocos-Lex", String.format("InputText:%s %s", title, text));
		class Runner implements Runnable
		{
			String title;
			String text;
			String ok;
			String cc;
			int type;
			
			Runner( String _title, String _text, String _ok, String _cc, int _type )
			{
				title = _title;
				text = _text;
				ok = _ok;
				cc = _cc;
				type = _type;
			}

			@Override
			public void run() 
			{
				Log.v("cocos-Lex", String.format("InputBegin:%s %s", title, text));
				
				EditText edit = new EditText( MainStatic.activity );
				// An InputType value; 0 (TYPE_NULL) keeps the plain text field.
				edit.setInputType( type == 0 ? InputType.TYPE_CLASS_TEXT : type );
				edit.setText( text );
				
				class OnClick implements DialogInterface.OnClickListener
				{
					EditText mEdit;
					int mRes;
					
					/**
					 * res is 1 for the positive button and 0 for the negative one; onClick turns
					 * it into the boolean passed to OnInputResult.
					 */
					OnClick( int res, EditText edit )
					{
						mEdit = edit;
						mRes = res;
					}

					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						class ResultRunner implements Runnable
						{
							boolean res;
							String text;
							ResultRunner( boolean _res, String _text)
							{
								res = _res;
								text = _text;
							}
							
							@Override
							public void run() 
							{
								Log.v("cocos-Lex", String.format("InputResult %s", text));
								OnInputResult(res, text);
							}
							
						}
						
						// The text is read here on the UI thread, where the EditText may be
						// touched, and only the resulting String crosses to the GL thread. For
						// example, typing "abc" and pressing cancel delivers (false, "abc").
						MainStatic.RunInGL(new ResultRunner(mRes == 1, mEdit.getText().toString()));
					}
				}
				
				new AlertDialog
				.Builder(MainStatic.activity)
				.setTitle( title )
				.setView( edit )
				.setCancelable( false )
				.setPositiveButton( ok, new OnClick( 1, edit )  )
				.setNegativeButton( cc, new OnClick( 0, edit ) )
				.show();
			}
			
		}
		
		MainStatic.activity.runOnUiThread( new Runner( title, text, ok, cc, type ) );
	}
	
	/**
	 * Implemented in native code; called once per dialog, from ResultRunner on the GL thread.
	 */
	public static native void OnInputResult( boolean res, String text );
	
}
