// Stand-in for ChinaPay's result holder (billing, not rebuilt). a() gives the last pay result as
// "<respCode>=<respDesc>"; with no payment service here there is never one: it answers unpaid.
package com.hxcr.chinapay.b;

public class b {
    static String result;

    public static String a() {
        return result;
    }
}
