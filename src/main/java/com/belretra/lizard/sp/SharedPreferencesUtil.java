/*
 * Static helpers that read, write and remove single string or boolean values in a named private
 * SharedPreferences file, plus public string constants for file names and keys. Each call looks
 * the file up again by name through the Context, so callers pass the file (whichSp) and the key
 * (field) every time. Writes and removals commit synchronously.
 */
package com.belretra.lizard.sp;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences基本方法类
 */
public class SharedPreferencesUtil {
    /**
     * 数据库名字
     */
    public static String LIZARD_DB = "lizard_db";
    /**
     * These file-name and key constants are public and not final, so reassigning one redirects
     * every later read or write that uses it.
     */
    public static String MESSAGE_DB = "message_db";
    public static String MESSAGE_REMIND = "message_remind";
    public static String KEY_MESSAGE_REMIND = "key_message_remind";

    /**
     * 数据库名字
     */
    public static String AUTO_POSITION = "auto_position";

    public static String KEY_AUTO_POSITION = "key_auto_position";

    public static String KEY_MESSAGE = "message_key";

    public static String KEY_ACCESSTOKEN = "access_token";
    public static String KEY_PHONE = "user_phone";
    public static String KEY_CITY = "user_city";
    public static String KEY_LOCATION_NOCATION = "location_noticaton";
    public static String KEY_MYCAR_NOTICATION = "mycar_notication";

    /**
     * Stored key strings are used exactly as spelled; changing one loses access to values already
     * saved under it.
     */
    public static String KEY_PWASSWORLD = "passworld";
    public static String KEY_CHANNELID = "channelid";

    public static String KEY_CHANGEPASSWORLD = "changepassworl";

    /**
     * 保存字符串
     */
    public static void putSharePreStr(Context context, String whichSp,
                                      String field, String value) {
        SharedPreferences sp = context.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        // commit writes on the calling thread and its boolean result is discarded, so a failed
        // write goes unreported.
        sp.edit().putString(field, value).commit();
    }

    /***
     * 获取字符串
     */
    public static String getSharePreStr(Context context, String whichSp,
                                        String field) {
        // An empty string is the fallback, so an unset key and a stored empty string look the same
        // to callers.
        return getSharePreStr(context, whichSp, field, "");
    }

    /***
     * 获取字符串
     *
     * @param defaultVaule
     *            默认值
     */
    public static String getSharePreStr(Context context, String whichSp,
                                        String field, String defaultVaule) {
        SharedPreferences sp = context.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        // getString throws ClassCastException if the key holds a non-string value, such as one
        // saved by putSharePreBoolean.
        String s = sp.getString(field, defaultVaule);
        return s;
    }

    /**
     * 删除sharepre中存储值
     */
    public static void removeSharePreStr(Context context, String whichSp,
                                         String field) {
        SharedPreferences sp = context.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        // Removing a key that is absent leaves the file unchanged; the commit still runs.
        sp.edit().remove(field).commit();
    }

    /***
     * 获取布尔值
     */
    public static boolean getSharePreBoolean(Context context, String whichSp,
                                             String field) {
        // false is the fallback, so a flag that was never set reads as off.
        return getSharePreBoolean(context, whichSp, field, false);
    }

    /***
     * 获取布尔值
     *
     * @param defaultValue
     *            默认值
     */
    public static boolean getSharePreBoolean(Context context, String whichSp,
                                             String field, boolean defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        // getBoolean throws ClassCastException if the key holds a string saved by putSharePreStr.
        boolean s = sp.getBoolean(field, defaultValue);
        return s;
    }

    /**
     * 保存布尔值
     */
    public static void putSharePreBoolean(Context context, String whichSp,
                                          String field, boolean value) {
        SharedPreferences sp = context.getSharedPreferences(whichSp,
                Context.MODE_PRIVATE);
        // Uses the same synchronous commit as putSharePreStr, with its result likewise ignored.
        sp.edit().putBoolean(field, value).commit();
    }

}
