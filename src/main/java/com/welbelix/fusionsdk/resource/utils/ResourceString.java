/*
 * A fixed table of three update-dialog labels, filled once in the static initializer and read
 * through getString.
 */
package com.welbelix.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceString {
    /**
     * Filled only in the static block below; nothing in this class adds to it later.
     */
    private static Map<String, String> resourceStringMap = new HashMap<>();

    static {
        resourceStringMap.put("game_update_downbtn_txt", "立即更新");
        resourceStringMap.put("game_update_version_txt", "最新版本：");
        resourceStringMap.put("game_update_size_txt", "更新包大小：");
    }

    /**
     * A null, empty or unknown key yields "".
     */
    public static String getString(String key) {
        if (TextUtils.isEmpty(key))
            return "";
        // A key that is not in the table maps to "". For example, "game_update_size_txt" returns
        // "更新包大小：".
        return resourceStringMap.get(key) != null ? resourceStringMap.get(key) : "";
    }

}
