package com.drameVio.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drameVio.ProtocolUtil;

/**
 * 封装了大小
 * A negative height is used as-is (e.g. a LayoutParams constant); otherwise it is in dp.
 */

public class SizedDialog extends Dialog {
    /**
     * Width always goes through dip2px, even when negative; only the height lets a negative value
     * through unchanged.
     */
    public SizedDialog(Context context, float w, float h, int resId, int style) {
        super(context, style);
        setContentView(resId);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ProtocolUtil.dip2px(context, w);
        // A negative height skips dp conversion, so -2f stays -2 after the cast, which matches a
        // LayoutParams constant.
        if (h < 0) {
            lp.height = (int) h;
        }else {
            lp.height = ProtocolUtil.dip2px(context, h);
        }
        lp.gravity= Gravity.CENTER;
        // Changes to lp only take effect once they are written back here.
        window.setAttributes(lp);
    }
}
