/*
 * Closes a loaded ad when its param reports a native data close, passing the param captured at
 * load time to the agent's closeMsg.
 */
package app.ad.huawei;

import com.brilavan.ad.common.ADParam;
import com.brilavan.core.common.utils.LogUtil;

class NativeCloseListener implements ADParam.NativeDataColseListener {

    final NativeAdLoadedListener loadedListener;

    NativeCloseListener(NativeAdLoadedListener loadedListener) {
        this.loadedListener = loadedListener;
    }


    @Override
    public void nativeClose() {
        LogUtil.e("ad-huawei", "HuaweiNativeAgent nativeClose type="+loadedListener.param.getType());
        loadedListener.agent.closeMsg(loadedListener.param);
    }

}
