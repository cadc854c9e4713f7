/*
 * Tests the Reyun analytics plug-in under Robolectric, where ReYunGame and TrackingIO log each
 * call under their own tag and the assertions compare the captured messages. Work that the plug-in
 * posts to the main looper runs only when idle() drains it, which shows what runs inline and what
 * is deferred. init() initialises, drains and then clears the log, so each test sees only its
 * later calls. IABTencentTest and PluginExample reuse the static helpers.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;

import java.util.ArrayList;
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

	/**
	 * JUnit makes a new instance per test method, so every test gets a fresh Activity and a
	 * plug-in that has not been initialised.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final AnalyticsReyun reyun = new AnalyticsReyun(activity);

	/**
	 * Returns the messages ShadowLog captured for one tag, in the order they were logged.
	 */
	static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Takes alternating keys and values, so map("a", "1") gives {a=1}; an odd count throws on
	 * keyValues[i + 1], and Hashtable refuses null keys and values.
	 */
	static Hashtable<String, String> map(String... keyValues) {
		Hashtable<String, String> map = new Hashtable<String, String>();
		for (int i = 0; i < keyValues.length; i += 2)
			map.put(keyValues[i], keyValues[i + 1]);
		return map;
	}

	/**
	 * Puts a single process into the shadow ActivityManager's list: this package at
	 * IMPORTANCE_CACHED. ReYunGame.isAppOnForeground matches by package name and only accepts
	 * IMPORTANCE_FOREGROUND, so from here on it returns false.
	 */
	static void moveToBackground(Context context) {
		RunningAppProcessInfo info = new RunningAppProcessInfo(context.getPackageName(), 1, null);
		info.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(info));
	}

	private void init(String json) throws Exception {
		reyun.initReyun(new JSONObject(json));
		idle();
		// Cleared after draining, so the init lines and the first heartbeat don't show up in the
		// caller's assertions.
		ShadowLog.reset();
	}

	@Test
	public void initStartsBothSdksOnTheMainThreadAndGivesTheDeviceId() throws Exception {
		reyun.initReyun(new JSONObject("{gameKey:'g1',trackKey:'t1',channel:'c1'}"));
		// Nothing is logged before idle(), because init is posted to the main thread rather than
		// run in the call.
		assertEquals(0, logs("ReYunGame").size());
		idle();
		// The ReYunGame init line carries the UUID made at init, and getDeviceId returns that same
		// value afterwards.
		assertEquals("init g1 c1 " + reyun.getDeviceId(), logs("ReYunGame").get(0));
		// TrackingIO logs the Context's package name, which here is the package of the Robolectric
		// test app.
		assertEquals(List.of("init t1 c1 org.cocos2dx.libAnalyticsCommon"), logs("TrackingIO"));
	}

	@Test
	public void initRunsOnceAndAMissingTrackKeyIsCaughtAfterReYunGameStarted() throws Exception {
		// The first init has no trackKey and its logs are cleared. The second init, with every key
		// present, logs nothing from either SDK, so the plug-in does not start again.
		init("{gameKey:'g1',channel:'c1'}");
		init("{gameKey:'g2',trackKey:'t2',channel:'c2'}");
		assertEquals(0, logs("ReYunGame").size() + logs("TrackingIO").size());
	}

	@Test
	public void logEventReportsRegisterLoginAndPayToBothSdks() throws Exception {
		// logEvent is never followed by idle() here, so both SDKs are told inline; "6" is parsed
		// to the float 6.0 and "60" to 60.0.
		reyun.logEvent("register", map("account", "a1", "serverId", "s1", "roleName", "r1"));
		reyun.logEvent("login", map("account", "a1", "level", "7", "serverId", "s1", "roleName", "r1"));
		reyun.logEvent("pay", map("transactionId", "t1", "paymentType", "wx", "currentType", "CNY", "currencyAmount", "6",
				"virtualCoinAmount", "60", "iapName", "gold", "iapAmount", "1", "level", "7"));
		assertEquals(List.of("register a1", "login a1", "payment t1 wx CNY 6.0"), logs("TrackingIO"));
		// ReYunGame also gets values the game never passed: account type "registerd", gender O and
		// age "0".
		assertEquals(List.of("register a1 registerd O 0 s1 r1", "login a1 7 s1 r1 O 0", "payment t1 wx CNY 6.0 60.0 gold 1 7"),
				logs("ReYunGame"));
	}

	@Test
	public void logEventIgnoresUnknownIdsAndThrowsOnABadLevelAfterTrackingIO() {
		// The unknown id "share" reports nothing. Parsing "high" as the level throws only after
		// TrackingIO has logged the login, so ReYunGame gets nothing.
		reyun.logEvent("share", map("account", "a1"));
		assertThrows(NumberFormatException.class, () -> reyun.logEvent("login", map("account", "a1", "level", "high")));
		assertEquals(List.of("login a1"), logs("TrackingIO"));
		assertEquals(0, logs("ReYunGame").size());
	}

	@Test
	public void trackMethodsReportOnTheMainThread() {
		reyun.trackRegister("a1");
		reyun.trackLogin("a1");
		// Payment amount 6 reaches ReYunGame as 6.0. Only ReYunGame hears about payments here, and
		// TrackingIO gets just register and login.
		reyun.trackPayment("t1", "wx", "CNY", 6);
		assertEquals(0, logs("ReYunGame").size());
		idle();
		// Values the track methods don't take are filled with defaults: serverId and level "0",
		// roleName and iapName empty, virtual coins 0.0 and iapAmount 0.
		assertEquals(List.of("register a1 registerd O 0 0 ", "login a1 0 0  O 0", "payment t1 wx CNY 6.0 0.0  0 0"), logs("ReYunGame"));
		assertEquals(List.of("register a1", "login a1"), logs("TrackingIO"));
	}

	@Test
	public void heartBeatRestartsOnlyAfterTheBackgroundAndStopsOnDestroy() throws Exception {
		init("{gameKey:'g1',trackKey:'t1',channel:'c1'}");
		// While the default process list counts as in front, an onStop/onResume pair logs nothing.
		reyun.onStop();
		reyun.onResume();
		assertEquals(0, logs("ReYunGame").size());
		moveToBackground(activity);
		reyun.onStop();
		reyun.onResume();
		// startHeartBeat is logged inline, while onDestroy's exitSdk is posted to the main thread.
		reyun.onDestroy();
		assertEquals(List.of("startHeartBeat"), logs("ReYunGame"));
		// Draining runs the beat posted by startHeartBeat first; it logs and re-posts itself 60 s
		// later. exitSdk then removes that delayed beat, so it never runs.
		idle();
		assertEquals(List.of("startHeartBeat", "heartbeat g1 c1 " + reyun.getDeviceId(), "exitSdk"), logs("ReYunGame"));
	}
}
