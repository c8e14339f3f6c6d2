/*
 * Maps each GameRoleInfo field name to a setter that converts a loosely typed value and stores it,
 * so a caller can pick a constant by name and apply a value. Text fields cast the value to String
 * and store it only when it is non-empty. Numeric fields go through getStrValue4Num and
 * isValidStrNum, skip text that is exactly "0", and parse the rest with Integer, Long or Double.
 * contains checks a name against the constant names, and friendList stores a JSONArray as given.
 */
package com.welbelix.fusionsdk.util;

import android.text.TextUtils;

import com.welbelix.fusionsdk.entity.GameRoleInfo;

import org.json.JSONArray;

public enum GameRoleInfoEnum implements IGameRoleInfoEnum {
    /**
     * The cast is direct, so a non-String value such as a Long throws ClassCastException, and null
     * throws NullPointerException at isEmpty. An empty string leaves the existing value untouched.
     */
    roleID {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object roleID) {
            String roleIDStr = (String) roleID;
            if (!roleIDStr.isEmpty()) {
                gameRoleInfo.setRoleID(roleIDStr);
            }
        }
    },

    /**
     * Unlike the other text fields, this uses String.valueOf and accepts any object: 42 becomes
     * "42", and null becomes the text "null", which is stored.
     */
    roleName {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object roleName) {
            String roleNameStr = String.valueOf(roleName);
            if (!roleNameStr.isEmpty()) {
                gameRoleInfo.setRoleName(roleNameStr);
            }
        }
    },

    /**
     * Example: 15 or "15" becomes "15" and is stored as 15. 0, "0" and "" are all skipped, so the
     * level cannot be set to zero here. 15.0 gives "15.0", and Integer.valueOf throws
     * NumberFormatException.
     */
    roleLevel {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object roleLevel) {
            String roleLevelStr = getStrValue4Num(roleLevel);
            if (isValidStrNum(roleLevelStr)) {
                gameRoleInfo.setRoleLevel(Integer.valueOf(roleLevelStr));
            }
        }
    },

    vipLevel {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object vipLevel) {
            String vipLevelStr = getStrValue4Num(vipLevel);
            if (isValidStrNum(vipLevelStr)) {
                gameRoleInfo.setVipLevel(Integer.valueOf(vipLevelStr));
            }
        }
    },

    familyName {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object familyName) {
            String familyNameStr = (String) familyName;
            if (!familyNameStr.isEmpty()) {
                gameRoleInfo.setFamilyName(familyNameStr);
            }
        }
    },

    /**
     * Follows the same path as roleLevel; a value beyond Integer.MAX_VALUE, such as 3000000000,
     * fails to parse and throws NumberFormatException.
     */
    coinNum {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object coinNum) {
            String coinNumStr = getStrValue4Num(coinNum);
            if (isValidStrNum(coinNumStr)) {
                gameRoleInfo.setCoinNum(Integer.valueOf(coinNumStr));
            }
        }
    },

    extras {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object extras) {
            String extrasStr = (String)extras;
            if (!extrasStr.isEmpty()) {
                gameRoleInfo.setExtras(extrasStr);
            }
        }
    },

    roleCategory {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object roleCategory) {
            String roleCategoryStr = (String)roleCategory;
            if (!roleCategoryStr.isEmpty()) {
                gameRoleInfo.setRoleCategory(roleCategoryStr);
            }
        }
    },

    /**
     * Server IDs are parsed as int, so a non-numeric ID such as "s1" throws instead of being
     * stored.
     */
    serverID {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object serverID) {
            String serverIDStr = getStrValue4Num(serverID);
            if (isValidStrNum(serverIDStr)) {
                gameRoleInfo.setServerID(Integer.valueOf(serverIDStr));
            }
        }
    },

    serverName {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object serverName) {
            String serverNameStr = (String)serverName;
            if (!serverNameStr.isEmpty()) {
                gameRoleInfo.setServerName(serverNameStr);
            }
        }
    },

    roleGender {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object roleGender) {
            String roleGenderStr = (String) roleGender;
            if (!roleGenderStr.isEmpty()) {
                gameRoleInfo.setRoleGender(roleGenderStr);
            }
        }
    },

    rolePower {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object rolePower) {
            String rolePowerStr = (String) rolePower;
            if (!rolePowerStr.isEmpty()) {
                gameRoleInfo.setRolePower(rolePowerStr);
            }
        }
    },

    familyRoleId {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object familyRoleId) {
            String familyRoleIdStr = (String) familyRoleId;
            if (!familyRoleIdStr.isEmpty()) {
                gameRoleInfo.setFamilyRoleId(familyRoleIdStr);
            }
        }
    },

    familyRoleName {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object familyRoleName) {
            String familyRoleNameStr = (String) familyRoleName;
            if (!familyRoleNameStr.isEmpty()) {
                gameRoleInfo.setFamilyRoleName(familyRoleNameStr);
            }
        }
    },

    roleCategoryId {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object roleCategoryId) {
            String roleCategoryIdStr = (String) roleCategoryId;
            if (!roleCategoryIdStr.isEmpty()) {
                gameRoleInfo.setRoleCategoryId(roleCategoryIdStr);
            }
        }
    },

    /**
     * Parsed as long, so values too large for an int still fit. A value of 0 is treated as absent
     * and not stored.
     */
    createRoleTime {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object createRoleTime) {
            String createRoleTimeStr = getStrValue4Num(createRoleTime);
            if (isValidStrNum(createRoleTimeStr)) {
                gameRoleInfo.setCreateRoleTime(Long.valueOf(createRoleTimeStr));
            }
        }
    },

    levelupTime {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object levelupTime) {
            String levelupTimeStr = getStrValue4Num(levelupTime);
            if (isValidStrNum(levelupTimeStr)) {
                gameRoleInfo.setLevelupTime(Long.valueOf(levelupTimeStr));
            }
        }
    },

    friendList {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object friendList) {
            // Only null is filtered out. Any value that is not a JSONArray throws
            // ClassCastException, and an empty array is stored.
            if (friendList != null) {
                gameRoleInfo.setFriendList((JSONArray) friendList);
            }
        }
    },

    /**
     * Double parsing accepts fractions, so "6.5" is stored as 6.5. Only the exact text "0" is
     * skipped, so 0.0 becomes "0.0" and is stored as 0.0.
     */
    payMoney {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object payMoney) {
            String payMoneyStr = getStrValue4Num(payMoney);
            if (isValidStrNum(payMoneyStr)) {
                gameRoleInfo.setPayMoney(Double.valueOf(payMoneyStr));
            }
        }
    },
    /**
     * 动作类型
     */
    cardType {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object cardType) {
            String cardTypeStr = (String) cardType;
            if (!cardTypeStr.isEmpty()) {
                gameRoleInfo.setCardType(cardTypeStr);
            }
        }
    },

    /**
     * 动作类型 详细描述
     */
    giftType {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object giftType) {
            String giftTypeStr = (String) giftType;
            if (!giftTypeStr.isEmpty()) {
                gameRoleInfo.setGiftType(giftTypeStr);
            }
        }
    },

    /**
     * Takes the Integer path like coinNum; a negative count such as -3 is not "0" and is stored.
     */
    consumeNum {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object consumeNum) {
            String consumeNumStr = getStrValue4Num(consumeNum);
            if (isValidStrNum(consumeNumStr)) {
                gameRoleInfo.setConsumeNum(Integer.valueOf(consumeNumStr));
            }
        }
    },

    phylum {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object phylum) {
            String phylumStr = (String) phylum;
            if (!phylumStr.isEmpty()) {
                gameRoleInfo.setPhylum(phylumStr);
            }
        }
    },

    classfield {
        @Override
        public void setGameRoleInfo(GameRoleInfo gameRoleInfo, Object classfield) {
            String classfieldStr = (String) classfield;
            if (!classfieldStr.isEmpty()) {
                gameRoleInfo.setClassfield(classfieldStr);
            }
        }
    };

    /**
     * Compares exactly and case-sensitively with the constant names, so a true result means
     * valueOf(name) will not throw. A null name returns false.
     */
    public static boolean contains(String name) {
        for (GameRoleInfoEnum gameRoleInfoEnum : GameRoleInfoEnum.values()) {
            if (gameRoleInfoEnum.name().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * String.valueOf turns null into "null", which is not empty, so null reaches the parser and
     * throws NumberFormatException. Only an empty string is mapped to "0".
     */
    private static String getStrValue4Num(Object val) {
        String ret = String.valueOf(val);
        if (TextUtils.isEmpty(ret)) {
            ret = "0";
        }
        return ret;
    }

    /**
     * Compares text, not numeric value: "0" is rejected, but "00", "0.0" and "-0" pass.
     */
    private static boolean isValidStrNum(String v) {
        return !"0".equals(v);
    }
}
