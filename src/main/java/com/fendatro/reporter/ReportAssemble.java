/*
 * The reporter settings: debug flag, cache flag, endpoints, the heartbeat and custom message
 * periods in milliseconds (60 s by default) and the switches for heart, message and custom reports
 * (all on by default). Setters may be called at any time; the next scheduled report reads them.
 */
package com.fendatro.reporter;

import com.fendatro.reporter.util.UrlConfig;

public class ReportAssemble {
    private final boolean debug;
    private final boolean skipMemoryCache;
    private volatile UrlConfig urlConfig;
    private volatile long sessionTime = 60_000L;
    private volatile boolean useheart = true;
    private volatile boolean useMsg = true;
    private volatile boolean useCustom = true;
    private volatile long customerAndMsgCenterTime = 60_000L;
    // Stored as given (no unit conversion); kept for the server's app info setting.
    private volatile long appsInfoInternalTime;

    private ReportAssemble(Builder b) {
        debug = b.debug;
        skipMemoryCache = b.skipMemoryCache;
        urlConfig = b.urlConfig;
    }

    public void setSessionTime(long ms) { sessionTime = ms; }
    public void setUseheart(boolean use) { useheart = use; }
    public void setUseMsg(boolean use) { useMsg = use; }
    public void setUseCustom(boolean use) { useCustom = use; }
    public void setCustomerAndMsgCenterTime(long ms) { customerAndMsgCenterTime = ms; }
    public void setAppsInfoInternalTime(long time) { appsInfoInternalTime = time; }

    boolean isDebug() { return debug; }
    boolean isSkipMemoryCache() { return skipMemoryCache; }
    UrlConfig getUrlConfig() { return urlConfig; }
    void setUrlConfig(UrlConfig uc) { urlConfig = uc; }
    long getSessionTime() { return sessionTime; }
    boolean isUseheart() { return useheart; }
    boolean isUseMsg() { return useMsg; }
    boolean isUseCustom() { return useCustom; }
    long getCustomerAndMsgCenterTime() { return customerAndMsgCenterTime; }

    public static class Builder {
        private boolean debug;
        private boolean skipMemoryCache;
        private UrlConfig urlConfig;

        public Builder setDebug(boolean debug) { this.debug = debug; return this; }
        public Builder skipMemoryCache(boolean skip) { this.skipMemoryCache = skip; return this; }
        public Builder setUrlConfig(UrlConfig uc) { this.urlConfig = uc; return this; }

        public ReportAssemble build() {
            return new ReportAssemble(this);
        }
    }
}
