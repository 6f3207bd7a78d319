/*
 * Reaches Huawei-specific window and notch classes through reflection, so the code compiles
 * without them and only logs when they are missing. enableNotchSupport wraps the window's current
 * LayoutParams in com.huawei.android.view.LayoutParamsEx and calls addHwFlags with 0x00010000.
 * hasNotch calls HwNotchSizeUtil.hasNotchInScreen and returns false on any failure.
 */
package pay.huawei;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.brilavan.core.common.utils.LogUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class WindowUtils {

    /**
     * A null window is ignored. Any reflection failure, such as the class being absent, is logged
     * and not rethrown.
     */
    public static void enableNotchSupport(Window window){
        if (null == window) {
            return;
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        try {
            Class layoutParamsExCls = Class.forName("com.huawei.android.view.LayoutParamsEx");
            Constructor con = layoutParamsExCls.getConstructor(android.view.WindowManager.LayoutParams.class);
            Object layoutParamsExObj = con.newInstance(layoutParams);
            Method method = layoutParamsExCls.getMethod("addHwFlags", int.class);
            method.invoke(layoutParamsExObj, 0x00010000);
        } catch (Exception e) {
            LogUtil.d("pay-huawei", "other Exception : " + e.getMessage());
        }


    }

    /**
     * The return inside finally makes the method return ret even if a Throwable other than
     * Exception is thrown, discarding that Throwable. A null context fails with
     * NullPointerException inside the try and yields false.
     */
    public static boolean hasNotch(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The class object is passed as the receiver, which reflection ignores for a static
            // method. A null result fails the boolean unboxing, and that exception is caught,
            // leaving false.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            LogUtil.d("pay-huawei", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogUtil.d("pay-huawei", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
        	LogUtil.d("pay-huawei", "hasNotchInScreen Exception");
        } finally {
            return ret;
        }
    }
    
}
