/*
 * Backend reply to "yidunCheck", parsed by Gson from
 * {"ret":1,"msg":"ok","info":{"actionInfo":{"action":"logout"}}}. The action is empty, "logout"
 * or "exit".
 */
package com.fendatro.logreport.safe.yidun.bean;

public class YiDunCheck {
    private Info info;

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private ActionInfo actionInfo;

        public ActionInfo getActionInfo() {
            return actionInfo;
        }
    }

    public static class ActionInfo {
        private String action;

        public String getAction() {
            return action;
        }
    }
}
