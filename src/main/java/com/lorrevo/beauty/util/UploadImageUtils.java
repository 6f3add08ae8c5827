/*
 * Uploads a list of local image paths one at a time through ImageUploadAPI. Each next upload is
 * started from the SaveCallback of the one before, using the shared position index. Successful
 * keys become URLs, which are reported per image to finishItem and collected, while failed uploads
 * and empty paths are skipped. When position passes the end of the list, finishAll receives the
 * collected URLs joined by commas. Listeners should be set before startUploading, and position is
 * never reset, so calling it again continues from where it stopped.
 */
package com.lorrevo.beauty.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.lorrevo.beauty.net.api.ImageUploadAPI;

import java.util.ArrayList;
import java.util.List;

/**
 * @Explain: 批量上传图片信息返回原图于远程服务器上的URL 类似于微博、朋友圈等
 */
@SuppressLint("HandlerLeak")
public class UploadImageUtils {

    static final int REQUEST_DATA_YES = 291;
    static final int REQUEST_DATA_NO = 1110;
    Context mContext;
    List<String> mPathList;
    /**
     * Index of the image currently uploading. It advances after each image succeeds, fails or is
     * skipped, so images are uploaded one at a time in list order.
     */
    int position = 0;
    ImageUploadAPI mImageUploadAPI;
    List<String> imageUrlList;
    OnUploadingFinishItemListener finishItem;
    OnUploadingFinishAllListener finishAll;

    public UploadImageUtils(Context context, List<String> pathList) {
        mContext = context;
        mPathList = pathList;
        mImageUploadAPI = new ImageUploadAPI(context);
        imageUrlList = new ArrayList<String>();
    }

    /*
     *
     * 开启上传
     */
    public void startUploading() {
        if (mImageUploadAPI != null && imageUrlList != null && mPathList != null) {
            startUploadingImage(mPathList);
        }
    }

    /*
     * @Explain: 上传图片
     */
    private void startUploadingImage(final List<String> pathList) {
        // An empty or null list calls neither listener.
        if (pathList != null && !pathList.isEmpty()) {

            // Once position passes the last index, all images are done. finishAll fires with an
            // empty string when no URL was collected.
            if (position < pathList.size()) {
                String string = pathList.get(position);
                if (string != null && !"".equals(string)) {
                    // The upload's callback advances position and starts the next image, so
                    // nothing here loops.
                    mImageUploadAPI.requestImageUpload(string, new MySaveCallback());
                } else {
                    // An empty path is skipped synchronously by recursing at the next index.
                    position++;
                    startUploadingImage(pathList);
                }
            } else {
                // 全部图片上传完毕后回调
                if (finishAll != null && imageUrlList != null) {
                    // 回调
                    finishAll.onUploadingFinishAll(getImageUrls(imageUrlList));
                }
            }
        }
    }

    private String getImageUrls(List<String> list) {
        StringBuffer sb = new StringBuffer();
        if (list != null && !list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                String str = "" + list.get(i);
                sb.append(str).append(",");
            }
            // Removes the trailing comma, so ["a","b"] becomes "a,b" and an empty list gives "".
            sb.delete(sb.length() - 1, sb.length());
        }
        return "" + sb.toString().trim();
    }

    /**
     * @Explain: 设置接口监听图片上传的进度
     */
    public interface OnUploadingFinishItemListener {
        /**
         * 上传成功
         *
         * @param id    上传成功的图片URL
         * @param index 已上传n张图片
         * @param size  总共N张图片
         */
        public void onUploadingFinishItem(String id, int index, int size);
    }

    /*
     * @Explain: 设置接口图片全部上传完毕
     */
    public interface OnUploadingFinishAllListener {
        /**
         * 图片全部上传完毕后的回调
         */
        public void onUploadingFinishAll(String imageUrls);
    }

    public void setOnUploadingFinishItemListener(OnUploadingFinishItemListener finishItem) {
        this.finishItem = finishItem;
    }

    public void setOnUploadingFinishAllListener(OnUploadingFinishAllListener finishAll) {
        this.finishAll = finishAll;
    }


    class MySaveCallback extends SaveCallback {

        @Override
        public void onFailure(String arg0, OSSException arg1) {
            // 跳过失败的图片，继续下一张
            position++;
            startUploadingImage(mPathList);
        }

        @Override
        public void onProgress(String arg0, int arg1, int arg2) {

        }

        @Override
        public void onSuccess(String key) {
            if (key != null && !"".equals(key)) {
                String accessUrl = "http://img.example/" + key;

                // 上传成功回调图片URL
                if (finishItem != null) {
                    // The index is 1-based (the first image reports 1), and size counts every
                    // path, including skipped ones.
                    finishItem.onUploadingFinishItem(accessUrl, position + 1, mPathList.size());
                }

                // 添加图片URL
                imageUrlList.add(accessUrl);
                // Advances only after the URL is recorded, so the next upload starts at the
                // following path.
                position++;

                // 开始下一张图片
                startUploadingImage(mPathList);
            }
        }

    }


}
