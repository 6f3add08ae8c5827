package com.lorrevo.beauty.models;

import java.util.List;

/**
 * @description 封装图片相册信息
 */
public class ImageBucketInfo {
    
    /** 相册下图片个数 */
    public int count = 0;
    /** 相册名称 */
    public String bucketName;
    /** 相册下 所有图片 */
    public List<ImageItemInfo> imageList;
    

}
