// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: one native ad's content.
package com.mbridge.msdk.out;

public class Campaign {
    private final String appName;
    private final String appDesc;

    Campaign(String appName, String appDesc) {
        this.appName = appName;
        this.appDesc = appDesc;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppDesc() {
        return appDesc;
    }

    /** The stand-in serves no icon image. */
    public String getIconUrl() {
        return "";
    }

    /** The stand-in's ad choice mark has no size of its own (0: the container's). */
    public int getAdchoiceSizeWidth() {
        return 0;
    }

    public int getAdchoiceSizeHeight() {
        return 0;
    }
}
