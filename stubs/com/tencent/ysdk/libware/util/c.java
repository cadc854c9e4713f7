// Stand-in for YSDK's JSON data of an answer.
package com.tencent.ysdk.libware.util;

import java.util.Map;

import org.json.JSONObject;

public class c extends JSONObject
{
  public c(Map<String, String> values)
  {
    super(values);
  }
}
