package com.lorrevo.beauty.models;

/**
 * @description 医院类别
 */
public class HospitalType {

    /** 医院类别ID */
    public String typeId;
    /** 医院类别 */
    public String name;
    /** 是否选中 */
    public boolean isChecked;
}
