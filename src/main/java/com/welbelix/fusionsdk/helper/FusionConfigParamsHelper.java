/*
 * A lazily created singleton that reads the properties file once, in its constructor. After that,
 * getSDKParam only reads the in-memory Properties. If the file is missing or fails to read, the
 * error is logged and the table stays empty, so every lookup returns null.
 */
package com.welbelix.fusionsdk.helper;

import com.welbelix.fusionsdk.util.MkLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * 渠道参数, 读取随SDK打包的 fusion_sdk_config.properties (类路径根目录)
 */
public class FusionConfigParamsHelper {
    public static final String CONFIG_FILE = "fusion_sdk_config.properties";
    private static FusionConfigParamsHelper instance;
    private final Properties sdkParams = new Properties();

    private FusionConfigParamsHelper() {
        // The resource is looked up at the class-loader root, and try-with-resources closes the
        // stream.
        try (InputStream in = FusionConfigParamsHelper.class.getClassLoader().getResourceAsStream(CONFIG_FILE)) {
            if (in == null) {
                MkLog.e("找不到渠道参数文件 " + CONFIG_FILE);
            } else {
                // Reading through a UTF-8 reader keeps non-ASCII values intact; Properties.load on
                // a raw stream would decode them as ISO-8859-1.
                sdkParams.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            MkLog.e("读取渠道参数失败 " + e.getMessage(), e);
        }
    }

    /**
     * The first call loads the file. The file is never read again for the rest of the process.
     */
    public static FusionConfigParamsHelper getInstance() {
        if (instance == null) {
            instance = new FusionConfigParamsHelper();
        }
        return instance;
    }

    /**
     * 未配置的参数返回 null
     */
    public String getSDKParam(String key) {
        return sdkParams.getProperty(key);
    }
}
