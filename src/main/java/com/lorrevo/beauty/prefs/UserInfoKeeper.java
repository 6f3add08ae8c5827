/*
 * Caches the signed-in user's profile as one flat SharedPreferences file. writeUserInfo copies
 * each User field under its own key, readUserInfo builds a new User from those keys, and clear
 * empties the file. isUserInfoNull and isLogin answer without building a User, by looking at the
 * stored name and uid. Each key must be written and read with the same type, whether int, long or
 * String, because reading an existing key with a getter of another type throws ClassCastException.
 */
package com.lorrevo.beauty.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorrevo.beauty.models.User;

public class UserInfoKeeper {
    /**
     * This file is separate from the push-token and sign-up files, so keys such as uid and name
     * here never collide with theirs.
     */
    private static final String PREFERENCES_NAME = "beauty_data_user_info";

    private static final String KEY_UID = "uid";
    private static final String KEY_NAME = "name";
    private static final String KEY_MOBILE = "mobile";
    private static final String KEY_AGE = "age";
    private static final String KEY_SEX = "sex";
    private static final String KEY_PROVINCE_ID = "province_id";
    private static final String KEY_CITY_ID = "city_id";
    private static final String KEY_SMALL_AVATAR_URL = "small_avatar_url";
    private static final String KEY_MIDDLE_AVATAR_URL = "middle_avatar_url";
    /**
     * The stored key text differs from the constant's name; changing either key string leaves
     * values already saved under the old string unread.
     */
    private static final String KEY_HAS_BEAUTY_PART = "has_beauty_ids";
    private static final String KEY_WANT_BEAUTY_PART = "want_beauty_ids";
    private static final String KEY_IS_TO_KOREA = "is_to_korea";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static final String KEY_HEADER_URL = "header_url";
    private static final String KEY_BEAUTY_COIN = "beauty_coin_count";
    private static final String KEY_LEVEL = "level";
    private static final String KEY_LEVEL_IMAGE_URL = "level_image_url";
    private static final String KEY_NEW_MSG_COUNT = "newMsgCount";
    private static final String KEY_CONSULT_NEW_MSG_COUNT = "consultNewMsgCount";
    private static final String KEY_QASK_NEW_MSG_COUNT = "qaskNewMsgCount";
    private static final String KEY_RESERVATION_NEW_MSG_COUNT = "reservationNewMsgCount";
    private static final String KEY_PROVINCE_NAME = "province_name";
    private static final String KEY_CITY_NAME = "city_name";
    private static final String KEY_BIRTHDAY = "birthday";
    private static final String KEY_BACKGROUND_URL = "background_url";
    private static final String KEY_IS_SIGN_IN = "is_sign_in";
    private static final String KEY_SIGN_IN_DAYS = "sign_in_days";
    private static final String KEY_RANKING = "ranking";
    private static final String KEY_INVITE_COUNT = "invite_count";
    private static final String KEY_IS_SET_PWD =  "is_set_pwd";
    private static final String KEY_IS_VIP = "is_vip";
    private static final String KEY_NEW_BIRTHDAY = "new_birthday";
    private static final String KEY_SIXIN_COUNT = "sixincount";

    /**
     * 写入用户信息
     */
    public static void writeUserInfo(Context context,
                                     User user){
        // Nothing is written for a null user, so the previous profile stays; clear is the way to
        // remove it.
        if (context == null || user == null){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);

        // All fields go into one editor and are committed together at the end, so they are saved
        // as a single batch rather than one key at a time.
        SharedPreferences.Editor editor = sp.edit();
        // Android's putString with a null value removes the key, so a User with a null id reads
        // back with id "" and isLogin then reports false.
        editor.putString(KEY_UID, user.id);
        editor.putString(KEY_NAME, user.name);
        editor.putString(KEY_MOBILE, user.mobile);
        editor.putInt(KEY_AGE, user.age);
        editor.putInt(KEY_SEX, user.gender);
        editor.putString(KEY_PROVINCE_ID, user.provinceId);
        editor.putString(KEY_CITY_ID, user.cityId);
        editor.putString(KEY_SMALL_AVATAR_URL, user.smallAvatarUrl);
        editor.putString(KEY_MIDDLE_AVATAR_URL, user.middleAvatarUrl);
        editor.putString(KEY_HAS_BEAUTY_PART, user.hasBeautyIds);
        editor.putString(KEY_WANT_BEAUTY_PART, user.wantBeautyIds);
        editor.putInt(KEY_IS_TO_KOREA, user.isToKorea);
        editor.putInt(KEY_LOGIN_TYPE, user.loginType);
        editor.putString(KEY_HEADER_URL, user.headerUrl);
        // The coin count is a long, stored with putLong and read with getLong; switching only one
        // side to int would make the read throw ClassCastException.
        editor.putLong(KEY_BEAUTY_COIN, user.beautyCoinCount);
        editor.putInt(KEY_LEVEL, user.level);
        editor.putString(KEY_LEVEL_IMAGE_URL, user.levelImageUrl);
        editor.putInt(KEY_NEW_MSG_COUNT, user.newMsgCount);
        editor.putInt(KEY_QASK_NEW_MSG_COUNT, user.qaskNewMsgCount);
        editor.putInt(KEY_CONSULT_NEW_MSG_COUNT, user.consultNewMsgCount);
        editor.putInt(KEY_RESERVATION_NEW_MSG_COUNT, user.reservationNewMsgCount);
        editor.putString(KEY_PROVINCE_NAME, user.provinceName);
        editor.putString(KEY_CITY_NAME, user.cityName);
        editor.putString(KEY_BIRTHDAY, user.birthday);
        editor.putString(KEY_BACKGROUND_URL, user.backgroundUrl);
        editor.putInt(KEY_IS_SIGN_IN, user.isSignIn);
        editor.putInt(KEY_SIGN_IN_DAYS, user.signInDays);
        editor.putInt(KEY_RANKING, user.ranking);
        editor.putInt(KEY_INVITE_COUNT, user.inviteCount);
        editor.putInt(KEY_IS_SET_PWD,user.isSetPwd);
        // isVip is kept as a String, unlike int flags such as isSetPwd, and it reads back as ""
        // when absent.
        editor.putString(KEY_IS_VIP,user.isVip);
        // 生日
        editor.putString(KEY_NEW_BIRTHDAY,user.newbirthday);
        // 未读信件条目
        editor.putInt(KEY_SIXIN_COUNT,user.sixincount);

        // commit blocks the calling thread until the write finishes, and its boolean result is not
        // checked.
        editor.commit();
    }

