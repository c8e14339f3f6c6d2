package com.mk.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

/**
 * 获取项目中资源工具
 */
public class MKResourceHelper {

    /**
     * Type names in the form Resources.getIdentifier expects as its defType argument.
     */
    public static class ResourceType {
        public static String LAYOUT = "layout";
        public static String ID = "id";
        public static String DRAWABLE = "drawable";
        public static String STYLE = "style";
        public static String ANIM = "anim";
    }

    /***
     * 获取Layout布局名对应的资源ID
     * @param activity 当前activity
     * @param identifier 布局名
     * @return 布局ID
     */
    public static int getResourcesByIdentifier4Layout(Activity activity, String identifier) {
        return getResourcesByIdentifier(activity, ResourceType.LAYOUT,
                identifier);
    }
    /**
     * 获取ID名对应的资源ID
     * @param activity 当前activity
     * @param identifier ID名
     * @return 资源ID
     */
    public static int getResourcesByIdentifier4View(Activity activity, String identifier) {
        return getResourcesByIdentifier(activity, ResourceType.ID,
                identifier);
    }
    /**
     * 根据资源类型和名称获取资源ID
     * @param cxt 上下文
     * @param resType 资源类型
     * @param identifier 资源名称
     * @return 资源ID，获取失败时返回-1
     */
    public static int getResourcesByIdentifier(Context cxt, String resType
            , String identifier) {
        // -1 is returned for an empty name or type, a null context, or an exception.
        int resId = -1;
        if (TextUtils.isEmpty(identifier) || TextUtils.isEmpty(resType)) {
            return resId;
        }
        if (cxt == null) {
            return resId;
        }
        try {
            String packageName = cxt.getPackageName();
            Resources res = cxt.getResources();
            if (res != null) {
                // getIdentifier returns 0, not -1, when no resource matches, so callers must treat
                // both 0 and -1 as not found.
                resId = res.getIdentifier(identifier, resType, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resId;
    }

    /**
     * 根据名称获取Res/values下colors.xml定义的资源ID。
     * @param activity 当前activity
     * @param str color名
     * @return resId 通过activity获取的color资源ID
     */
    public static int getResApkColorId(Activity activity, String str) {
        if (activity == null || activity.isFinishing()) {
            return -1;
        }
        // Unlike getResourcesByIdentifier, the name is not checked for emptiness. A finishing
        // activity gives -1, and an unknown name gives 0.
        return activity.getResources().getIdentifier(str, "color", activity
                .getPackageName());
    }

    /**
     * 根据名称获取Res/values下colors.xml定义的颜色值。
     * @param activity 当前activity
     *
     * @param str color名
     * @return 颜色值
     */
    public static int getResApkColor(Activity activity, String str) {
        if (activity == null || activity.isFinishing()) {
            // -1 is also the ARGB int of opaque white (0xFFFFFFFF), so this result looks like a
            // valid color.
            return -1;
        }
        // An unknown name gives id 0, for which getColor throws Resources.NotFoundException.
        return activity.getResources().getColor(getResApkColorId(activity, str));
    }

    /**
     * 根据名称获取Res/drawable下图片资源
     * @param activity 当前activity
     *
     * @param str 资源名
     * @return resId 通过activity获取的图片资源ID
     */
    public static int getDrawableId(Activity activity, String str) {
        if (activity == null || activity.isFinishing()) {
            return -1;
        }
        return activity.getResources().getIdentifier(str, "drawable", activity
                .getPackageName());
    }

    /**
     * 根据名称获取Res/drawable下的图片资源。
     * @param activity 当前activity
     *
     * @param str 资源名
     * @return Drawable 当前activity所获取的图片资源
     */
    public static Drawable getResApkDrawable(Activity activity, String str) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // An unknown name gives id 0, for which getDrawable throws Resources.NotFoundException
        // rather than returning null.
        return activity.getResources().getDrawable(getDrawableId(activity, str));
    }
}
