package com.lorrevo.beauty.models;

import java.io.Serializable;

/**
 * @description 图片信息实体类
 */
public class ImageItemInfo implements Serializable{

    /**
     * Fixed so serialized instances stay readable; changing it breaks deserializing previously
     * serialized objects.
     */
    private static final long serialVersionUID = 1L;

    /** "imageId": "1", */
    public String imageId;

    /** "thumbnailPath": "xxxxxxxxxxxxxxxxxx", */
    public String thumbnailPath;

    /** "imagePath": "    " 本地图片index*/
    public String imagePath;

    /** "imageLatitude": "22", */
    public String imageLatitude;

    /** "imageLongitude": "33", */
    public String imageLongitude;

    /** 图片名称, 时间*/
    public String imageName;
    
    /** 图片是否被选中 */
    public boolean isSelected = false;
}
