/*
 * Bridges in-app purchases to the YSDK recharge API for the plugin IAP interface.
 * configDeveloperInfo stores the session fields and snapshots them into purchaseData. getValue
 * later returns that snapshot as JSON, so configDeveloperInfo has to run first. payForProduct sets
 * isPaying, encodes a bundled drawable as PNG and calls YSDKApi.recharge on the main thread. Its
 * listener clears isPaying and reports a result code to IAPWrapper. If onResume runs while
 * isPaying is still set, it reports code -1 instead.
 */
package org.cocos2dx.plugin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

import org.cocos2dx.libAnalyticsCommon.R;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class IABTencent implements InterfaceIAP {

	public static final String TAG = "IABTencent";
	private JSONObject purchaseData;
	private byte[] appResData;
	private int resId;
	private String offerId = "", userId = "", userKey = "", sessionId = "",
			sessionType = "", zoneId = "", saveValue = "";
	private String pf = "", pfKey = "", acctType = "", tokenUrl = "",
			ysdkExt;

	private static int retCode = -100;
	private static String retMessage = "";
	private Bitmap bmp;
	private ByteArrayOutputStream baos;

	/**
	 * Written on the calling thread and in the pay callback, and read by onResume. True means a
	 * recharge was started and no callback has cleared it yet.
	 */
	private Boolean isPaying = false;
	private boolean isCanChange = false;

	Context mContext = null;
	IABTencent mAdapter = this;

	public IABTencent(Context context) {
		mContext = context;
	}

	/**
	 * 向游戏工程配置开发者信息，从Hashtable中读取：
	 * <ul>
	 * <li>offerId</li>
	 * <li>openId</li>
	 * <li>openKey</li>
	 * <li>sessionId</li>
	 * <li>sessionType</li>
	 * <li>pf</li>
	 * <li>pfKey</li>
	 * </ul>
	 */
	@Override
	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		isPaying = false;
		mAdapter = this;
		offerId = cpInfo.get("offerId");
		userId = cpInfo.get("openId");
		userKey = cpInfo.get("openKey");
		sessionId = cpInfo.get("sessionId");
		sessionType = cpInfo.get("sessionType");
		// zoneId is fixed at "1" here and again in payForProduct instead of being read from
		// cpInfo.
		zoneId = "1";
		pf = cpInfo.get("pf");
		pfKey = cpInfo.get("pfKey");
		// The snapshot is taken now, so later changes to these fields are not reflected. Keys
		// missing from cpInfo give null values, and JSONObject.put with null removes the key, so
		// those fields are absent instead of empty.
		savePurchase();
	}

	/**
	 * 当前插件无此功能
	 */
	@Override
	public void setDebugMode(boolean debug) {
	}

	/**
	 * 向应用宝进行支付请求，Hashtable中需包含buyNum
	 */
	@Override
	public void payForProduct(Hashtable<String, String> cpInfo) {
		isPaying = true;
		zoneId = "1";
		saveValue = cpInfo.get("buyNum");
		isCanChange = false;
		// mContext must be an Activity for this cast. The drawable is compressed to PNG at quality
		// 100, and the bytes go to recharge as appResData.
		bmp = BitmapFactory.decodeResource(((Activity) mContext).getResources(), R.drawable.sample_yuanbao);
		baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		appResData = baos.toByteArray();
		ysdkExt = "ysdkExt";
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				YSDKApi.recharge(zoneId, saveValue, isCanChange, appResData,
						ysdkExt, new PayListener() {
							@Override
							public void OnPayNotify(PayRet ret) {
								isPaying = false;
								// When ret.ret is 0, payState decides the code: 0 reports 0, 1
								// reports 2, and 2 or -1 report 1. Any other payState only clears
								// isPaying, so IAPWrapper gets no result.
								if (ret.ret == 0) {
									switch (ret.payState) {
									case 0:
										Log.d(TAG, "用户支付成功，支付金额" + ret.realSaveNum
												+ ";使用渠道：" + ret.payChannel
												+ ";发货状态：" + ret.provideState
												+ ";业务类型：" + ret.extendInfo
												+ ";建议查询余额：" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 0, "IABTencent");
										break;
									case 1:
										Log.d(TAG, "用户取消支付：" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 2, "IABTencent");
										break;
									case 2:

										Log.d(TAG, "支付异常" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 1, "IABTencent");
										break;
									case -1:
										Log.d(TAG, "用户支付结果未知，建议查询余额："
												+ ret.toString());
										IAPWrapper.onPayResult(mAdapter, 1, "IABTencent");
										break;
									default:
										break;
									}
								} else {

									// Otherwise flag picks the code: 3100 reports 9, 4001 reports
									// 2 as a cancel does above, and 4002 and every other flag
									// report 1.
									switch (ret.flag) {
									case 3100: // 没有登陆或者登录态过期，需要游戏引导用户拉起登陆界面
										Log.d(TAG, "登陆态过期，请重新登陆：" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 9, "IABTencent");
										break;

									case 4001: // 手动取消支付
										Log.d(TAG, "用户取消支付：" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 2, "IABTencent");
										break;
									case 4002: // 参数错误
										Log.d(TAG, "支付失败，参数错误" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 1, "IABTencent");
										break;
									default:
										Log.d(TAG, "支付异常" + ret.toString());
										IAPWrapper.onPayResult(mAdapter, 1, "IABTencent");
										break;
									}
								}
							}
						});
			}
		});
	}

	private void savePurchase() {
		purchaseData = new JSONObject();
		try {

            purchaseData.put("sessionId", sessionId);
            purchaseData.put("sessionType", sessionType);
            purchaseData.put("openId", userId);
            purchaseData.put("openKey", userKey);
            purchaseData.put("pf", pf);
            purchaseData.put("pfKey", pfKey);
            // payToken carries the same openKey value as the openKey entry.
            purchaseData.put("payToken", userKey);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getValue(String key) {
		// purchaseData is null until configDeveloperInfo runs, so this log line throws if called
		// first. Only the key "purchaseData" returns data, and any other key gives an empty
		// string.
		Log.d("test", "purchaseData is: "+purchaseData.toString());
		if(key.equals("purchaseData"))
			return purchaseData.toString();
		else return "";
	}

	@Override
	public String getSDKVersion() {
		return null;
	}

	@Override
	public String getPluginVersion() {
		return null;
	}

	@Override
	public String getNoneVerifiedReceipt() {
		return null;
	}

	@Override
	public void removeNoneVerifiedReceipt(String receipt) {

	}

	public void onResume() {
		// isPaying still being set here means no pay callback has arrived. The flag is cleared
		// before reporting -1, and a callback arriving later would report a second result.
		if (isPaying) {
			isPaying = false;
			IAPWrapper.onPayResult(mAdapter, -1, "IABTencent");
            Log.e("IABTencent", "resume stop paying");
		}
	}
}
