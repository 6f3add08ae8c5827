package com.lorrevo.beauty.models;

import java.util.List;

/**
 * 此类描述的是：省份实体类
 */
public class Province {
    /**是否被选中*/
    public boolean isCheck = false;
    /**省份名称*/
    public String name;
    /**省份id*/
    public String areaId;
    /**城市列表*/
    public List<City> cityList;
}
