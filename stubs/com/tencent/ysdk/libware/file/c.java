// Stand-in for YSDK's debug log.
package com.tencent.ysdk.libware.file;

import android.util.Log;

public class c
{
  public static void c(String message)
  {
    Log.d("YSDK", message);
  }
}
