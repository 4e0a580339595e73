// Stand-in for the Huawei update SDK's update dialog (the SDK is not to be had here): its
// button's click reaches a.e(), which would go on with the update; here it notes the click.
package com.huawei.hms.update.e;

import android.util.Log;

public class n {
    public static class a {
        public void e() {
            Log.i("HuaweiUpdate", "update dialog confirmed");
        }
    }
}
