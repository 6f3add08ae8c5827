package com.lorrevo.beauty.models;

/**
 * 此类描述的是：城市实体类
 */
public class City {
    /**城市名称*/
    public String name;
    /**城市id*/
    public String areaId;
}
