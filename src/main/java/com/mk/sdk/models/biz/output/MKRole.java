/*
 * Mutable role snapshot with no checks; string fields read back null and roleLevel 0 until set,
 * since none has an initializer.
 */
package com.mk.sdk.models.biz.output;

/**
 * The game role the game reports through MkSDK.mkSaveRole; reportRole and onlineHeart send it.
 */
public class MKRole {
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Primitive int, unlike the boxed roleLevel of MKUsersRequest, so an unset level cannot be
     * told apart from a real level 0.
     */
    private int roleLevel;

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
