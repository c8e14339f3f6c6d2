/*
 * A lazily created singleton whose two fields live only in memory and are lost when the process
 * ends. BaseAdapter reads usListener on every result callback. It sets sdkAdapterUid on login
 * success and clears it on logout.
 */
package com.welbelix.fusionsdk.helper;

import com.welbelix.fusionsdk.listener.FusionSDKListener;

/**
 * 进程内保存融合SDK的运行数据: 游戏设置的回调监听, 渠道登录返回的用户id
 */
public class UsLocalSaveHelper {
    private static UsLocalSaveHelper instance;
    /**
     * Null until the game sets it; while null, BaseAdapter only logs results.
     */
    private FusionSDKListener usListener;
    /**
     * Null before a channel login and again after afterLogoutSDK.
     */
    private String sdkAdapterUid;

    public static UsLocalSaveHelper getInstance() {
        if (instance == null) {
            instance = new UsLocalSaveHelper();
        }
        return instance;
    }

    public FusionSDKListener getUsListener() {
        return usListener;
    }

    public void setUsListener(FusionSDKListener usListener) {
        this.usListener = usListener;
    }

    public String getSdkAdapterUid() {
        return sdkAdapterUid;
    }

    public void setSdkAdapterUid(String sdkAdapterUid) {
        this.sdkAdapterUid = sdkAdapterUid;
    }
}
