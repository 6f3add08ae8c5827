/*
 * Stores one UserSignUp record in its own SharedPreferences file, following the same pattern as
 * UserInfoKeeper. writeUserSignUpInfo copies eight fields under fixed keys, and readUserSignUpInfo
 * builds a new object with "" or 0 for missing keys. clear empties the file, and isUserSignUpNull
 * decides only by whether a non-empty name is stored.
 */
package com.lorrevo.beauty.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorrevo.beauty.models.UserSignUp;

public class UserSignUpKeeper {
    /**
     * This file is distinct from UserInfoKeeper's, so the shared key names uid, name, mobile and
     * birthday hold separate values in each.
     */
    private static final String PREFERENCES_NAME = "beauty_data_UserSignUp_signup_info";

    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_AGE = "age";
    private static final String KEY_GENDER = "gender";
    private static final String KEY_PROVINCE_ID = "province_id";
    private static final String KEY_CITY_ID = "city_id";

    /**
     * 写入用户报名信息
     */
    public static void writeUserSignUpInfo(Context context,
                                     UserSignUp userSignUp){
        // A null context or record leaves earlier data untouched.
        if (context == null || userSignUp == null){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_UID, userSignUp.userId);
        editor.putString(KEY_NAME, userSignUp.name);
        editor.putString(KEY_BIRTHDAY,userSignUp.birthday);
        // linkMobile is stored under the key mobile; a null value removes the key, so it then
        // reads back as "".
        editor.putString(KEY_MOBILE, userSignUp.linkMobile);
        // age and gender are ints and must be read back with getInt; any other getter on these
        // keys throws ClassCastException.
        editor.putInt(KEY_AGE, userSignUp.age);
        editor.putInt(KEY_GENDER, userSignUp.gender);
        editor.putString(KEY_PROVINCE_ID, userSignUp.provinceId);
        editor.putString(KEY_CITY_ID, userSignUp.cityId);

        // commit is synchronous, and its boolean result is not checked.
        editor.commit();
    }

    /**
     * 读取用户报名信息
     */
    public static UserSignUp readUserSignUpInfo(Context context){
        if (context == null){
            return null;
        }

        // A record is returned even if nothing was saved, with fields holding "" or 0; only a null
        // context gives null.
        UserSignUp userSignUp = new UserSignUp();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        userSignUp.userId = sp.getString(KEY_UID, "");
        userSignUp.name = sp.getString(KEY_NAME, "");
        userSignUp.birthday = sp.getString(KEY_BIRTHDAY, "");
        userSignUp.linkMobile = sp.getString(KEY_MOBILE, "");
        userSignUp.age = sp.getInt(KEY_AGE, 0);
        userSignUp.gender = sp.getInt(KEY_GENDER, 0);
        userSignUp.provinceId = sp.getString(KEY_PROVINCE_ID, "");
        userSignUp.cityId = sp.getString(KEY_CITY_ID, "");


        return userSignUp;
    }

    /**
     * 清除保存的报名信息
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        // Removes all eight keys at once, after which isUserSignUpNull returns true.
        editor.clear();
        editor.commit();
    }

    /**
     * Only the name is checked, so a record saved with an empty name counts as absent, and a null
     * context also counts as absent.
     */
    public static boolean isUserSignUpNull(Context context){

        if (context != null){
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            String name = sp.getString(KEY_NAME, "");
            return TextUtils.isEmpty(name);
        } else{
            return true;
        }
    }
}
