/*
 * The role data that the host game submits through submitExtendData; the data type tells the event
 * (2 login, 3 enter game, 5 exit game).
 */
package com.fendatro;

public class UserExtraData {
    private final int dataType;
    private final String roleID, roleName, serverID, serverName, roleLevel;

    public UserExtraData(int dataType, String roleID, String roleName, String serverID,
                         String serverName, String roleLevel) {
        this.dataType = dataType;
        this.roleID = roleID;
        this.roleName = roleName;
        this.serverID = serverID;
        this.serverName = serverName;
        this.roleLevel = roleLevel;
    }

    public int getDataType() { return dataType; }
    public String getRoleID() { return roleID; }
    public String getRoleName() { return roleName; }
    public String getServerID() { return serverID; }
    public String getServerName() { return serverName; }
    public String getRoleLevel() { return roleLevel; }
}
