/*
 * Sends each host call for the "adagent" adapter to one AdAgent, choosing the AdAgent method by
 * the param's type string. The host loads a param, then opens it with a container, then may close
 * it. A banner is only marked loaded at load time and is fetched when it is opened. A type missing
 * from a switch fails at load, goes to openUnsupported at open, and is ignored at close.
 */
package ad.agent;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.BaseAdapter;

/**
 * The adapter that the host loads for AdAgent: it routes each call to AdAgent by param type.
 */
public class AdAgentAdapter extends BaseAdapter {

    /**
     * The name the host routes by; params built with "adagent" reach this adapter.
     */
    public static final String adapterName = "adagent";

    /**
     * One agent serves load, open and close, so whatever it keeps from a load is there when the
     * same param is opened.
     */
    private final AdAgent agent = new AdAgent();

    @Override
    public String getName() {
        return adapterName;
    }

    @Override
    public void loadAD(ADParam param) {
        switch (param.getType()) {
            case "plaque":
                agent.loadInterstitial(param);
                break;
            case "video":
                agent.loadRewardVideo(param);
                break;
            case "plaqueVideo":
                agent.loadInterstitialVideo(param);
                break;
            case "icon":
                agent.loadIcon(param);
                break;
            case "msg":
                agent.loadNative(param);
                break;
            case "banner":
                // A banner loads when it is opened.
                agent.markLoadSuccess(param);
                break;
            default:
                // Any unlisted type fails the load at once with an empty SDK code.
                param.setStatusLoadFail("", "不支持在模块里面展示");
                break;
        }
    }

    @Override
    public void openAD(ADParam param, ADContainer container) {
        switch (param.getType()) {
            case "banner":
                agent.openBanner(param, container);
                break;
            case "icon":
                agent.openIcon(param, container);
                break;
            case "plaque":
                agent.openInterstitial(param, container);
                break;
            case "video":
                agent.openRewardVideo(param, container);
                break;
            case "plaqueVideo":
                agent.openInterstitialVideo(param, container);
                break;
            default:
                // msg is not listed here because its data goes to the host at load, so opening it
                // falls through like an unknown type.
                agent.openUnsupported(param, container);
                break;
        }
    }

    @Override
    public void closeAD(ADParam param) {
        switch (param.getType()) {
            case "banner":
                agent.closeBanner(param);
                break;
            case "icon":
                agent.closeIcon(param);
                break;
            case "msg":
                agent.closeNativeMsg(param);
                break;
            // plaque, video and plaqueVideo get no close call here; the tests see them close
            // through their own close buttons.
            default:
                break;
        }
    }
}
