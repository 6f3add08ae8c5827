package com.lorrevo.beauty.models;

/**
 * 此类描述的是：推送消息实体类
 */
public class PushData {

    /**标题*/
    public String title;
    /**内容*/
    public String content;
    /**跳转完整URL*/
    public String url;
    /**推送条目ID号*/
    public String id;
    /**推送条目类型*/
    public String flag;
    /**当前用户号*/
    public String userId;
}
