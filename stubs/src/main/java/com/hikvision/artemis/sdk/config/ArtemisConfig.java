/*
 * Replacement for the ArtemisConfig of artemis-http-client (not served in the form the program calls):
 * where an ISC Artemis gateway is and the key pair that calls it.
 */
package com.hikvision.artemis.sdk.config;

public class ArtemisConfig {
    private final String host;
    private final String appKey;
    private final String appSecret;

    public ArtemisConfig(String host, String appKey, String appSecret) {
        this.host = host;
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public String getHost() {
        return host;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }
}
