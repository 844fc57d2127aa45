/*
 * Backend reply to "getYidunConfig", parsed by Gson from
 * {"ret":1,"msg":"ok","info":{"configData":"..."}}. The config data is handed to HTProtect.
 */
package com.fendatro.logreport.safe.yidun.bean;

public class YiDunInit {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String configData;

        public String getConfigData() {
            return configData;
        }
    }
}
