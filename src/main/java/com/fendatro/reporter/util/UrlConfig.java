/*
 * The report endpoints: a base prefix and the heart, custom message and app info paths. Each full
 * URL is the base followed by the path, so an empty base means the paths are already absolute.
 */
package com.fendatro.reporter.util;

public class UrlConfig {
    private final String base;
    private final String heartUrl;
    private final String customUrl;
    private final String appInfoUrl;

    private UrlConfig(String base, String heartUrl, String customUrl, String appInfoUrl) {
        this.base = base == null ? "" : base;
        this.heartUrl = heartUrl;
        this.customUrl = customUrl;
        this.appInfoUrl = appInfoUrl;
    }

    public static UrlConfig createUriConfig(String base, String heartUrl, String customUrl, String appInfoUrl) {
        return new UrlConfig(base, heartUrl, customUrl, appInfoUrl);
    }

    public String getHeartUrl() { return base + heartUrl; }
    public String getCustomUrl() { return base + customUrl; }
    public String getAppInfoUrl() { return base + appInfoUrl; }
}
