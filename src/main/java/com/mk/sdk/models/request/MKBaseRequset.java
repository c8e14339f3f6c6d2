/*
 * Supplies the common fields sent with each SDK request and signs request parameters. The
 * constructor snapshots game ids, device identifiers, token, SIM flag and oaid through the public
 * getters, which read live from the MkSDK singleton and local storage. getSignWith copies a string
 * map into loopj RequestParams and adds a "sign" value hashed from the sorted pairs plus the SDK
 * API key. MkSDK must be set up before an instance is built, since the constructor dereferences
 * its current user and context.
 */
package com.mk.sdk.models.request;

import android.text.TextUtils;

import com.loopj.android.http.RequestParams;
import com.mk.sdk.MkSDK;
import com.mk.sdk.common.MkConstant;
import com.mk.sdk.utils.MKSharedPreferencesUtils;
import com.mk.sdk.utils.MkLog;
import com.mk.sdk.utils.UsLocalSaveHelper;
import com.mk.sdk.utils.biz.MKBizUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MKBaseRequset {
    private String sdkVersion = MkConstant.MKSDKVERSION;
    private int gameId;
    private String token;
    private int subGameId;
    /**
     * Fixed at 2 with no setter, so every request object carries the same platform value.
     */
    private int platformId = 2;
    private String imei;
    private String mac;
    private String spkgId;
    private String devId;
    private String androidId;
    private String method;
    private boolean sim;
    private String oaid;
    /**
     * Starts as an empty string and is changed only through setRandomStr; the constructor does not
     * fill it.
     */
    private String randomStr = "";

    public String getRandomStr() {
        return this.randomStr;
    }

    public void setRandomStr(String randomStr) {
        this.randomStr = randomStr;
    }

    public MKBaseRequset() {
        // Each field is captured once here, while the getters query MkSDK again on every call, so
        // a field and its getter can differ if MkSDK state changes after construction.
        this.gameId = this.getGameId();
        this.subGameId = this.getSubGameId();
        this.imei = this.getImei();
        this.mac = this.getMac();
        this.spkgId = this.getSpkgId();
        this.token = this.getToken();
        this.devId = this.getDevId();
        this.androidId = this.getAndroidId();
        this.sim = this.getSim();
        this.oaid = this.getOaid();
    }

    public String getToken() {
        // The current user is dereferenced directly, so it must exist when this runs;
        // TextUtils.isEmpty treats both null and "" as missing, and only then is the cached
        // "token" preference returned.
        String token = MkSDK.getInstance().getCurrentUser().getToken();
        String tokenCache = (String) MKSharedPreferencesUtils.getParam(MkSDK.getInstance().getContext(), "token", "");
        if (TextUtils.isEmpty(token))
            return tokenCache;
        return token;
    }

    public String getDevId() {
        // Hashes the value from getImei, so devId follows whatever that getter returns.
        return MKBizUtils.md5(this.getImei());
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getGameId() {
        return MkSDK.getInstance().getGameId();
    }

    public String getImei() {
        return MkSDK.getInstance().getImei();
    }

    public String getMac() {
        return MkSDK.getInstance().getMac();
    }

    public int getSubGameId() {
        return MkSDK.getInstance().getSubGameId();
    }

    public String getSpkgId() {
        String sdkSpkgId = this.getSdkSpkgId();
        String spkgIdTouTiao = UsLocalSaveHelper.getInstance().getPackageChannel();
        // A non-empty channel from local storage wins; otherwise the SDK's own spkgId is used.
        return !TextUtils.isEmpty(spkgIdTouTiao) ? spkgIdTouTiao : sdkSpkgId;
    }

    private String getSdkSpkgId() {
        try {
            return MkSDK.getInstance().getSpkgId();
        } catch (Exception err) {
            MkLog.e(err.getMessage(), err);
            return MkSDK.getInstance().getSpkgId();
        }
    }

    public String getAndroidId() {
        // The raw Android id is hashed before being sent rather than used as is.
        return MKBizUtils.md5(MkSDK.getInstance().getAndroidId());
    }

    public boolean getSim() {
        return MkSDK.getInstance().getSim();
    }

    public String getOaid() {
        return UsLocalSaveHelper.getInstance().getDeviceOaid();
    }

    public RequestParams getSignWith(Map<String, String> params) {
        RequestParams requestParams = new RequestParams();
        ArrayList<String> signArrays = new ArrayList<>();
        // Every key is copied into the request params, even keys whose value is null.
        for (String key : params.keySet()) {
            requestParams.put(key, (Object) params.get(key));
            signArrays.add(key);
        }
        String signString = "";
        // Sorting makes the signature independent of the map's iteration order.
        Collections.sort(signArrays);
        for (String key : signArrays) {
            String value = params.get(key);
            // Null values are left out of the signed string, although their keys were already
            // added to the params.
            if (value == null)
                continue;
            // Pairs are joined with no separator, e.g. {"b":"2","a":"1"} gives "a=1b=2", which is
            // then hashed with the API key appended.
            signString += key + "=" + value;
        }
        String sign = MKBizUtils.md5(signString + MkSDK.getInstance().getApiKey());
        // The sign is added after hashing, so it is not part of its own input.
        requestParams.put("sign", sign);
        return requestParams;
    }
}
