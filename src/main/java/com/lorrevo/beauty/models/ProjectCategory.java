package com.lorrevo.beauty.models;

import java.util.List;

/**
 * 此类描述的是：整形项目分类实体类
 */
public class ProjectCategory {

    /**一级类别*/
    public String primaryType;
    /**二级类别列表*/
    public List<String> secondaryTypeList;
}
