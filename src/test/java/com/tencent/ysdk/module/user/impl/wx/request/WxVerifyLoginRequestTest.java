/*
 * Checks the WX verify-login request end to end: the URL it builds from a(), then what send()
 * hands its listener. In this program, send() parses that URL and answers before it returns, so
 * each assertion can read response right after the call. setUp fixes the shared singletons
 * (channel, offerId, start platform), because both the expected URL and the platform field depend
 * on them.
 */
package com.tencent.ysdk.module.user.impl.wx.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.f;
import com.tencent.ysdk.module.user.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WxVerifyLoginRequestTest
{
  /**
   * Written by the listener lambda that request() passes in; each send() replaces it with that
   * call's response.
   */
  private e response;

  @Before
  public void setUp()
  {
    f.a().channel = "ch 1";
    f.a().offerId = "offer&1";
    // With QQ as the start platform, the expected platform field qq_m_WX begins with QQ's pf
    // string, qq_m.
    UserApi.getInstance().startPlatform = ePlatform.QQ;
  }

  /**
   * Builds a request with login type 2, openid "open id", rtk "rtk/1", regChannel "reg" and
   * isCheckATK 1; only the access token varies between tests.
   */
  private WxVerifyLoginRequest request(String accessToken)
  {
    return new WxVerifyLoginRequest(2, "open id", accessToken, "rtk/1", "reg", 1, r -> response = r);
  }

  @Test
  public void verifiedLoginReachesTheListenerWithItsData()
  {
    request("atk=1").send();
    assertEquals(0, response.code);
    assertEquals("{\"openid\":\"open id\",\"platform\":\"qq_m_WX\"}", response.data.toString());
  }

  @Test
  public void urlCarriesTheEncodedFieldsInOrderAndAnEmptyTokenIsRefused()
  {
    // Values are form-encoded as UTF-8: the space in "ch 1" becomes +, = becomes %3D, & becomes
    // %26 and / becomes %2F, so a value can't break the query apart.
    assertEquals("/auth/wx_verify_login?channel=ch+1&atk=atk%3D1&offerid=offer%261&rtk=rtk%2F1&regChannel=reg&isCheckATK=1"
        + "&loginType=2&platform=qq_m_WX&openid=open+id", request("atk=1").a());
    // send() decodes atk, finds it empty and answers code 1001 with a message, so data stays null.
    request("").send();
    assertEquals(com.tencent.ysdk.framework.request.e.ERROR_NO_ACCESS_TOKEN, response.code);
    assertEquals("access token is empty", response.message);
    assertNull(response.data);
  }
}
