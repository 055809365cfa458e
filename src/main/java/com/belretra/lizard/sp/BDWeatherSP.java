/*
 * Process-wide singleton over one private SharedPreferences file, named by the phone passed when
 * the instance is first created, that caches weather text for a city: its name, a time, day labels
 * and three weather strings. Each setter writes one string key and commits at once, and each
 * getter returns an empty string for a key that was never set.
 */
package com.belretra.lizard.sp;

import android.content.Context;
import android.content.SharedPreferences;

public class BDWeatherSP {
    public static final String TAG = UserInformSP.class.getName();
    private SharedPreferences preferences;
    /**
     * One editor is created per instance and reused by every setter, so each commit also writes
     * any other edits still pending on it.
     */
    private SharedPreferences.Editor editor;
    private static BDWeatherSP sp = null;

    private BDWeatherSP(Context context, String phone) {
        preferences = context.getSharedPreferences(phone,
                Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static synchronized BDWeatherSP getIntance(Context context,
                                                      String phone) {
        // Only the first call creates the instance; later phone arguments are ignored and the file
        // chosen first stays in use.
        if (sp == null) {
            sp = new BDWeatherSP(context, phone);
        }
        return sp;
    }
    /**
     * Returns null until the Context overload has run once.
     */
    public static BDWeatherSP getIntance() {
        return sp;
    }
    /**
     * Clears every key in this file, not only the weather keys, and writes the change at once.
     */
    public void userClean() {
        if (editor != null) {
            editor.clear().commit();
        }
    }

    public void setCityName(String cityName) {
        // commit blocks the calling thread until the write finishes, and its success flag is
        // discarded here.
        editor.putString("city_name", cityName);
        editor.commit();
    }

    /**
     * Keys such as "city_name" appear only in this class; renaming one leaves values already
     * stored under the old name unreadable.
     */
    public String getCityName() {
        return preferences.getString("city_name", "");
    }

    public void setCityTime(String time) {
        editor.putString("city_time", time);
        editor.commit();
    }

    public String getCityTime() {
        return preferences.getString("city_time", "");
    }

    public void setCityDay(String day) {
        editor.putString("city_day", day);
        editor.commit();
    }

    public String getCityDay() {
        return preferences.getString("city_day", "");
    }

    public void setCityTomorrow(String tomorrow) {
        editor.putString("city_tomorrow", tomorrow);
        editor.commit();
    }

    public String getCityTomorrow() {
        return preferences.getString("city_tomorrow", "");
    }

    public void setWeatherOne(String weatherOne) {
        editor.putString("city_weatherone", weatherOne);
        editor.commit();
    }

    public String getWeatherOne() {
        return preferences.getString("city_weatherone", "");
    }

    public void setAfterTomorrow(String content) {
        editor.putString("city_aftertomorrow", content);
        editor.commit();
    }

    public String getAfterTomorrow() {
        return preferences.getString("city_aftertomorrow", "");
    }

    public void setWeatherTwo(String weathertwo) {
        editor.putString("city_weathertwo", weathertwo);
        editor.commit();
    }

    public String getWeatherTwo() {
        return preferences.getString("city_weathertwo", "");
    }

    public void setWeatherThree(String weatherthree) {
        editor.putString("city_weatherthree", weatherthree);
        editor.commit();
    }

    public String getWeatherThree() {
        return preferences.getString("city_weatherthree", "");
    }
}
