/*
 * Persists a single PushToken, its channel id and user id, in one named SharedPreferences file,
 * and reads it back or wipes it. All three static methods open the same file, so clear removes
 * exactly what writePushToken stored.
 */
package com.lorrevo.beauty.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorrevo.beauty.models.PushToken;

public class PushTokenKeeper {
    private static final String PREFERENCES_NAME = "beauty_data_push_token";

    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_USER_ID = "user_id";

    public static void writePushToken(Context context,
                                      PushToken token){
        // A null context or token is ignored, and the values already stored stay in place.
        if (context == null || token == null){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(KEY_CHANNEL_ID, token.getChannelId());
        editor.putString(KEY_USER_ID, token.getUserId());

        // commit writes synchronously on the calling thread, and its boolean result is not
        // checked.
        editor.commit();
    }

    public static PushToken readPushToken(Context context){
        if (context == null){
            return null;
        }

        // Missing keys read as empty strings, so a token is returned even when none was ever
        // written; only a null context yields null.
        PushToken token = new PushToken();
        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);
        token.setChannelId(sp.getString(KEY_CHANNEL_ID, ""));
        token.setUserId(sp.getString(KEY_USER_ID, ""));

        return token;
    }

    public static void clear(Context context){
        if (context == null){
            return;
        }

        SharedPreferences sp = context.getSharedPreferences(PREFERENCES_NAME,
                Context.MODE_APPEND);

        SharedPreferences.Editor editor = sp.edit();
        editor.clear();

        editor.commit();
    }
}
