package com.welbelix.permission.constant;

public class PermissionConstant {
    /** request_type: request the manifest's dangerous permissions */
    public static final int AUTO_REQUEST_CODE = 1;
    /** request_type: request the permissions the caller names */
    public static final int SELF_REQUEST_CODE = 2;
    /** requestPermissions code of a first request */
    public static final int REQUEST_MULTI_PERMISSION_CODE = 10001;
    /** requestPermissions code of the repeat request of refused permissions */
    public static final int REQUEST_SECOND_PERMISSION_CODE = 10002;
}
