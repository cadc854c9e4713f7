// Stand-in for YSDK's base request, its request queue and its server: send() takes the URL from a(), logs it
// and answers here from what the query carries: the data where it has an access token, an error where not.
package com.tencent.ysdk.framework.request;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.util.c;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class e
{
  public static final int ERROR_NO_ACCESS_TOKEN = 1001;
  protected boolean e_3;
  private final String path;

  public e(String path)
  {
    this.path = path;
  }

  protected String b()
  {
    return path;
  }

  protected String a(ePlatform platform, String openId)
  {
    return "&openid=" + com.tencent.ysdk.libware.util.e.a(openId);
  }

  protected abstract String a();

  protected abstract void a(int code, c data);

  protected abstract void a(int code, String message);

  public void send()
  {
    String url = a();
    com.tencent.ysdk.libware.file.c.c("send " + url);
    Map<String, String> query = new HashMap<String, String>();
    for (String pair : url.substring(url.indexOf('?') + 1).split("&"))
    {
      String[] keyValue = pair.split("=", 2);
      query.put(keyValue[0], URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
    }
    if (query.get("atk").isEmpty())
    {
      a(ERROR_NO_ACCESS_TOKEN, "access token is empty");
      return;
    }
    Map<String, String> data = new HashMap<String, String>();
    data.put("openid", query.get("openid"));
    data.put("platform", query.get("platform"));
    a(0, new c(data));
  }
}
