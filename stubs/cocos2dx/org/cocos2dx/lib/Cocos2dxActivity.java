// Stand-in for the cocos2d-x engine's activity, which no registry serves: it only creates the
// engine's view and shows it. The real one also loads the game and drives its renderer.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new Cocos2dxGLSurfaceView(this));
	}
}
