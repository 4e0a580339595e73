// Stand-in for ChinaPay's result reset: a() clears the last pay result.
package com.hxcr.chinapay.b;

public class a {
    public static void a() {
        b.result = null;
    }
}
