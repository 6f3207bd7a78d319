/*
 * Checks at xhdpi, where 1 dp is 2 px, that SizedDialog sets its window size in pixels converted
 * from dp and centres the window. It also checks that a negative height such as -2 (WRAP_CONTENT)
 * passes through unconverted.
 */
package com.drameVio.dialog;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.Gravity;
import android.view.WindowManager;

import com.drameVio.ProtocolUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class SizedDialogTest {

    @Test
    public void sizesInDpAndKeepsNegativeHeight() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SizedDialog dialog = new SizedDialog(activity, 300, 200, com.libPay.Huawei.R.layout.hw_native_banner_tradition,
                android.R.style.Theme_Dialog);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        assertEquals(600, lp.width);
        assertEquals(400, lp.height);
        assertEquals(Gravity.CENTER, lp.gravity);
        // 300.4 dp at density 2 is 600.8 px, which dip2px rounds up to 601 rather than truncating
        // to 600.
        assertEquals(601, ProtocolUtil.dip2px(activity, 300.4f));

        SizedDialog wrap = new SizedDialog(activity, 300, -2, com.libPay.Huawei.R.layout.hw_native_banner_tradition,
                android.R.style.Theme_Dialog);
        assertEquals(-2, wrap.getWindow().getAttributes().height);
    }
}
