/*
 * Stand-in for com.netease.yofun.external.GameEventType (mumu channel SDK): the role events a
 * game reports.
 */
package com.netease.yofun.external;

public enum GameEventType {
    LOGIN_SUCCESS,
    ROLE_CREATE_SUCCESS,
    ROLE_UPGRADE
}
