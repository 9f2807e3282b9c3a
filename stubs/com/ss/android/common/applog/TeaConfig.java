/* Stand-in for the analytics SDK's config (a service, not rebuilt here). */
package com.ss.android.common.applog;

public class TeaConfig {

    String appName;
    String channel;
    int aid;

    public String getAppName() {
        return appName;
    }

    public String getChannel() {
        return channel;
    }

    public int getAid() {
        return aid;
    }
}
