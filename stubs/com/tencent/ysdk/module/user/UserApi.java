// Stand-in for YSDK's user API: the platform that the app was started from, which the host sets.
package com.tencent.ysdk.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

public class UserApi
{
  private static final UserApi instance = new UserApi();
  public ePlatform startPlatform = ePlatform.QQ;

  public static UserApi getInstance()
  {
    return instance;
  }

  public ePlatform getStartPlatform()
  {
    return startPlatform;
  }
}
