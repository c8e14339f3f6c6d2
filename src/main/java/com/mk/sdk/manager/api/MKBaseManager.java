package com.mk.sdk.manager.api;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.mk.sdk.models.request.MKBaseRequset;

import java.util.Map;

/**
 * Base of the API managers: a request is flattened with Gson (null fields dropped) and signed.
 */
public class MKBaseManager {

    protected static RequestParams getSignParams(MKBaseRequset request) {
        Gson gJson = new Gson();
        Map<String, String> map = gJson.fromJson(gJson.toJson(request), new TypeToken<Map<String, String>>(){}.getType());
        return request.getSignWith(map);
    }
}
