/*
 * Reads device identifiers (Android ID, IMEI, Wi-Fi MAC), a channel tag stored as an APK entry
 * name, and emulator markers from Build. It also makes random strings and MD5 hex digests, and
 * writes two kinds of error log, each switched by its own MkConstant flag. The identifier getters
 * turn a null value or a caught failure into "" instead of passing null on. setMkClientUUID writes
 * to MKSharedPreferencesUtils only when no UUID is stored yet, so every later call keeps the first
 * one. All methods are static and share no state except the SecureRandom used by getRandomString.
 */
package com.mk.sdk.utils.biz;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mk.sdk.common.MkConstant;
import com.mk.sdk.utils.MKSharedPreferencesUtils;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Device identifiers, signing digest and the SDK's private logs.
 */
public class MKBizUtils {
    /**
     * 62 characters; getRandomString picks each one by a uniform random index into this string.
     */
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    /**
     * One generator is shared by every getRandomString call.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * "" before mkInit has stored the Activity.
     */
    public static String getAndroidId(Activity activity) {
        if (activity == null) {
            return "";
        }
        String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * A channel written into the APK as the entry META-INF/{key}_{channel}; "" when there is none.
     */
    public static String getChannelFromApk(Activity activity, String key) {
        // Example: with key "ch", an entry named "META-INF/ch_1001" yields "1001".
        String prefix = "META-INF/" + key + "_";
        // sourceDir is the path of the installed APK. Try-with-resources closes the zip on every
        // path, including the early return inside the loop.
        try (ZipFile apk = new ZipFile(activity.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // Only the first matching entry counts; if there are several, the zip's entry
                // order decides.
                if (name.startsWith(prefix)) {
                    return name.substring(prefix.length());
                }
            }
        } catch (Exception e) {
            // Any failure, including a null activity throwing while the zip is opened, is logged,
            // and the method then returns "".
            mkManagerLogE("getChannelFromApk " + e.getMessage());
        }
        return "";
    }

    /**
     * The device id, or "" when READ_PHONE_STATE is not granted or the system withholds it.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Activity activity) {
        // This check sits outside the try, so the activity must be non-null here.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // On newer platforms this can throw SecurityException even with the permission; the
            // catch turns that into "".
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Delegates to getImei and gives the same result.
     */
    public static String getPhoneIMEI(Activity activity) {
        return getImei(activity);
    }

    @SuppressLint("HardwareIds")
    public static String getLocalMacAddressFromWifiInfo(Activity activity) {
        try {
            // Takes the service from the application context rather than from the Activity itself.
            WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // A null connection info throws here, and the catch below returns "".
            String mac = wifi.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Length 0 gives "". Length 8 gives 8 characters, each drawn from RANDOM_CHARS.
     */
    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /**
     * Emulator builds name themselves in the fingerprint, model or hardware.
     */
    public static boolean isVirtualMachine(Activity activity) {
        // True as soon as any one of the six Build checks matches.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }

    /**
     * Lower-case hex MD5 of the UTF-8 bytes; null is taken as "".
     */
    public static String md5(String text) {
        try {
            // A null input hashes the same as "". The catch only fires if MD5 or UTF-8 is
            // unavailable, and it rethrows as IllegalStateException.
            byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking makes the byte unsigned, so -1 becomes 255 and prints as "ff". The
                // 16-byte digest gives 32 hex characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Logs only when ISMKMANAGERLOG is on. It shares the tag with mkPrivateLogE but uses a
     * separate switch.
     */
    public static void mkManagerLogE(String msg) {
        if (MkConstant.ISMKMANAGERLOG) {
            Log.e(MkConstant.MKLOGTAG, msg);
        }
    }

    /**
     * Logs only when ISMKPRIVATELOG is on.
     */
    public static void mkPrivateLogE(String msg) {
        if (MkConstant.ISMKPRIVATELOG) {
            Log.e(MkConstant.MKLOGTAG, msg);
        }
    }

    /**
     * Gives this installation a client UUID once and keeps it.
     */
    public static void setMkClientUUID(Activity activity) {
        // Both a missing entry (the default "") and a stored empty string count as absent, and
        // either one gets a fresh UUID.
        if (TextUtils.isEmpty((String) MKSharedPreferencesUtils.getParam(activity, "mkClientUUID", ""))) {
            MKSharedPreferencesUtils.setParam(activity, "mkClientUUID", UUID.randomUUID().toString());
        }
    }
}
