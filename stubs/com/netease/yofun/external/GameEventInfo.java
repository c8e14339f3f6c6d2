/*
 * Stand-in for com.netease.yofun.external.GameEventInfo (mumu channel SDK): one role event,
 * made with its builder.
 */
package com.netease.yofun.external;

public class GameEventInfo {
    private GameEventType eventType;
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String serverId;
    private String serverName;
    private String roleType;
    private String partyName;
    private long powerNum;
    private int gameVipLevel;

    public GameEventType getEventType() {
        return eventType;
    }

    @Override
    public String toString() {
        return "GameEventInfo{" + eventType + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", serverId=" + serverId + ", serverName=" + serverName
                + ", roleType=" + roleType + ", partyName=" + partyName + ", powerNum=" + powerNum
                + ", gameVipLevel=" + gameVipLevel + "}";
    }

    public static class GameEventInfoBuilder {
        private final GameEventInfo info = new GameEventInfo();

        public GameEventInfoBuilder eventType(GameEventType v) { info.eventType = v; return this; }
        public GameEventInfoBuilder roleId(String v) { info.roleId = v; return this; }
        public GameEventInfoBuilder roleName(String v) { info.roleName = v; return this; }
        public GameEventInfoBuilder roleLevel(int v) { info.roleLevel = v; return this; }
        public GameEventInfoBuilder serverId(String v) { info.serverId = v; return this; }
        public GameEventInfoBuilder serverName(String v) { info.serverName = v; return this; }
        public GameEventInfoBuilder roleType(String v) { info.roleType = v; return this; }
        public GameEventInfoBuilder partyName(String v) { info.partyName = v; return this; }
        public GameEventInfoBuilder powerNum(long v) { info.powerNum = v; return this; }
        public GameEventInfoBuilder gameVipLevel(int v) { info.gameVipLevel = v; return this; }

        public GameEventInfo build() {
            return info;
        }
    }
}
