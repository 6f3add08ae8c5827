/*
 * Stores assorted app state as key/value strings in Android SharedPreferences and reads it back,
 * with most pairs being one save and one get method over the same key. Instance methods all go
 * through the static elseSharedPreferences, which only getElseSharedPreferences assigns, so that
 * factory must be called before any instance method is used. Push notice and share data live in
 * two other preference files and are reached through static methods that take a Context on each
 * call. Numbers, flags and small records are kept as strings, and sentinels such as "-1" or ""
 * stand for "not saved"; multi-field records are spread over several keys and turned back into
 * arrays or model objects on read.
 */
package com.lorrevo.beauty.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorrevo.beauty.models.ImageItemInfo;
import com.lorrevo.beauty.models.PoiSearchResultInfo;
import com.lorrevo.beauty.models.PushData;
import com.lorrevo.beauty.models.SendPictureInfo;
import com.lorrevo.beauty.models.Share;
import com.lorrevo.beauty.models.TravelLabelInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom SharedPreferences
 */
public class SharedPrefsUtils {

    /**
     * Holds the "native_else_data" preference file for every instance method; it stays null until
     * getElseSharedPreferences runs, and any instance method called before that throws a
     * NullPointerException.
     */
    private static SharedPreferences elseSharedPreferences;
    /**
     * Single shared instance handed out by getElseSharedPreferences; it holds no state of its own,
     * since all data goes through the static preferences field.
     */
    private static SharedPrefsUtils mSharedPrefsUtils;

    /**
     * Name of the preference file behind every instance method and behind clear().
     */
    private static final String NATIVE_ELSE_DATA = "native_else_data";
    /**
     * Separate file for push notice fields, so clear() on the main file leaves them alone and
     * clearNoticeData empties only this one.
     */
    private static final String NATIVE_PUSH_NOTICE_DATA = "native_push_notice_data";
    /**
     * Separate file for the share record written by writeShare and read by readShare.
     */
    private static final String NATIVE_SHARE_DATA = "native_share_data";


    /**
     * To obtain the SharedPreferences instance(SharedPreferences single instance)
     */
    public static SharedPrefsUtils getElseSharedPreferences(Context context) {
        // Only the Context given on the first call is used; later calls reuse the cached
        // preferences and ignore their context argument.
        if (elseSharedPreferences == null) {
            elseSharedPreferences = context.getSharedPreferences(NATIVE_ELSE_DATA, Context.MODE_PRIVATE);
        }
        // Created lazily once and then returned unchanged on every later call.
        if (mSharedPrefsUtils == null) {
            mSharedPrefsUtils = new SharedPrefsUtils();
        }
        return mSharedPrefsUtils;
    }

    /**
     * save News List Position
     */
    public void saveNewsListPosition(int newsListPosition) {
        // The int is kept as its decimal string, for example 12 becomes "12", and commit writes it
        // to disk before returning.
        elseSharedPreferences.edit().putString("newsListPosition", "" + newsListPosition).commit();
    }

    /**
     * get News List Position
     */
    public int getNewsListPosition() {
        // the position is stored as a string
        return Integer.parseInt(elseSharedPreferences.getString("newsListPosition", "-1"));
    }

