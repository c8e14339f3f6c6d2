/*
 * Plain mutable holder for the role data a game reports; no setter checks its input. The boxed
 * types (Integer, Long, Double) let a field stay null when the game does not set it. dataType is a
 * primitive int, so it is 0 when unset, which matches none of the report timings.
 * BaseAdapter.submitGameRoleInfo reads dataType and roleID for its log line.
 */
package com.welbelix.fusionsdk.entity;

import org.json.JSONArray;

/**
 * 游戏上报的角色信息. dataType 为上报时机: 2 创建角色, 3 进入游戏, 4 角色升级
 */
public class GameRoleInfo {
    /**
     * 0 until setDataType is called.
     */
    private int dataType;
    private String roleID;
    private String roleName;
    /**
     * Null until set, so a caller that unboxes it must check for null first.
     */
    private Integer roleLevel;
    private Integer vipLevel;
    /**
     * Integer, unlike roleID and serverName, which are Strings.
     */
    private Integer serverID;
    private String serverName;
    private String familyName;
    /**
     * Kept as a String, so any numeric format the game sends passes through unchanged.
     */
    private String rolePower;
    private Integer coinNum;
    private String extras;
    private String roleCategory;
    private String roleGender;
    private String familyRoleId;
    private String familyRoleName;
    private String roleCategoryId;
    /**
     * Null until set; the time unit is whatever the game supplies.
     */
    private Long createRoleTime;
    private Long levelupTime;
    /**
     * The setter stores the array it is given, so later changes to that array show up here.
     */
    private JSONArray friendList;
    /**
     * A Double, unlike the whole-number amount in FsOrderInfo.
     */
    private Double payMoney;
    private String cardType;
    private String giftType;
    private Integer consumeNum;
    private String phylum;
    private String classfield;

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    /**
     * Returns null when the level was never set; assigning the result to an int then throws
     * NullPointerException.
     */
    public Integer getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(Integer roleLevel) {
        this.roleLevel = roleLevel;
    }

    public Integer getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(Integer vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * Same null rule as getRoleLevel.
     */
    public Integer getServerID() {
        return serverID;
    }

    public void setServerID(Integer serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public void setCoinNum(Integer coinNum) {
        this.coinNum = coinNum;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public void setRoleCategory(String roleCategory) {
        this.roleCategory = roleCategory;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setFamilyRoleId(String familyRoleId) {
        this.familyRoleId = familyRoleId;
    }

    public void setFamilyRoleName(String familyRoleName) {
        this.familyRoleName = familyRoleName;
    }

    public void setRoleCategoryId(String roleCategoryId) {
        this.roleCategoryId = roleCategoryId;
    }

    public void setCreateRoleTime(Long createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setLevelupTime(Long levelupTime) {
        this.levelupTime = levelupTime;
    }

    /**
     * Keeps the caller's array instance rather than a copy.
     */
    public void setFriendList(JSONArray friendList) {
        this.friendList = friendList;
    }

    public void setPayMoney(Double payMoney) {
        this.payMoney = payMoney;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setConsumeNum(Integer consumeNum) {
        this.consumeNum = consumeNum;
    }

    public void setPhylum(String phylum) {
        this.phylum = phylum;
    }

    public void setClassfield(String classfield) {
        this.classfield = classfield;
    }
}
