/*
 * The backend's login answer: the user id, name and token, and the anti-addiction (fcm) part,
 * whose login value the heartbeat reports.
 */
package com.fendatro.sdk.model;

public class LoginReturn {
    private Info info;

    public LoginReturn(Info info) {
        this.info = info;
    }

    public Info getInfo() {
        return info;
    }

    public static class Info {
        private String uid;
        private String uname;
        private String token;
        private Fcm ys_wz_0001;

        public Info(String uid, String uname, Fcm ys_wz_0001) {
            this.uid = uid;
            this.uname = uname;
            this.ys_wz_0001 = ys_wz_0001;
        }

        public String getUid() { return uid; }
        public String getUname() { return uname; }
        public String getToken() { return token; }
        public Fcm getYs_wz_0001() { return ys_wz_0001; }
    }

    public static class Fcm {
        private int login;

        public Fcm(int login) {
            this.login = login;
        }

        public int getLogin() { return login; }
    }
}
