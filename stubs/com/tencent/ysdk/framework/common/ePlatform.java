// Stand-in for YSDK's platform list: WX and QQ, the platforms that an app may be started from.
package com.tencent.ysdk.framework.common;

public enum ePlatform
{
  QQ("qq_m", "QQ"), WX("wechat", "WX");

  private final String pf;
  private final String platform;

  ePlatform(String pf, String platform)
  {
    this.pf = pf;
    this.platform = platform;
  }

  public String pfStr()
  {
    return pf;
  }

  public String platformStr()
  {
    return platform;
  }
}
