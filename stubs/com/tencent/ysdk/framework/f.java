// Stand-in for YSDK's app set-up: the channel and the offerId, which the host sets.
package com.tencent.ysdk.framework;

public class f
{
  private static final f instance = new f();
  public String channel = "";
  public String offerId = "";

  public static f a()
  {
    return instance;
  }

  public String h()
  {
    return channel;
  }

  public String k()
  {
    return offerId;
  }
}
