// Stand-in for YSDK's pay result: the fields that the payment plug-in reads.
package com.tencent.ysdk.module.pay;

public class PayRet
{
  public int ret = -1;
  public int flag;
  public int payState = -1;
  public int realSaveNum;
  public int payChannel;
  public int provideState;
  public String extendInfo = "";

  @Override
  public String toString()
  {
    return "ret=" + ret + " flag=" + flag + " payState=" + payState + " realSaveNum=" + realSaveNum + " payChannel=" + payChannel
        + " provideState=" + provideState + " extendInfo=" + extendInfo;
  }
}
