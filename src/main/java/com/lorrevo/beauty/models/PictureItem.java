/*
 * Holds an image path together with its Bitmap as public fields.
 */
package com.lorrevo.beauty.models;

import android.graphics.Bitmap;

public class PictureItem
{

    public String picturePath;

    public Bitmap pictureBitmap;
}
