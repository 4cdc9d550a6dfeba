/*
 * Plain holder for a role report with no checks on any value. Every field is a String except the
 * int type, which is 0 until set. UnionExample sends one report per type, 1 to 3, setting all
 * other fields each time.
 */
package com.elbeto.sdk.union.api;

/**
 * A role report from the game. The type says what happened: 1 the role was created, 2 it entered
 * the game, 3 it levelled up.
 */
public class RoleInfo {
    private int type;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * Level and power are kept as text; UnionExample passes levels such as "10" through
     * String.valueOf.
     */
    private String roleLevel;
    private String rolePower;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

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

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }
}
