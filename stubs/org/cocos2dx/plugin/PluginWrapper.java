// Stand-in for cocos2d-x plugin-x's PluginWrapper: runs the plug-ins' work on the main (UI) thread.
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	public static void runOnMainThread(Runnable r) {
		// Posts even without PluginWrapper.init, unlike plugin-x, which drops the runnable until
		// init has made its handler.
		new Handler(Looper.getMainLooper()).post(r);
	}
}
