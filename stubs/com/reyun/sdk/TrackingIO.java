// Stand-in for the Reyun TrackingIO SDK: logs its init and every reported event with its values.
package com.reyun.sdk;

import android.content.Context;
import android.util.Log;

public class TrackingIO {
	private static final String TAG = "TrackingIO";

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		Log.d(TAG, "init " + appKey + " " + channelId + " " + context.getPackageName());
	}

	public static void setRegisterWithAccountID(String accountId) {
		Log.d(TAG, "register " + accountId);
	}

	public static void setLoginSuccessBusiness(String accountId) {
		Log.d(TAG, "login " + accountId);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount) {
		Log.d(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount);
	}
}
