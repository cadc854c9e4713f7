// Stand-in for YSDK's billing API. No user is logged in here, so a recharge is answered unpaid (flag 3100).
package com.tencent.ysdk.api;

import android.util.Log;

import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

public class YSDKApi
{
  /** The answer that recharge gives instead of the unpaid one; only tests set it. */
  public static PayRet answer = null;

  public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData, String ysdkExt, PayListener listener)
  {
    Log.d("YSDK", "recharge zone " + zoneId + " amount " + saveValue + " canChange " + isCanChange + " icon " + appResData.length + " bytes " + ysdkExt);
    PayRet ret = answer;
    if (ret == null)
    {
      ret = new PayRet();
      ret.ret = 1;
      ret.flag = 3100;
    }
    // Answers before returning and shows no pay screen, unlike YSDK's recharge.
    listener.OnPayNotify(ret);
  }
}