    /**
     * save Diary Select Hospital Result
     */
    public void saveDiarySelectHospitalResult(String[] diarySelectHospitalResult) {
        // A non-empty array needs at least two elements, id then title, or index 1 throws
        // ArrayIndexOutOfBoundsException; a null element is stored as the text "null".
        if (diarySelectHospitalResult != null && diarySelectHospitalResult.length > 0) {
            elseSharedPreferences.edit().putString("diarySelectHospitalResultId", "" + diarySelectHospitalResult[0]).commit();
            elseSharedPreferences.edit().putString("diarySelectHospitalResultTitle", "" + diarySelectHospitalResult[1]).commit();
        } else {
            elseSharedPreferences.edit().putString("diarySelectHospitalResultId", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectHospitalResultTitle", "-1").commit();
        }
    }

    /**
     * get Diary Select Hospital Result
     */
    public String[] getDiarySelectHospitalResult() {
        String resultId = elseSharedPreferences.getString("diarySelectHospitalResultId", "-1");
        String resultTitle = elseSharedPreferences.getString("diarySelectHospitalResultTitle", "-1");
        // Returns null when either key is "-1", whether reset or never saved; a real id or title
        // equal to "-1" cannot be told apart from that state.
        if ("-1".equals(resultId) || "-1".equals(resultTitle)) {
            return null;
        }
        return new String[]{resultId, resultTitle};
    }

    /**
     * save Diary Select Part Result
     */
    public void saveDiarySelectPartResult(String[] diarySelectPartResult) {
        // A non-empty array must hold seven elements in this order: type id, one id, two id, two
        // title, left position, right group position, right child position; fewer throws
        // ArrayIndexOutOfBoundsException.
        if (diarySelectPartResult != null && diarySelectPartResult.length > 0) {
            elseSharedPreferences.edit().putString("diarySelectPartResultTypeId", "" + diarySelectPartResult[0]).commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultOneId", "" + diarySelectPartResult[1]).commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultTwoId", "" + diarySelectPartResult[2]).commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultTwoTitle", "" + diarySelectPartResult[3]).commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultLeftPosition", "" + diarySelectPartResult[4]).commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultRightGroupPosition", "" + diarySelectPartResult[5]).commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultRightChildPosition", "" + diarySelectPartResult[6]).commit();
        } else {
            // Resets all seven keys to "-1", the value the getter treats as unset.
            elseSharedPreferences.edit().putString("diarySelectPartResultTypeId", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultOneId", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultTwoId", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultTwoTitle", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultLeftPosition", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultRightGroupPosition", "-1").commit();
            elseSharedPreferences.edit().putString("diarySelectPartResultRightChildPosition", "-1").commit();

        }
    }

    /**
     * get Diary Select Part Result
     */
    public String[] getDiarySelectPartResult() {
        String resultTypeId = elseSharedPreferences.getString("diarySelectPartResultTypeId", "-1");
        String resultOneId = elseSharedPreferences.getString("diarySelectPartResultOneId", "-1");
        String resultTwoId = elseSharedPreferences.getString("diarySelectPartResultTwoId", "-1");
        String resultTwoTitle = elseSharedPreferences.getString("diarySelectPartResultTwoTitle", "-1");
        String resultLeftPosition = elseSharedPreferences.getString("diarySelectPartResultLeftPosition", "-1");
        String resultRightGroupPosition = elseSharedPreferences.getString("diarySelectPartResultRightGroupPosition", "-1");
        String resultRightChildPosition = elseSharedPreferences.getString("diarySelectPartResultRightChildPosition", "-1");
        // Only the first four fields decide the null result, so a returned array can still carry
        // "-1" in any of the three position slots.
        if ("-1".equals(resultTypeId) || "-1".equals(resultOneId) || "-1".equals(resultTwoId) || "-1".equals(resultTwoTitle)) {
            return null;
        }
        // The array keeps the same seven-slot order that saveDiarySelectPartResult writes.
        return new String[]{resultTypeId, resultOneId, resultTwoId, resultTwoTitle, resultLeftPosition, resultRightGroupPosition, resultRightChildPosition};
    }

    /**
     * save first load app
     *
     * @param isFirstLoginApp isFirstLoginApp
     */
    public void saveIsFirstLoginApp(String isFirstLoginApp) {
        // The "" + concatenation turns a null argument into the stored text "null".
        elseSharedPreferences.edit().putString("isFirstLoginApp", "" + isFirstLoginApp).commit();
    }

    /**
     * get first load app
     */
    public String getIsFirstLoginApp() {
        // "-1" is what callers see until a value has been saved.
        return elseSharedPreferences.getString("isFirstLoginApp", "-1");
    }

    /**
     * store TravelMapSearchResult
     */
    public void saveTravelMapSearchResult(PoiSearchResultInfo currentSuggestionResultInfo) {
        // Null strings are stored as "" and a coordinate equal to -1 is stored as "", so -1 acts
        // as the unset mark for longitude and latitude.
        if (currentSuggestionResultInfo != null) {
            elseSharedPreferences.edit().putString("suggestionResultInfoName", currentSuggestionResultInfo.getName() != null ? currentSuggestionResultInfo.getName() : "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoCity", currentSuggestionResultInfo.getCity() != null ? currentSuggestionResultInfo.getCity() : "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoAddress", currentSuggestionResultInfo.getAddress() != null ? currentSuggestionResultInfo.getAddress() : "").commit();
            // A set coordinate is kept as its decimal text, for example 116.4 becomes "116.4", and
            // Double.parseDouble restores it on read.
            elseSharedPreferences.edit().putString("suggestionResultInfoLongitude", currentSuggestionResultInfo.getLongitude() != -1 ? "" + currentSuggestionResultInfo.getLongitude() : "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoLatitude", currentSuggestionResultInfo.getLatitude() != -1 ? "" + currentSuggestionResultInfo.getLatitude() : "").commit();
        } else {
            // Null input writes the same empty marks an all-unset object would, so the getter then
            // returns null.
            elseSharedPreferences.edit().putString("suggestionResultInfoName", "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoCity", "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoAddress", "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoLongitude", "").commit();
            elseSharedPreferences.edit().putString("suggestionResultInfoLatitude", "").commit();
        }
    }

    /**
     * get TravelMapSearchResult
     */
    public PoiSearchResultInfo getTravelMapSearchResult() {
        // An object is always built first, and only afterwards is it checked for being entirely
        // empty.
        PoiSearchResultInfo realPoiSearchResultInfo = new PoiSearchResultInfo();
        realPoiSearchResultInfo.setName(elseSharedPreferences.getString("suggestionResultInfoName", ""));
        realPoiSearchResultInfo.setCity(elseSharedPreferences.getString("suggestionResultInfoCity", ""));
        realPoiSearchResultInfo.setAddress(elseSharedPreferences.getString("suggestionResultInfoAddress", ""));
        String strLongitude = elseSharedPreferences.getString("suggestionResultInfoLongitude", "");
        // An empty string maps back to -1, undoing the mapping done by saveTravelMapSearchResult;
        // for example "116.4" becomes 116.4 and "" becomes -1.
        realPoiSearchResultInfo.setLongitude(!"".equals(strLongitude) ? Double.parseDouble(strLongitude) : -1);
        String strLatitude = elseSharedPreferences.getString("suggestionResultInfoLatitude", "");
        realPoiSearchResultInfo.setLatitude(!"".equals(strLatitude) ? Double.parseDouble(strLatitude) : -1);
        // Null is returned only when all five fields are at their unset marks; a single saved
        // field such as a city makes the whole object come back.
        if ("".equals(realPoiSearchResultInfo.getName()) && "".equals(realPoiSearchResultInfo.getCity()) && "".equals(realPoiSearchResultInfo.getAddress())
                && realPoiSearchResultInfo.getLongitude() == -1 && realPoiSearchResultInfo.getLatitude() == -1) {
            return null;
        }
        return realPoiSearchResultInfo;
    }

    /**
     * get and save Login Or Register Code
     */
    public void saveLoginOrRegisterCode(String loginOrRegisterCodePhone, String loginOrRegisterCodeCode) {
        // The phone string itself is the preference key in the shared file, so each phone keeps
        // its own code; a null phone becomes the key "null", and a phone equal to another key name
        // here would share that entry.
        elseSharedPreferences.edit().putString("" + loginOrRegisterCodePhone, "" + loginOrRegisterCodeCode).commit();
    }

    public String getLoginOrRegisterCode(String loginOrRegisterCodePhone) {
        // Returns "" when no code has been saved for this phone.
        return elseSharedPreferences.getString("" + loginOrRegisterCodePhone, "");
    }


    /**
     * save the list of pictures
     *
     * @param mImageItemInfoList picture list
     */
    public void savePhotoListData(List<ImageItemInfo> mImageItemInfoList) {
        // Each item is encoded as name,path followed by "|", for example one item ("a.jpg",
        // "/x/a.jpg") gives "a.jpg,/x/a.jpg|"; names and paths must not contain "," or "|" or they
        // will not split back correctly.
        if (mImageItemInfoList != null && !mImageItemInfoList.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mImageItemInfoList.size(); i++) {
                String name = mImageItemInfoList.get(i).imageName;
                String path = mImageItemInfoList.get(i).imagePath;
                sb.append(name).append(",").append(path).append("|");
            }
            // trim only strips whitespace, so the trailing "|" stays in the stored text.
            elseSharedPreferences.edit().putString("mImageItemInfoList", "" + sb.toString().trim()).commit();
        } else {
            // Null or empty input stores "", which getPhotoListData turns into an empty list.
            elseSharedPreferences.edit().putString("mImageItemInfoList", "").commit();
        }
    }

    /**
     * get the list of pictures
     *
     * @return picture list
     */
    public List<SendPictureInfo> getPhotoListData() {
        List<SendPictureInfo> mList = new ArrayList<>();
        String listData = elseSharedPreferences.getString("mImageItemInfoList", "");
        // A stored string without "|" yields an empty list, because saving always ends each item
        // with "|".
        if (listData != null && !"".equals(listData) && listData.contains("|")) {
            // split drops the trailing empty piece, so "a.jpg,/x/a.jpg|" gives the single piece
            // "a.jpg,/x/a.jpg".
            String[] beanArray = listData.split("\\|");
            for (int i = 0; i < beanArray.length; i++) {
                String beanInfo = beanArray[i];
                // Pieces without a comma are skipped, and when there are extra commas only the
                // first two parts are used.
                if (beanInfo.contains(",")) {
                    String[] beanItem = beanInfo.split(",");
                    // Only name and path come back from storage; the two further constructor
                    // arguments are passed as null.
                    SendPictureInfo info = new SendPictureInfo(beanItem[0], beanItem[1], null, null);
                    mList.add(info);
                }
            }
            // Both return paths give the same list, which is empty rather than null when nothing
            // usable is stored.
            return mList;
        }
        return mList;
    }

    /**
     * save space synchronization setting
     *
     * @param travelCreateSysnSpace travelCreateSysnSpace
     */
    public void saveTravelCreateSysnSpace(String travelCreateSysnSpace) {
        // The "" + concatenation stores a null setting as "null", and getTravelCreateSysnSpace
        // returns "" when nothing is saved.
        elseSharedPreferences.edit().putString("travelCreateSysnSpace", "" + travelCreateSysnSpace).commit();
    }

    /**
     * get space synchronization setting
     */
    public String getTravelCreateSysnSpace() {
        return elseSharedPreferences.getString("travelCreateSysnSpace", "");
    }

    /**
     * save sina synchronization setting
     *
     * @param travelCreateSysnSina travelCreateSysnSina
     */
    public void saveTravelCreateSysnSina(String travelCreateSysnSina) {
        // Works like saveTravelCreateSysnSpace under its own key, with "" as the read default.
        elseSharedPreferences.edit().putString("travelCreateSysnSina", "" + travelCreateSysnSina).commit();
    }

    /**
     * get sina synchronization setting
     */
    public String getTravelCreateSysnSina() {
        return elseSharedPreferences.getString("travelCreateSysnSina", "");
    }

    /**
     * save label (name and type)
     */
    public void saveTravelCreateLabel(List<TravelLabelInfo> travelLabelList) {
        // A null or empty list clears both keys to "", which getTravelCreateLabel treats as no
        // labels.
        if (travelLabelList == null || travelLabelList.isEmpty()) {
            elseSharedPreferences.edit().putString("travelLabelListName", "").commit();
            elseSharedPreferences.edit().putString("travelLabelListType", "").commit();
        } else {
            StringBuffer sbName = new StringBuffer();
            StringBuffer sbType = new StringBuffer();
            for (int i = 0; i < travelLabelList.size(); i++) {
                // Names and types go into two parallel strings joined by "、" in list order, for
                // example names A and B with types 1 and 2 give "A、B" and "1、2".
                sbName.append(travelLabelList.get(i).getName()).append("、");
                sbType.append(travelLabelList.get(i).getType()).append("、");
            }
            // The list is non-empty here, so each buffer always ends with one "、" to drop.
            sbName.delete(sbName.length() - 1, sbName.length());
            sbType.delete(sbType.length() - 1, sbType.length());
            elseSharedPreferences.edit().putString("travelLabelListName", "" + sbName.toString().trim()).commit();
            elseSharedPreferences.edit().putString("travelLabelListType", "" + sbType.toString().trim()).commit();
        }
    }

    /**
     * get the label
     */
    public String[] getTravelCreateLabel() {
        String strName = elseSharedPreferences.getString("travelLabelListName", "");
        String strType = elseSharedPreferences.getString("travelLabelListType", "");
        // Returns null if either joined string is empty; otherwise the two strings come back still
        // joined, and the caller must split them on "、" to pair names with types by position.
        if (strName == null || "".equals(strName) || strType == null || "".equals(strType)) {
            return null;
        }
        return new String[]{strName, strType};
    }

    /**
     * save Code Time
     *
     * @param codeTime codeTime
     */
    public void saveCodeTime(long codeTime) {
        // The long is kept as decimal text and parsed back by getCodeTime.
        elseSharedPreferences.edit().putString("codeTime", "" + codeTime).commit();
    }

    /**
     * Get Code Time
     */
    public long getCodeTime() {
        // A never-saved value reads as "0" and therefore 0; Long.parseLong throws
        // NumberFormatException if the stored text is not a number.
        String time = elseSharedPreferences.getString("codeTime", "0");
        return Long.parseLong(time);
    }

    /**
     * save the sharing state
     */
    public void saveShareState(String shareState, String shareType) {
        // State and type are committed as two separate writes, and a null argument becomes the
        // text "null".
        elseSharedPreferences.edit().putString("shareState", "" + shareState).commit();
        elseSharedPreferences.edit().putString("shareType", "" + shareType).commit();
    }

    public String[] getShareState() {
        // Always returns a two-slot array of state then type, never null, with "-1" in each slot
        // that was never saved.
        String shareState = elseSharedPreferences.getString("shareState", "-1");
        String shareType = elseSharedPreferences.getString("shareType", "-1");
        String[] array = new String[2];
        array[0] = shareState;
        array[1] = shareType;
        return array;
    }

    /**
     * save message code state
     *
     * @param messgaeCode messgaeCode
     */
    public void saveMessageCodeState(String messgaeCode) {
        elseSharedPreferences.edit().putString("messgaeCode", "" + messgaeCode).commit();
    }

    /**
     * get message code state
     */
    public String getMessageCodeState() {
        // The default here is "1", unlike the "-1" most other getters in this class use.
        return elseSharedPreferences.getString("messgaeCode", "1");
    }

    /**
     * news push
     */
    public void savePushSetting(String[] pushArray) {
        // The array must have at least four elements; values are stored without "" + so a null
        // element is passed to putString as null, which Android treats as removing that key,
        // making the getter fall back to "1".
        elseSharedPreferences.edit().putString("pushHosPrompt", pushArray[0]).commit();
        elseSharedPreferences.edit().putString("pushHosSubscribe", pushArray[1]).commit();
        elseSharedPreferences.edit().putString("pushHeadline", pushArray[2]).commit();
        elseSharedPreferences.edit().putString("pushHosPreferential", pushArray[3]).commit();
    }

    public String[] getPushSetting() {
        // Each of the four slots defaults to "1", so every push setting reads as "1" until saved,
        // in the same order savePushSetting writes.
        String[] pushArray = new String[4];
        pushArray[0] = elseSharedPreferences.getString("pushHosPrompt", "1");
        pushArray[1] = elseSharedPreferences.getString("pushHosSubscribe", "1");
        pushArray[2] = elseSharedPreferences.getString("pushHeadline", "1");
        pushArray[3] = elseSharedPreferences.getString("pushHosPreferential", "1");
        return pushArray;
    }

    /**
     * save login state
     *
     * @param loginState loginState
     */
    public void saveLoginState(String loginState) {
        // The "" + concatenation stores a null state as "null", and getLoginState returns "-1"
        // when nothing is saved.
        elseSharedPreferences.edit().putString("loginState", "" + loginState).commit();
    }

    public String getLoginState() {
        return elseSharedPreferences.getString("loginState", "-1");
    }

    /**
     * save shake get id
     *
     * @param shakeGetId shakeGetId
     */
    public void saveShakeGetId(String shakeGetId) {
        // Stored as given, so a null value removes the key and getShakeGetId falls back to "-1";
        // the state, phone, apply, favour, like, comment-number and comment-time pairs below
        // behave the same way.
        elseSharedPreferences.edit().putString("shakeGetId", shakeGetId).commit();
    }

    public String getShakeGetId() {
        return elseSharedPreferences.getString("shakeGetId", "-1");
    }

    /**
     * save shake get state
     *
     * @param shakeGetState shakeGetState
     */
    public void saveShakeGetState(String shakeGetState) {
        elseSharedPreferences.edit().putString("shakeGetState", shakeGetState).commit();
    }

    public String getShakeGetState() {
        return elseSharedPreferences.getString("shakeGetState", "-1");
    }

    /**
     * save call phone state
     *
     * @param callPhoneState callPhoneState
     */
    public void saveCallPhoneState(String callPhoneState) {
        elseSharedPreferences.edit().putString("callPhoneState", callPhoneState).commit();
    }

    public String getCallPhoneState() {
        return elseSharedPreferences.getString("callPhoneState", "-1");
    }

    /**
     * save apply state
     *
     * @param applyState applyState
     */
    public void saveApplyState(String applyState) {
        elseSharedPreferences.edit().putString("applyState", applyState).commit();
    }

    public String getApplyState() {
        return elseSharedPreferences.getString("applyState", "-1");
    }

    /**
     * save favorite state
     */
    public void saveFavourState(String favourState) {
        elseSharedPreferences.edit().putString("favourState", favourState).commit();
    }

    public String getFavourState() {
        return elseSharedPreferences.getString("favourState", "-1");
    }

    /**
     * save like number
     */
    public void saveLikeNum(String likeNum) {
        // Like and comment counts are kept as strings, so callers parse them and must handle the
        // "-1" default.
        elseSharedPreferences.edit().putString("likeNum", likeNum).commit();
    }

    public String getLikeNum() {
        return elseSharedPreferences.getString("likeNum", "-1");
    }

    /**
     * save comment number
     */
    public void saveCommentNum(String commentNum) {
        elseSharedPreferences.edit().putString("commentNum", commentNum).commit();
    }

    public String getCommentNum() {
        return elseSharedPreferences.getString("commentNum", "-1");
    }

    /**
     * save comment time
     */
    public void saveCommentTime(String CommentTime) {
        // The key keeps the capitalised spelling "CommentTime", which getCommentTime must match
        // exactly.
        elseSharedPreferences.edit().putString("CommentTime", CommentTime).commit();
    }

    public String getCommentTime() {
        return elseSharedPreferences.getString("CommentTime", "-1");
    }

    /**
     * Remove data from preferences
     */
    public void clear() {
        // Wipes every key in "native_else_data", including per-phone codes, but leaves the push
        // notice and share files untouched.
        elseSharedPreferences.edit().clear().commit();
    }

    /**
     * Push notification details
     */
    public static void writePushData(Context context, PushData noticeData) {
        // All six fields go through one editor and are committed together; the id field is stored
        // under "question_id".
        SharedPreferences prefs = context.getSharedPreferences(NATIVE_PUSH_NOTICE_DATA, Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("notice_title", noticeData.title);
        editor.putString("notice_content", noticeData.content);
        editor.putString("notice_url", noticeData.url);
        editor.putString("notice_flag", noticeData.flag);
        editor.putString("question_id", noticeData.id);
        editor.putString("user_id", noticeData.userId);
        editor.commit();
    }

    /**
     * Gets the push message details
     */
    public static PushData readPushData(Context context) {
        // Null comes back only for a null context; otherwise an object is always returned, with ""
        // in any field never written.
        PushData data = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(NATIVE_PUSH_NOTICE_DATA, Context.MODE_APPEND);
            data = new PushData();
            data.title = prefs.getString("notice_title", "");
            data.content = prefs.getString("notice_content", "");
            data.url = prefs.getString("notice_url", "");
            data.flag = prefs.getString("notice_flag", "");
            data.id = prefs.getString("question_id", "");
            data.userId = prefs.getString("user_id", "");
        }
        return data;
    }

    /**
     * Empty the data
     */
    public static void clearNoticeData(Context context) {
        // Does nothing for a null context; otherwise empties only the push notice file.
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(NATIVE_PUSH_NOTICE_DATA, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.clear();
            editor.commit();
        }
    }

    public static void writeShare(Context context, Share shareData) {
        // Both the context and the share record must be non-null, or nothing is written.
        if (context != null && shareData != null) {
            SharedPreferences prefs = context.getSharedPreferences(NATIVE_SHARE_DATA, Context.MODE_APPEND);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("share_title", shareData.title);
            // The content field is stored under "share_message", which readShare reads back into
            // content.
            editor.putString("share_message", shareData.content);
            editor.putString("share_url", shareData.url);
            editor.putString("share_image_url", shareData.imageUrl);
            editor.putString("callback_url", shareData.callbackUrl);
            editor.commit();
        }
    }

    public static Share readShare(Context context) {
        // Null only for a null context; otherwise every field is filled, with "" for those never
        // written.
        Share share = null;
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(NATIVE_SHARE_DATA, Context.MODE_APPEND);
            share = new Share();
            share.title = prefs.getString("share_title", "");
            share.content = prefs.getString("share_message", "");
            share.url = prefs.getString("share_url", "");
            share.imageUrl = prefs.getString("share_image_url", "");
            share.callbackUrl = prefs.getString("callback_url", "");
        }
        return share;
    }


    public void saveMainViewPagerImageJson(String mainViewPagerImageJson) {
        // TextUtils.isEmpty maps both null and "" to "", so the getter returns "" in either case.
        elseSharedPreferences.edit().putString("mainViewPagerImageJson", TextUtils.isEmpty(mainViewPagerImageJson) ? "" : mainViewPagerImageJson).commit();
    }

    public String getMainViewPagerImageJson() {
        return elseSharedPreferences.getString("mainViewPagerImageJson", "");
    }

    /**
     * save userMobile
     */
    public void saveUserMobile(String usermobile) {
        // The "" + concatenation turns a null mobile number into the stored text "null"; the
        // getter defaults to "".
        elseSharedPreferences.edit().putString("usermobile", "" + usermobile).commit();
    }

    /**
     * get userMobile
     */
    public String getUserMobile() {
        return elseSharedPreferences.getString("usermobile", "");
    }

    /**
     * save pay state
     *
     * @param isPay     is pay
     * @param payStatus pay status
     */
    public void savePayResult(String isPay, String payStatus) {

        // Both values are committed separately, and null arguments are stored as the text "null".
        elseSharedPreferences.edit().putString("isPay", "" + isPay).commit();
        elseSharedPreferences.edit().putString("payStatus", "" + payStatus).commit();
    }

    /**
     * get pay state
     */
    public String[] getPayResult() {
        String isPay = elseSharedPreferences.getString("isPay", "");
        String payStatus = elseSharedPreferences.getString("payStatus", "");
        // Always returns a two-slot array of isPay then payStatus, with "" in each slot that was
        // never saved.
        return new String[]{"" + isPay, "" + payStatus};
    }
    /**
     * save pay order intent flag
     *
     * @param payResult pay order intent flag
     */
    public void savePayOrderIntentFlag(String payResult) {
        // The order id, hospital, hid and title setters that follow use this same pattern: the ""
        // + concatenation stores null as "null", and each getter returns "" when unset.
        elseSharedPreferences.edit().putString("payOrderIntentFlag", "" + payResult).commit();
    }

    /**
     * get pay order intent flag
     */
    public String getPayOrderIntentFlag() {
        return elseSharedPreferences.getString("payOrderIntentFlag", "");
    }

    /**
     * save order id
     *
     * @param orderId orderId
     */
    public void saveOrderId(String orderId) {
        elseSharedPreferences.edit().putString("order_id", "" + orderId).commit();
    }

    /**
     * get order id
     */
    public String getOrderId() {
        return elseSharedPreferences.getString("order_id", "");
    }

    /**
     * save order hospital
     *
     * @param hospital hospital
     */
    public void saveOrderHospital(String hospital) {
        elseSharedPreferences.edit().putString("order_hospital", "" + hospital).commit();
    }

    /**
     * get order hospital
     */
    public String getOrderHospital() {
        return elseSharedPreferences.getString("order_hospital", "");
    }

    /**
     * save order hid
     *
     * @param hid hid
     */
    public void saveOrderHid(String hid) {
        elseSharedPreferences.edit().putString("order_hid", "" + hid).commit();
    }

    /**
     * get order hid
     */
    public String getOrderHid() {
        return elseSharedPreferences.getString("order_hid", "");
    }

    /**
     * save order title
     *
     * @param title title
     */
    public void saveOrderTitle(String title) {
        elseSharedPreferences.edit().putString("order_title", "" + title).commit();
    }

    /**
     * get order title
     */
    public String getOrderTitle() {
        return elseSharedPreferences.getString("order_title", "");
    }

    /**
     * save qask info
     *
     * @param qaskInfo qaskInfo
     */
    public void saveQaskInfo(String[] qaskInfo) {
        // Saving is all or nothing: it writes only when all seven elements are non-empty, and
        // otherwise leaves the previous values untouched; the array must have seven elements and
        // must not be null.
        if (!"".equals(qaskInfo[0]) && !"".equals(qaskInfo[1]) && !"".equals(qaskInfo[2]) && !"".equals(qaskInfo[3])
                && !"".equals(qaskInfo[4]) && !"".equals(qaskInfo[5]) && !"".equals(qaskInfo[6])) {
            elseSharedPreferences.edit().putString("qask_info_sex_str", qaskInfo[0]).commit();
            elseSharedPreferences.edit().putString("qask_info_age_str", qaskInfo[1]).commit();
            elseSharedPreferences.edit().putString("qask_info_location_str", qaskInfo[2]).commit();
            elseSharedPreferences.edit().putString("qask_info_provinceId", qaskInfo[3]).commit();
            elseSharedPreferences.edit().putString("qask_info_cityId", qaskInfo[4]).commit();
            elseSharedPreferences.edit().putString("qask_info_province_str", qaskInfo[5]).commit();
            elseSharedPreferences.edit().putString("qask_info_city_str", qaskInfo[6]).commit();
        }
    }

    /**
     * get qask info
     */
    public String[] getQaskInfo() {
        // The read order matches the write order: sex, age, location, province id, city id,
        // province name, city name.
        String[] qaskInfo = {elseSharedPreferences.getString("qask_info_sex_str", ""),
                elseSharedPreferences.getString("qask_info_age_str", ""),
                elseSharedPreferences.getString("qask_info_location_str", ""),
                elseSharedPreferences.getString("qask_info_provinceId", ""),
                elseSharedPreferences.getString("qask_info_cityId", ""),
                elseSharedPreferences.getString("qask_info_province_str", ""),
                elseSharedPreferences.getString("qask_info_city_str", "")};

        // Returns null if any of the seven values is empty, which covers never saved and wiped by
        // clear().
        if ("".equals(qaskInfo[0]) || "".equals(qaskInfo[1]) || "".equals(qaskInfo[2]) || "".equals(qaskInfo[3])
                || "".equals(qaskInfo[4]) || "".equals(qaskInfo[5]) || "".equals(qaskInfo[6])) {
            return null;
        } else {
            return qaskInfo;
        }
    }

}
