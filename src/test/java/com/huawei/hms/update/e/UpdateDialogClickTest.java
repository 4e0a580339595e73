/*
 * Hands o a listener whose e() sets a flag kept in a one-element array, since the anonymous class
 * cannot assign a captured local, then clicks the positive button with a null dialog and asserts
 * the flag is set.
 */
package com.huawei.hms.update.e;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogClickTest {
    @Test
    public void clickGoesOnWithTheUpdate() {
        boolean[] confirmed = {false};
        new o(new n.a() {
            @Override
            public void e() {
                confirmed[0] = true;
            }
        }).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirmed[0]);
    }
}
