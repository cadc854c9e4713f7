// Stand-in for YSDK's URL encoder (UTF-8).
package com.tencent.ysdk.libware.util;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class e
{
  public static String a(String value)
  {
    return URLEncoder.encode(value, StandardCharsets.UTF_8);
  }
}
