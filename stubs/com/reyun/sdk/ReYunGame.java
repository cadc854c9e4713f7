// Stand-in for the Reyun game analytics SDK: keeps what init gives, makes a device id, logs every reported
// event with its values, reads whether the app is in front from ActivityManager, and runs a heartbeat.
package com.reyun.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import java.util.UUID;

public class ReYunGame {
	private static final String TAG = "ReYunGame";
	private static final long HEARTBEAT_MILLIS = 60000;
	private static Context mContext;
	private static String mAppKey, mChannelId, mDeviceId;
	private static Handler mHeartBeat;
	private static final Runnable BEAT = new Runnable() {
		@Override
		public void run() {
			Log.d(TAG, "heartbeat " + mAppKey + " " + mChannelId + " " + mDeviceId);
			mHeartBeat.postDelayed(this, HEARTBEAT_MILLIS);
		}
	};

	public enum Gender {
		O
	}

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		mContext = context;
		mAppKey = appKey;
		mChannelId = channelId;
		mDeviceId = UUID.randomUUID().toString();
		Log.d(TAG, "init " + appKey + " " + channelId + " " + mDeviceId);
		startHeartBeat(context);
	}

	public static String getDeviceId() {
		return mDeviceId;
	}

	/**
	 * Registration, login and payment are only written to the log here, whereas the Reyun SDK
	 * reports such events to its servers.
	 */
	public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age, String serverId, String roleName) {
		Log.d(TAG, "register " + accountId + " " + accountType + " " + gender + " " + age + " " + serverId + " " + roleName);
	}

	public static void setLoginWithAccountID(String accountId, int level, String serverId, String roleName, Gender gender, String age) {
		Log.d(TAG, "login " + accountId + " " + level + " " + serverId + " " + roleName + " " + gender + " " + age);
	}

	public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount,
			float virtualCoinAmount, String iapName, int iapAmount, int level) {
		Log.d(TAG, "payment " + transactionId + " " + paymentType + " " + currencyType + " " + currencyAmount + " "
				+ virtualCoinAmount + " " + iapName + " " + iapAmount + " " + level);
	}

	public static boolean isAppOnForeground() {
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.processName.equals(mContext.getPackageName()))
				return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		}
		return false;
	}

	public static void startHeartBeat(Context context) {
		if (mHeartBeat == null)
			mHeartBeat = new Handler(context.getMainLooper());
		mHeartBeat.removeCallbacks(BEAT);
		mHeartBeat.post(BEAT);
		Log.d(TAG, "startHeartBeat");
	}

	public static void exitSdk() {
		if (mHeartBeat != null)
			mHeartBeat.removeCallbacks(BEAT);
		Log.d(TAG, "exitSdk");
	}
}
