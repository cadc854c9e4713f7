// Stand-in for cocos2d-x plugin-x's IAPWrapper, in the place of the game's pay listener: it logs each result.
package org.cocos2dx.plugin;

import android.util.Log;

public class IAPWrapper {
	public static void onPayResult(InterfaceIAP obj, int ret, String msg) {
		// Logs at once, unlike plugin-x, which posts the result to the GL thread for the game.
		Log.d("IAPWrapper", obj.getClass().getName() + " " + ret + " " + msg);
	}
}
