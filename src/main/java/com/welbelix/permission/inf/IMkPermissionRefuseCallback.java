package com.welbelix.permission.inf;

import java.util.List;

public interface IMkPermissionRefuseCallback {

    /**
     * @param permissions 需要去设置页开启的权限
     * @param tips        对应的提示文字
     */
    void onShowSettingTip(List<String> permissions, List<String> tips);
}
