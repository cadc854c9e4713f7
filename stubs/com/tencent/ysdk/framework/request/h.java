// Stand-in for YSDK's request listener: gets the response of a request.
package com.tencent.ysdk.framework.request;

public interface h
{
  void a(com.tencent.ysdk.module.user.impl.wx.request.e response);
}
