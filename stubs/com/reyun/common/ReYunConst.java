/* Stand-in for com.reyun.common.ReYunConst of the ReYun analytics SDK: only the debug switch the code sets. */
package com.reyun.common;

public class ReYunConst {
    public static boolean DebugMode = false;
}
