// Stand-in for YSDK's hot-fix marker class: empty.
package com.tencent.ysdk.framework.hotfix.impl;

public class Fix
{
}