    /**
     * 读取用户信息
     */
    public static User readUserInfo(Context context){
        // Only a null context returns null; otherwise a User is returned even if nothing was ever
        // saved.
        if (context == null){
            return null;
        }

        // A new object is built on each call, so changing it does not affect the stored data until
        // writeUserInfo runs again.
        User user = new User();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        // Defaults are "" for strings and 0 for numbers, so after clear every field reads back as
        // empty or zero.
        user.id = sp.getString(KEY_UID, "");
        user.name = sp.getString(KEY_NAME, "");
        user.mobile = sp.getString(KEY_MOBILE, "");
        user.age = sp.getInt(KEY_AGE, 0);
        user.gender = sp.getInt(KEY_SEX, 0);
        user.provinceId = sp.getString(KEY_PROVINCE_ID, "");
        user.cityId = sp.getString(KEY_CITY_ID, "");
        user.smallAvatarUrl = sp.getString(KEY_SMALL_AVATAR_URL, "");
        user.middleAvatarUrl = sp.getString(KEY_MIDDLE_AVATAR_URL, "");
        user.hasBeautyIds = sp.getString(KEY_HAS_BEAUTY_PART, "");
        user.wantBeautyIds = sp.getString(KEY_WANT_BEAUTY_PART, "");
        user.isToKorea = sp.getInt(KEY_IS_TO_KOREA, 0);
        user.loginType = sp.getInt(KEY_LOGIN_TYPE, 0);
        user.headerUrl = sp.getString(KEY_HEADER_URL, "");
        user.beautyCoinCount = sp.getLong(KEY_BEAUTY_COIN, 0);
        user.level = sp.getInt(KEY_LEVEL, 0);
        user.levelImageUrl = sp.getString(KEY_LEVEL_IMAGE_URL, "");
        user.newMsgCount = sp.getInt(KEY_NEW_MSG_COUNT, 0);
        user.qaskNewMsgCount = sp.getInt(KEY_QASK_NEW_MSG_COUNT, 0);
        user.consultNewMsgCount = sp.getInt(KEY_CONSULT_NEW_MSG_COUNT, 0);
        user.reservationNewMsgCount = sp.getInt(KEY_RESERVATION_NEW_MSG_COUNT, 0);
        user.provinceName = sp.getString(KEY_PROVINCE_NAME, "");
        user.cityName = sp.getString(KEY_CITY_NAME, "");
        user.birthday = sp.getString(KEY_BIRTHDAY, "");
        user.backgroundUrl = sp.getString(KEY_BACKGROUND_URL, "");
        user.isSignIn = sp.getInt(KEY_IS_SIGN_IN, 0);
        user.signInDays = sp.getInt(KEY_SIGN_IN_DAYS, 0);
        user.ranking = sp.getInt(KEY_RANKING, 0);
        user.inviteCount = sp.getInt(KEY_INVITE_COUNT, 0);
        user.isSetPwd = sp.getInt(KEY_IS_SET_PWD,0);
// 是否是VIP
        user.isVip = sp.getString(KEY_IS_VIP,"");
//生日
        user.newbirthday = sp.getString(KEY_NEW_BIRTHDAY,"");
// 未读信件
        user.sixincount = sp.getInt(KEY_SIXIN_COUNT,0);


        return user;
    }

    /**
     * 清除保存的用户信息
     */
    public static void clear(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in this file, including the uid that isLogin checks.
        editor.clear();
        editor.commit();
    }

    /**
     * Only the stored name is checked, so a profile whose name was empty or null counts as missing
     * even when uid is set.
     */
    public static boolean isUserInfoNull(Context context){

        if (context != null){
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            String name = sp.getString(KEY_NAME, "");
            return TextUtils.isEmpty(name);
        } else{
            return true;
        }
    }

    /**
     * Login state means a non-empty stored uid, so this returns false after clear or when the uid
     * was written as null.
     */
    public static boolean isLogin(Context context){
        if (context != null){
            SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                    Context.MODE_APPEND);
            if (sp != null) {
                String uid = sp.getString(KEY_UID, "");
                // 如果id不为空定义为已登录
                return !TextUtils.isEmpty(uid);
            }

        }
        // Reached when the context is null, and also when getSharedPreferences returns null.
        return false;
    }
}
