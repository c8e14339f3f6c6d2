/*
 * Maps a few fixed color names to hex strings. getColor returns "#ffffff" for a null, empty or
 * unknown key, so its result is never null.
 */
package com.welbelix.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceColor {
    private static Map<String, String> resourceColorMap = new HashMap<>();

    static {
        resourceColorMap.put("mk_link_default_color", "#FD8325");
        resourceColorMap.put("mk_black", "#000000");
        resourceColorMap.put("mk_white", "#ffffff");
    }

    public static String getColor(String key) {
        if (TextUtils.isEmpty(key))
            return "#ffffff";
        return resourceColorMap.get(key) != null ? resourceColorMap.get(key) : "#ffffff";
    }

}
