// Stand-in for YSDK's WX login response: the code and the message, or the data.
package com.tencent.ysdk.module.user.impl.wx.request;

import com.tencent.ysdk.libware.util.c;

public class e
{
  public int code;
  public String message = "";
  public c data;

  public void a(int code, c data)
  {
    this.code = code;
    this.data = data;
  }

  public void a(int code, String message)
  {
    this.code = code;
    this.message = message;
  }
}
