package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsReyunTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AnalyticsReyun reyun = new AnalyticsReyun(activity);

	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void moveToBackground(Context context) {
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, null);
		info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
	}

	private void init() throws Exception {
		reyun.initReyun(new JSONObject("{gameKey:'game1',trackKey:'track1',channel:'ch1'}"));
		idle();
	}

	private Hashtable<String, String> params(String... keyValues) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			map.put(keyValues[i], keyValues[i + 1]);
		return map;
	}

	@Test
	public void initStartsBothSdksOnceOnTheMainThread() throws Exception {
		reyun.initReyun(new JSONObject("{gameKey:'game1',trackKey:'track1',channel:'ch1'}"));
		assertEquals(0, logs("ReYunGame").size());
		idle();
		reyun.initReyun(new JSONObject("{gameKey:'game2',trackKey:'track2',channel:'ch2'}"));
		idle();
		assertEquals("init game1 ch1 " + reyun.getDeviceId(), logs("ReYunGame").get(0));
		assertEquals(List.of("init track1 ch1 org.cocos2dx.libAnalyticsCommon"), logs("TrackingIO"));
	}

	@Test
	public void missingTrackKeyIsCaughtAfterReYunGameStarted() throws Exception {
		reyun.initReyun(new JSONObject("{gameKey:'game1',channel:'ch1'}"));
		idle();
		assertEquals("init game1 ch1 " + reyun.getDeviceId(), logs("ReYunGame").get(0));
		assertEquals(0, logs("TrackingIO").size());
	}

	@Test
	public void logEventReportsRegisterLoginAndPayToBothSdks() throws Exception {
		init();
		ShadowLog.reset();
		reyun.logEvent("register", params("account", "a1", "serverId", "s1", "roleName", "r1"));
		reyun.logEvent("login", params("account", "a1", "level", "7", "serverId", "s1", "roleName", "r1"));
		reyun.logEvent("pay", params("transactionId", "t1", "paymentType", "alipay", "currentType", "CNY", "currencyAmount", "6",
				"virtualCoinAmount", "60", "iapName", "gold", "iapAmount", "1", "level", "7"));
		assertEquals(List.of("register a1", "login a1", "payment t1 alipay CNY 6.0"), logs("TrackingIO"));
		assertEquals(List.of("register a1 registerd O 0 s1 r1", "login a1 7 s1 r1 O 0",
				"payment t1 alipay CNY 6.0 60.0 gold 1 7"), logs("ReYunGame"));
	}

	@Test
	public void logEventIgnoresUnknownIdsAndThrowsOnABadLevelAfterTrackingIO() throws Exception {
		init();
		ShadowLog.reset();
		reyun.logEvent("share", params("account", "a1"));
		assertThrows(NumberFormatException.class, () -> reyun.logEvent("login", params("account", "a1", "level", "high")));
		assertEquals(List.of("login a1"), logs("TrackingIO"));
		assertEquals(0, logs("ReYunGame").size());
	}

	@Test
	public void trackMethodsReportOnTheMainThread() throws Exception {
		init();
		ShadowLog.reset();
		reyun.trackRegister("a1");
		reyun.trackLogin("a1");
		reyun.trackPayment("t1", "wx", "CNY", 6);
		assertEquals(0, logs("ReYunGame").size());
		idle();
		assertEquals(List.of("register a1 registerd O 0 0 ", "login a1 0 0  O 0", "payment t1 wx CNY 6.0 0.0  0 0"), logs("ReYunGame"));
		assertEquals(List.of("register a1", "login a1"), logs("TrackingIO"));
	}

	@Test
	public void getDeviceIdGivesTheSdksId() throws Exception {
		init();
		String id = reyun.getDeviceId();
		assertEquals(36, id.length());
		assertEquals("getDeviceId " + id, logs("Reyun").get(0));
	}

	@Test
	public void heartBeatRestartsOnlyAfterTheBackgroundAndStopsOnDestroy() throws Exception {
		init();
		ShadowLog.reset();
		reyun.onStop();
		reyun.onResume();
		assertEquals(0, logs("ReYunGame").size());
		moveToBackground(activity);
		reyun.onStop();
		reyun.onResume();
		idle();
		assertEquals(List.of("startHeartBeat", "heartbeat game1 ch1 " + reyun.getDeviceId()), logs("ReYunGame"));
		reyun.onDestroy();
		assertEquals(2, logs("ReYunGame").size());
		idle();
		assertEquals("exitSdk", logs("ReYunGame").get(2));
	}
}
