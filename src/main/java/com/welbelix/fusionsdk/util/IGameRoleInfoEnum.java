/*
 * Package-private contract: each GameRoleInfoEnum constant copies one value into GameRoleInfo.
 */
package com.welbelix.fusionsdk.util;

import com.welbelix.fusionsdk.entity.GameRoleInfo;

interface IGameRoleInfoEnum {
    void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object messageValue);
}
