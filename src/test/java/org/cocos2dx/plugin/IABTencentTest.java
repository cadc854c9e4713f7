/*
 * Tests the Tencent payment plug-in. YSDKApi logs each recharge under "YSDK" and answers at once,
 * either unpaid or with the PayRet a test puts in YSDKApi.answer; IAPWrapper logs each result the
 * game would receive. Because answer is static, the @After method clears it so it can't leak into
 * later tests.
 */
package org.cocos2dx.plugin;

import static org.cocos2dx.plugin.AnalyticsReyunTest.idle;
import static org.cocos2dx.plugin.AnalyticsReyunTest.logs;
import static org.cocos2dx.plugin.AnalyticsReyunTest.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IABTencentTest {

	/**
	 * IAPWrapper logs the plug-in's class name ahead of the code and message.
	 */
	private static final String RESULT = "org.cocos2dx.plugin.IABTencent ";
	private final IABTencent iab = new IABTencent(Robolectric.buildActivity(Activity.class).setup().get());

	@After
	public void unpaid() {
		YSDKApi.answer = null;
	}

	@Test
	public void getValueGivesThePurchaseDataOnly() {
		iab.configDeveloperInfo(map("offerId", "o", "openId", "u", "openKey", "k", "sessionId", "s", "sessionType", "t", "pf", "p", "pfKey", "pk"));
		// purchaseData is JSON built from the developer info, with payToken copied from openKey
		// ("k"). offerId comes back empty even though it was configured.
		assertEquals("{\"sessionId\":\"s\",\"sessionType\":\"t\",\"openId\":\"u\",\"openKey\":\"k\",\"pf\":\"p\",\"pfKey\":\"pk\",\"payToken\":\"k\"}",
				iab.getValue("purchaseData"));
		assertEquals("", iab.getValue("offerId"));
	}

	@Test
	public void unpaidRechargeReportsLoginExpired() {
		// The recharge is posted to the main thread, so nothing is logged until idle(). The unpaid
		// answer (ret 1, flag 3100) reaches the game as code 9.
		iab.payForProduct(map("buyNum", "10"));
		assertEquals(0, logs("YSDK").size());
		idle();
		String asked = logs("YSDK").get(0);
		// The recharge asks for zone 1 with the buyNum as the amount, does not let the amount be
		// changed, and sends a non-empty icon byte array.
		assertTrue(asked, asked.matches("recharge zone 1 amount 10 canChange false icon [1-9]\\d* bytes ysdkExt"));
		assertEquals(List.of(RESULT + "9 IABTencent"), logs("IAPWrapper"));
	}

	@Test
	public void onResumeReportsMinusOneOnlyWhilePaying() {
		iab.payForProduct(map("buyNum", "10"));
		idle();
		// An onResume after the answer reports nothing; the single IAPWrapper line is the 9.
		iab.onResume();
		assertEquals(1, logs("IAPWrapper").size());
		ShadowLog.reset();
		iab.payForProduct(map("buyNum", "20"));
		// With the recharge still posted and not yet run, the first onResume reports -1 and the
		// second reports nothing.
		iab.onResume();
		iab.onResume();
		assertEquals(List.of(RESULT + "-1 IABTencent"), logs("IAPWrapper"));
	}

	@Test
	public void payResultsMapToTheGamesCodes() {
		// Each row is ret, payState, flag and the expected code. For ret 0, payState 0 gives 0, 1
		// gives 2, and 2 or -1 give 1. For ret 1, flag 3100 gives 9, 4001 gives 2, and 4002 or
		// 5000 give 1.
		int[][] cases = { { 0, 0, 0, 0 }, { 0, 1, 0, 2 }, { 0, 2, 0, 1 }, { 0, -1, 0, 1 },
				{ 1, 0, 3100, 9 }, { 1, 0, 4001, 2 }, { 1, 0, 4002, 1 }, { 1, 0, 5000, 1 } };
		for (int[] c : cases) {
			ShadowLog.reset();
			YSDKApi.answer = new PayRet();
			YSDKApi.answer.ret = c[0];
			YSDKApi.answer.payState = c[1];
			YSDKApi.answer.flag = c[2];
			iab.payForProduct(map("buyNum", "1"));
			idle();
			assertEquals(List.of(RESULT + c[3] + " IABTencent"), logs("IAPWrapper"));
		}
	}
}
