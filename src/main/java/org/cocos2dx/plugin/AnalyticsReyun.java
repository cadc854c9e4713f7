/*
 * Forwards game analytics to the ReYun game and TrackingIO SDKs through the plugin analytics
 * interface. Most interface methods are empty. logEvent maps the "register", "login" and "pay"
 * events onto matching calls to both SDKs. initReyun starts both SDKs, and it and the track
 * helpers post their SDK calls to the main thread through PluginWrapper. onStop and onResume share
 * the isActive flag so the heartbeat restarts only after the app was seen leaving the foreground,
 * and onDestroy exits the SDK.
 */
package org.cocos2dx.plugin;

import android.content.Context;
import android.util.Log;

import com.reyun.sdk.ReYunGame;
import com.reyun.sdk.TrackingIO;

import java.util.Hashtable;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsReyun implements InterfaceAnalytics {

	AnalyticsReyun mAdapter = null;
	Context mContext = null;

	boolean isActive = true;
	private boolean mIsInited = false;

	public AnalyticsReyun(Context context) {
		mContext = context;
		mAdapter = this;
	}

	@Override
	public void startSession(String appKey) {
	}

	@Override
	public void stopSession() {
	}

	@Override
	public void setSessionContinueMillis(int millis) {
		
	}

	@Override
	public void setCaptureUncaughtException(boolean isEnabled) {
		
	}

	@Override
	public void setDebugMode(boolean isDebugMode) {
		
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public void logError(String errorId, String message) {
	}

	@Override
	public void logEvent(String eventId) {
		
	}

	@Override
	public void logEvent(String eventId,
			Hashtable<String, String> paramMap) {
		// eventId must be non-null, and any other event name is ignored. The calls run on the
		// calling thread, not the main thread. The numeric entries (level, currencyAmount,
		// virtualCoinAmount, iapAmount) go through parseInt or parseFloat, so a missing or
		// non-numeric value throws here.
		if(eventId.equals("register"))
		{
			TrackingIO.setRegisterWithAccountID(paramMap.get("account"));
			ReYunGame.setRegisterWithAccountID(paramMap.get("account"), "registerd",ReYunGame.Gender.O, "0",paramMap.get("serverId"),paramMap.get("roleName"));
		}
		else if(eventId.equals("login"))
		{
			TrackingIO.setLoginSuccessBusiness(paramMap.get("account"));
			ReYunGame.setLoginWithAccountID(paramMap.get("account"),Integer.parseInt(paramMap.get("level")),paramMap.get("serverId"),paramMap.get("roleName"),ReYunGame.Gender.O, "0");
		}else if(eventId.equals("pay")){
			TrackingIO.setPayment(paramMap.get("transactionId"), paramMap.get("paymentType"), paramMap.get("currentType"),Float.parseFloat(paramMap.get("currencyAmount")));
			ReYunGame.setPayment(paramMap.get("transactionId"), paramMap.get("paymentType"), paramMap.get("currentType"),Float.parseFloat(paramMap.get("currencyAmount")), Float.parseFloat(paramMap.get("virtualCoinAmount")), paramMap.get("iapName"), Integer.parseInt(paramMap.get("iapAmount")), Integer.parseInt(paramMap.get("level")));
		}
	}

	@Override
	public void logTimedEventBegin(String eventId) {
		
	}

	@Override
	public void logTimedEventEnd(String eventId) {
		
	}

	public void onResume()
	{
		// isActive starts true, so resumes do nothing until onStop finds the app in the
		// background. Setting it back to true keeps repeated resumes from starting the heartbeat
		// twice.
		if(isActive == false)
		{
			ReYunGame.startHeartBeat(mContext);
			isActive = true;   
		}
	}
	
	public void onStop()
	{
		if(!ReYunGame.isAppOnForeground())  
		{
			isActive = false;   
		}
	}
	
	public void onDestroy()
	{
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ReYunGame.exitSdk();
			}
		});
	}

	@Override
	public String getPluginVersion() {
		return null;
	}
	
	public void initReyun(final JSONObject params){
		// mIsInited is set before the posted init runs. Later calls are therefore ignored even if
		// the first one hit a missing key, whose JSONException is only printed.
		if (true != mIsInited){
			mIsInited = true;
			PluginWrapper.runOnMainThread(new Runnable() {
				@Override
				public void run() {
					try {
						// reyun init
						ReYunGame.initWithKeyAndChannelId(mContext,
								params.getString("gameKey"), params.getString("channel"));
						TrackingIO.initWithKeyAndChannelId(mContext,
								params.getString("trackKey"), params.getString("channel"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	public void trackRegister(final String accountId){
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Unlike the "register" event in logEvent, this needs only an account id, and
				// server id and role name go out as fixed values.
				ReYunGame.setRegisterWithAccountID(accountId, "registerd", ReYunGame.Gender.O, "0", "0", "");
				TrackingIO.setRegisterWithAccountID(accountId);
				Log.d("Reyun","register account "+accountId);
			}
		});
	}
	
	public void trackLogin(final String accountId){
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				ReYunGame.setLoginWithAccountID(accountId, 0, "0", "", ReYunGame.Gender.O, "0");
				TrackingIO.setLoginSuccessBusiness(accountId);
				Log.d("Reyun","login account "+accountId);
			}
		});
	}
	
	public String getDeviceId(){
		// ReYunGame.getDeviceId is called twice, once for the log and once for the return, on the
		// calling thread.
		Log.d("Reyun","getDeviceId "+ReYunGame.getDeviceId());
		return ReYunGame.getDeviceId();
	}
	
	public void trackPayment(final String transactionId, final String paymentType, 
			final String currencyType, final float currencyAmount){
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// Only ReYunGame receives this payment, with zero virtual-coin, item and level
				// values. TrackingIO is not called, unlike the "pay" event in logEvent.
				ReYunGame.setPayment(transactionId, paymentType, currencyType,
						currencyAmount, 0, "", 0, 0);
			}
		});
	}

}
