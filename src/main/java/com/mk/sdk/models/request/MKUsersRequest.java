/*
 * One request object serves every account operation; each operation sets just its own fields, and
 * with no getters the values leave the object only through field-level serialization such as
 * Gson's.
 */
package com.mk.sdk.models.request;

/**
 * Account request for MKUsersManager; only the fields a method sets are sent (Gson drops nulls).
 */
public class MKUsersRequest extends MKBaseRequset {
    private String username;
    private String password;
    private String password2;
    private String phoneNumber;
    private String code;
    /**
     * Boxed so it stays null, and is dropped, for every operation that never calls setCodeType;
     * roleLevel works the same way.
     */
    private Integer codeType;
    private String oneKeyToken;
    private String realName;
    private String idCard;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    private Integer roleLevel;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Takes an int and autoboxes it, so after this call codeType can no longer be returned to null
     * on this object.
     */
    public void setCodeType(int codeType) {
        this.codeType = codeType;
    }

    public void setOneKeyToken(String oneKeyToken) {
        this.oneKeyToken = oneKeyToken;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Same autoboxing as setCodeType: a level of 0 is still sent, since only null is dropped.
     */
    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
