/*
 * Provides static image helpers built on the platform graphics, media and content APIs. They
 * decode images from a URI, a path or an HTTP URL, convert drawables, read EXIF rotation, launch
 * the system crop intent, upload through ImageUploadAPI with the result sent to a Handler, set
 * layout sizes for image views, and build RatingViewInfo presets for the rating scales. Decoding
 * and download errors are printed and turned into null or 0 instead of being thrown, so results
 * must be checked.
 */
package com.lorrevo.beauty.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.RatingViewInfo;
import com.lorrevo.beauty.net.api.ImageUploadAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 图片工具类：图片读取、下载、旋转、裁剪、上传，图片视图尺寸和评分视图的配置
 */
public class ImageUtils {

    /** 并排图片之间的间隔(dp) */
    private static final int PICTURE_GAP_DIP = 5;

    /**
     * Drawable转Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            // A BitmapDrawable's own bitmap is returned directly rather than drawn again.
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so the bitmap is at least 1×1.
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 屏幕尺寸：{宽, 高}(px)
     */
    public static int[] getWindowMetrics(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] { dm.widthPixels, dm.heightPixels };
    }

    /**
     * 一排number张正方形图片中第index张的尺寸：屏幕宽度减去intervalDip(dp)和图片间隔后平分，除每排第一张外左边留间隔
     */
    public static void setImageViewParams(Context context, ImageView iv, int index, int intervalDip, int number) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int gap = dip2px(context, PICTURE_GAP_DIP);
        // Worked example: a screen 1080 px wide at density 3, with intervalDip 20 and number 3,
        // gives 1080 − 60 − 2·15 = 990, so each square is 330 px. Integer division drops any
        // remainder.
        int size = (screenWidth - dip2px(context, intervalDip) - gap * (number - 1)) / number;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // With number 3, index 3 gives a remainder of 0, so it starts a new row with no left gap,
        // while indices 1 and 2 get the gap.
        if (index % number != 0) {
            params.leftMargin = gap;
        }
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 单张图片：宽为屏幕宽度，高为宽度的一半
     */
    public static void setImageViewParams(Context context, ImageView iv) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        // Existing params are reused, so their other fields, such as margins, are kept. Only a
        // view without params gets new ones.
        if (params == null) {
            params = new ViewGroup.LayoutParams(screenWidth, screenWidth / 2);
        }
        params.width = screenWidth;
        // For example, a 720 px screen gives a 720 × 360 image.
        params.height = screenWidth / 2;
        iv.setLayoutParams(params);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * 按当前时间生成图片名，如IMG_20150601120000.jpg
     */
    public static String getPictureName(String suffix) {
        // The quoted 'IMG' is literal text. suffix is appended exactly as given, so the dot has to
        // be part of it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss", Locale.CHINESE);
        return dateFormat.format(new Date(System.currentTimeMillis())) + suffix;
    }

    /**
     * 调用系统裁剪，把uri的图片按比例裁剪后存到imageUri，结果回到onActivityResult(requestCode)
     */
    public static void cropPicture(Activity activity, Uri uri, Uri imageUri, int aspectX, int aspectY,
                                   int outputX, int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        // With return-data false the cropped image is not put in the result Intent. Instead it is
        // written to imageUri through EXTRA_OUTPUT, and that URI is where onActivityResult finds
        // it.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 读取uri的图片，失败返回null
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取本地图片文件，失败返回null
     */
    public static Bitmap getLocaleBitmap(String path) {
        if (path == null || "".equals(path)) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 下载网络图片（在子线程调用），失败返回null
     */
    public static Bitmap loadBitmap(String imageUrl) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(imageUrl).openConnection();
            // The connect phase and the read phase may each take up to 10 s. On the main thread
            // the platform rejects the network call with an exception, which is caught, so the
            // result is null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                // Calling disconnect in finally releases the connection on success and failure
                // alike.
                conn.disconnect();
            }
        }
    }

    /**
     * uri对应的图片文件路径：file类型直接取路径，content类型查媒体库
     */
    public static String getAbsoluteImagePath(Context context, Uri uri) {
        // Any scheme other than "file", including a null scheme, goes to the content resolver
        // query.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor != null) {
            try {
                // Returns null when the query gives no cursor, no rows or no DATA column. The
                // cursor is closed in finally in every case.
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    /**
     * 读取图片的旋转角度(0、90、180、270)
     */
    public static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                // Flipped, transposed and undefined orientations all count as 0.
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unreadable path also gives 0, so rotating by the result leaves the image
            // unchanged.
            return 0;
        }
    }

    /**
     * 把图片旋转degree度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // Creates a new filtered bitmap; 90 or 270 degrees swap width and height, so 400×300
        // becomes 300×400. The source bitmap is not recycled here.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * 上传一张本地图片，结果发给handler：what为requestCode，成功时obj为{"status":"1","picUrl":图片地址}，失败时obj为null
     */
    public static void uploadingImage(Context context, String picturePath, final int requestCode, final Handler handler) {
        new ImageUploadAPI(context).requestImageUpload(picturePath, new SaveCallback() {

            @Override
            public void onSuccess(String key) {
                String result = null;
                try {
                    JSONObject json = new JSONObject();
                    json.put("status", "1");
                    // picUrl is the stored key appended to a fixed image host prefix.
                    json.put("picUrl", "http://img.example/" + key);
                    result = json.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // obj stays null if building the JSON failed, so a null obj means failure in both
                // callbacks.
                handler.obtainMessage(requestCode, result).sendToTarget();
            }

            @Override
            public void onProgress(String key, int current, int total) {
            }

            @Override
            public void onFailure(String key, OSSException e) {
                // what is requestCode in both outcomes, so the handler tells uploads apart by code
                // and success apart by a non-null obj.
                handler.obtainMessage(requestCode, null).sendToTarget();
            }
        });
    }

    /**
     * 医院评分：5颗星
     */
    public static RatingViewInfo getStarRatingViewInfo(Context context, float score) {
        // A read-only scale of five points with 2 dp spacing; the full image and the bad image are
        // the same star.
        return createRatingViewInfo(context, 5, R.drawable.ic_star_full, R.drawable.ic_star_half,
                R.drawable.ic_star_default, R.drawable.ic_star_full, false, score, 2);
    }

    /**
     * 满意度评分
     */
    public static RatingViewInfo getSatisfactionRatingViewInfo(Context context, boolean isEdit, float score) {
        // Editability is left to the caller, with 5 dp spacing. One image serves as full, half and
        // bad, so this scale has no separate half or bad image, and the same holds for the
        // tumidness, ache and scar scales below.
        return createRatingViewInfo(context, 5, R.drawable.ic_satisfaction_p, R.drawable.ic_satisfaction_p,
                R.drawable.ic_satisfaction_n, R.drawable.ic_satisfaction_p, isEdit, score, 5);
    }

    /**
     * 肿胀度评分
     */
    public static RatingViewInfo getTumidnessRatingViewInfo(Context context, boolean isEdit, float score) {
        return createRatingViewInfo(context, 5, R.drawable.ic_tumidness_p, R.drawable.ic_tumidness_p,
                R.drawable.ic_tumidness_n, R.drawable.ic_tumidness_p, isEdit, score, 5);
    }

    /**
     * 疼痛度评分
     */
    public static RatingViewInfo getAcheRatingViewInfo(Context context, boolean isEdit, float score) {
        return createRatingViewInfo(context, 5, R.drawable.ic_ache_p, R.drawable.ic_ache_p,
                R.drawable.ic_ache_n, R.drawable.ic_ache_p, isEdit, score, 5);
    }

    /**
     * 疤痕评分
     */
    public static RatingViewInfo getScarRatingViewInfo(Context context, boolean isEdit, float score) {
        return createRatingViewInfo(context, 5, R.drawable.ic_scar_p, R.drawable.ic_scar_p,
                R.drawable.ic_scar_n, R.drawable.ic_scar_p, isEdit, score, 5);
    }

    /**
     * 问答关闭页的星级评分
     */
    public static RatingViewInfo getQaskCloseStarRatingViewInfo(Context context, boolean isEdit, float score) {
        // Unlike the other 5 dp scales, this one has a half image of its own.
        return createRatingViewInfo(context, 5, R.drawable.ic_qask_close_star_full, R.drawable.ic_qask_close_star_half,
                R.drawable.ic_qask_close_star_default, R.drawable.ic_qask_close_star_full, isEdit, score, 5);
    }

    /**
     * 表情评分：可点击，1分显示不满意的表情
     */
    public static RatingViewInfo getFaceRatingViewInfo(Context context, float score) {
        // This scale is always editable and uses 10 dp spacing.
        return createRatingViewInfo(context, 5, R.drawable.ic_face_full, R.drawable.ic_face_full,
                R.drawable.ic_face_default, R.drawable.ic_face_bad, true, score, 10);
    }

    private static RatingViewInfo createRatingViewInfo(Context context, int fullScore, int allPicture, int halfPicture,
                                                       int defaultPicture, int badPicture, boolean isEdit, float score,
                                                       int marginLeftDip) {
        // Copies the arguments into a new RatingViewInfo; only the spacing is converted, from dp
        // to px.
        RatingViewInfo info = new RatingViewInfo();
        info.setFullScore(fullScore);
        info.setAllPicture(allPicture);
        info.setHalfPicture(halfPicture);
        info.setDefaultPicture(defaultPicture);
        info.setBadPicture(badPicture);
        info.setEdit(isEdit);
        info.setNowScore(score);
        info.setMarginLeft(dip2px(context, marginLeftDip));
        return info;
    }

    private static int dip2px(Context context, float dip) {
        // This truncates rather than rounds, unlike CommonUtils.dip2px. For example, 5 dp at
        // density 1.5 is 7.5, which gives 7 px here and 8 px there.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                context.getResources().getDisplayMetrics());
    }
}
