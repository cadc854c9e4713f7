/*
 * Runs both plug-ins and the WX verify-login request in one pass and prints what happens instead
 * of asserting. ShadowLog echoes every log call to standard output, and step() drains the main
 * looper before printing each heading, so work posted in one step prints under that step rather
 * than the next. The calls follow the same paths that AnalyticsReyunTest and IABTencentTest check,
 * and reuse their helpers.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.AnalyticsReyunTest.idle;
import static org.cocos2dx.plugin.AnalyticsReyunTest.map;
import static org.cocos2dx.plugin.AnalyticsReyunTest.moveToBackground;

import android.app.Activity;
import android.content.Context;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.f;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.impl.wx.request.WxVerifyLoginRequest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The start: plays the game's, plugin-x's and YSDK's part, and prints what each call gave and logged. */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

	// plugin-x creates each plug-in by its class name, with the game's Activity.
	private static Object create(String name, Context game) throws Exception {
		// The plug-in needs a public constructor that takes a Context; without one, getConstructor
		// throws and the run fails.
		return Class.forName("org.cocos2dx.plugin." + name).getConstructor(Context.class).newInstance(game);
	}

	private static void step(String title) {
		// Drains first, so output from the previous step appears above the new heading.
		idle();
		System.out.println("== " + title);
	}

	@Test
	public void run() throws Exception {
		// Prints each Log call as it is made, tag included, alongside the println output.
		ShadowLog.stream = System.out;
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		step("initReyun without trackKey, then again");
		AnalyticsReyun reyun = (AnalyticsReyun) create("AnalyticsReyun", game);
		reyun.initReyun(new JSONObject("{gameKey:'game0',channel:'ch0'}"));
		// This plug-in has already started, so the second call, with trackKey present, prints
		// nothing.
		reyun.initReyun(new JSONObject("{gameKey:'game0',trackKey:'track0',channel:'ch0'}"));
		step("initReyun on a new plug-in");
		// A new plug-in instance is needed to see a full init with both keys.
		reyun = (AnalyticsReyun) create("AnalyticsReyun", game);
		reyun.initReyun(new JSONObject("{gameKey:'game1',trackKey:'track1',channel:'ch1'}"));
		step("logEvent register, login, pay, share");
		reyun.logEvent("register", map("account", "acc1", "serverId", "s1", "roleName", "hero"));
		reyun.logEvent("login", map("account", "acc1", "level", "12", "serverId", "s1", "roleName", "hero"));
		reyun.logEvent("pay", map("transactionId", "t1", "paymentType", "wx", "currentType", "CNY", "currencyAmount", "6",
				"virtualCoinAmount", "60", "iapName", "gold", "iapAmount", "1", "level", "12"));
		// "share" is not a known event id, so nothing is reported.
		reyun.logEvent("share", map("account", "acc1"));
		step("trackRegister, trackLogin, trackPayment");
		// The ReYunGame calls are posted and print at the next step() with default values; only
		// register and login reach TrackingIO.
		for (String account : new String[] { "acc2", "acc3" }) {
			reyun.trackRegister(account);
			reyun.trackLogin(account);
			reyun.trackPayment("t-" + account, "alipay", "CNY", 30);
		}
		step("getDeviceId");
		// Returns the UUID made by the last ReYunGame init.
		System.out.println("-> " + reyun.getDeviceId());
		step("onStop, onResume in front, then in the background; onDestroy");
		// In front, onStop/onResume does nothing. In the background it restarts the heartbeat, and
		// onDestroy's exitSdk prints at the next drain.
		reyun.onStop();
		reyun.onResume();
		moveToBackground(game);
		reyun.onStop();
		reyun.onResume();
		reyun.onDestroy();

		// Gets the same Activity as the analytics plug-in.
		IABTencent iab = (IABTencent) create("IABTencent", game);
		iab.configDeveloperInfo(map("offerId", "1450000001", "openId", "OPEN1", "openKey", "KEY1", "sessionId", "openid",
				"sessionType", "kp_actoken", "pf", "desktop_m_qq", "pfKey", "PFKEY1"));
		step("getValue purchaseData, offerId");
		System.out.println("-> " + iab.getValue("purchaseData") + ", '" + iab.getValue("offerId") + "'");
		// YSDKApi.answer is never set here, so each recharge is answered unpaid and the game gets
		// 9.
		for (String buyNum : new String[] { "10", "60" }) {
			step("payForProduct " + buyNum);
			iab.payForProduct(map("buyNum", buyNum));
		}
		step("payForProduct, onResume before the answer, onResume after it");
		iab.payForProduct(map("buyNum", "30"));
		// Runs while the recharge is still posted, so -1 is printed. The idle() that follows runs
		// the recharge, and the second onResume comes after its answer.
		iab.onResume();
		idle();
		iab.onResume();

		step("WX verify login: started from QQ, from WX, and with an empty access token");
		// Both are process-wide singletons read by the request, so they must be set before send().
		f.a().channel = "10000144";
		f.a().offerId = "1450000001";
		// Each row holds the ePlatform name, the openid and the access token; the empty token in
		// the last row is answered with code 1001.
		String[][] logins = { { "QQ", "OPENID1", "ATK1" }, { "WX", "OPENID2", "ATK2" }, { "WX", "OPENID3", "" } };
		for (String[] login : logins) {
			UserApi.getInstance().startPlatform = ePlatform.valueOf(login[0]);
			// send() answers before it returns, so each line prints right after its request; data
			// prints as JSON, or as null when there is an error.
			new WxVerifyLoginRequest(1, login[1], login[2], "RTK", "reg", 1,
					r -> System.out.println("answer -> code " + r.code + " message '" + r.message + "' data " + r.data)).send();
		}
	}
}
