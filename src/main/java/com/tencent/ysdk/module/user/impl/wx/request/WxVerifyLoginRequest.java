/*
 * Builds the query for a WeChat login-verification request to the "/auth/wx_verify_login" path and
 * passes each reply to a listener. The constructor stores the tokens, channel and flags. a()
 * assembles them into a query string, appends the parameters returned by a(ePlatform.WX, openId),
 * and puts the result of b() in front. Both callback overloads, one taking data and one taking a
 * message string, wrap their input in a new e, so replies and failures reach the same listener.
 */
package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.f;
import com.tencent.ysdk.framework.hotfix.impl.Fix;
import com.tencent.ysdk.framework.request.h;
import com.tencent.ysdk.module.user.UserApi;

public class WxVerifyLoginRequest extends com.tencent.ysdk.framework.request.e
{
  private String accessToken = "";
  private int checkAtk = -1;
  private h listener;
  private String openId = "";
  private String refreshToken = "";
  private String regChannel = "";
  private int loginType = -1;

  public WxVerifyLoginRequest(int loginType, String openId, String accessToken, String refreshToken, String regChannel, int checkAtk, h listener)
  {
    super("/auth/wx_verify_login");
    this.openId = openId;
    this.accessToken = accessToken;
    this.refreshToken = refreshToken;
    this.listener = listener;
    this.checkAtk = checkAtk;
    this.regChannel = regChannel;
    e_3 = true;
    this.loginType = loginType;
    Class<Fix> fixClass = Fix.class;
  }

  @Override
  protected String a()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("?").append("channel").append("=").append(com.tencent.ysdk.libware.util.e.a(f.a().h()));
    builder.append("&").append("atk").append("=").append(com.tencent.ysdk.libware.util.e.a(this.accessToken));
    builder.append("&").append("offerid").append("=").append(com.tencent.ysdk.libware.util.e.a(f.a().k()));
    builder.append("&").append("rtk").append("=").append(com.tencent.ysdk.libware.util.e.a(this.refreshToken));
    builder.append("&").append("regChannel").append("=").append(com.tencent.ysdk.libware.util.e.a(this.regChannel));
    // isCheckATK and loginType are appended as raw ints, unlike the string values, which all pass
    // through e.a first.
    builder.append("&").append("isCheckATK").append("=").append(this.checkAtk);
    builder.append("&").append("loginType").append("=").append(this.loginType);

    // The platform value joins the start platform's pfStr() and the WeChat platform string with an
    // underscore, so it records both where the session started and the platform being verified.
    String finalplatform = UserApi.getInstance().getStartPlatform().pfStr() + "_" + ePlatform.WX.platformStr();
    com.tencent.ysdk.libware.file.c.c("final platform:" + finalplatform);
    builder.append("&").append("platform").append("=").append(com.tencent.ysdk.libware.util.e.a(finalplatform));

    com.tencent.ysdk.libware.file.c.c(builder.toString());

    String verifyParams = a(ePlatform.WX, this.openId);

    // The openId reaches the query only through verifyParams, which is appended after the builder
    // was logged, so the log line above never contains it.
    return b() + builder.append(verifyParams).toString();
  }

  @Override
  protected void a(int code, com.tencent.ysdk.libware.util.c data)
  {
    e response = new e();
    response.a(code, data);
    // With a null listener the response is still built and then dropped.
    if (this.listener != null)
      this.listener.a(response);
  }

  @Override
  protected void a(int code, String message)
  {
    e response = new e();
    response.a(code, message);
    if (this.listener != null)
      this.listener.a(response);
  }
}
