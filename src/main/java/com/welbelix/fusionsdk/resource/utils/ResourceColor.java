package com.welbelix.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceColor {
    private static Map<String, String> resourceColorMapMap = new HashMap<>();

    static {
        resourceColorMapMap.put("mk_link_default_color", "#FD8325");
        resourceColorMapMap.put("mk_black", "#000000");
        resourceColorMapMap.put("mk_white", "#ffffff");
    }

    /**
     * A null, empty or unknown key yields "#ffffff", so callers always get a color that
     * Color.parseColor accepts.
     */
    public static String getColor(String key) {
        if (TextUtils.isEmpty(key))
            return "#ffffff";
        return resourceColorMapMap.get(key) != null ? resourceColorMapMap.get(key) : "#ffffff";
    }

}
