/*
 * Builds a per-device identifier and a device description string. getDeviceId joins the secure
 * Android ID, the build serial and the model, and hashes them with MD5 through getMD5. bytesToHex
 * renders the digest as lowercase hex, and the result is cached in a static field so later calls
 * skip the work. getDeviceInfo separately packs the model, SDK level, default language, hardware
 * and brand into a JSON string.
 */
package org.dalnozo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdHelp {
    private final static String TAG = "DeviceIdHelp";
    private static String deviceId;

    /**
     * Each byte becomes two hex digits: a negative byte is shifted into 0..255, and values below
     * 16 get a leading zero, e.g. -1 -> 255 -> "ff" and 10 -> "0a", so a 16-byte MD5 digest gives
     * 32 characters.
     */
    private static String bytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte aByte : bytes) {
            int value = aByte;
            if (value < 0) {
                value += 256;
            }
            if (value < 16) {
                result.append("0");
            }
            result.append(Integer.toHexString(value));
        }
        return result.toString().toLowerCase();
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {

        Log.d(TAG, "getDeviceId");
        // Once set, the cached value is returned for the rest of the process, whatever context is
        // passed.
        if (deviceId != null) {
            return deviceId;
        }
        String m_szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null part is concatenated as the text "null". If hashing throws, getMD5 returns an
        // empty string, which is non-null and is therefore cached and returned from then on.
        deviceId= getMD5(m_szAndroidID + Build.SERIAL + Build.MODEL);
        return deviceId;
    }

    /**
     * Unlike getDeviceId, nothing here is cached, so each call reads the current default locale.
     */
    public static String getDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("sdkInt", Build.VERSION.SDK_INT);
            jsonObject.put("language", Locale.getDefault().getLanguage());
            jsonObject.put("hadware", Build.HARDWARE);
            jsonObject.put("deviceBrand", Build.BRAND);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data= jsonObject.toString();
        Log.d(TAG,data);
        return data;
    }

    private static String getMD5(String val) {
        String result = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(val.getBytes());
            byte[] bytes = md5.digest();
            result = bytesToHex(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
