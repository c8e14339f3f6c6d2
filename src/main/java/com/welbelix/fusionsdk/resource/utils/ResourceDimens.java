/*
 * Maps dimension names to float values; only one key is registered. getString returns 0 for a
 * null, empty or unknown key, so it never returns null.
 */
package com.welbelix.fusionsdk.resource.utils;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class ResourceDimens {
    private static Map<String, Float> resourceFloatMap = new HashMap<>();

    static {
        resourceFloatMap.put("login_layout_width_size", 330f);
    }

    public static Float getString(String key) {
        if (TextUtils.isEmpty(key))
            return 0f;
        return resourceFloatMap.get(key) != null ? resourceFloatMap.get(key) : 0f;
    }

}
