/*
 * The SDK singleton that the host game sets up with its activity: it holds the application, the
 * current activity, the logged-in user and the role data of the activity entry, and passes result
 * codes on to the host's listener.
 */
package com.fendatro;

import android.app.Activity;
import android.app.Application;

import com.fendatro.sdk.model.LoginInfo;
import com.fendatro.sdk.net.status.BaseInfo;

public class SDK {
    private static final SDK instance = new SDK();

    public Application application;
    private Activity activity;
    private LoginInfo user;
    private RoleData activityRoleData;
    private ResultListener listener;

    public interface ResultListener {
        void onResult(int code, String msg);
    }

    public static SDK getInstance() {
        return instance;
    }

    public void init(Activity activity, ResultListener listener) {
        this.activity = activity;
        this.application = activity.getApplication();
        this.listener = listener;
        BaseInfo.gContext = application;
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    public void onResult(int code, String msg) {
        if (listener != null)
            listener.onResult(code, msg);
    }

    public LoginInfo getUser() {
        return user;
    }

    public void setUser(LoginInfo user) {
        this.user = user;
    }

    public RoleData getActivityRoleData() {
        return activityRoleData;
    }

    public void setActivityRoleData(RoleData activityRoleData) {
        this.activityRoleData = activityRoleData;
    }

    /**
     * The role data that the activity URLs are filled from.
     */
    public static class RoleData {
        private final String gameId, roleId, roleName, serverId, serverName, agentId, siteId;

        public RoleData(String gameId, String roleId, String roleName, String serverId,
                        String serverName, String agentId, String siteId) {
            this.gameId = gameId;
            this.roleId = roleId;
            this.roleName = roleName;
            this.serverId = serverId;
            this.serverName = serverName;
            this.agentId = agentId;
            this.siteId = siteId;
        }

        public String getGameId() { return gameId; }
        public String getRoleId() { return roleId; }
        public String getRoleName() { return roleName; }
        public String getServerId() { return serverId; }
        public String getServerName() { return serverName; }
        public String getAgentId() { return agentId; }
        public String getSiteId() { return siteId; }
    }
}
