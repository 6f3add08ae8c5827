/*
 * Collects, as compile-time String constants, the server request addresses the app uses, grouped
 * by screen, plus charset names and HTTP method names for building requests. Nearly every address
 * is BASE_URL followed by an index.php query whose app, mod and act parameters choose the server
 * handler, and the query ends in sjbb=1. A few addresses are written as full literals on another
 * host, so they do not follow BASE_URL. The interface holds no state and no methods: its fields
 * are implicitly public static final, so any class can read them directly or by implementing the
 * interface. Each value is a constant expression, so javac folds the concatenation and copies the
 * resulting text into every class that references it. An edit here therefore takes effect only
 * after those classes are recompiled.
 */
package com.lorrevo.beauty.constant;

/**
 * 该类放置项目中涉及到的所有与服务器交互的URL
 */
public interface CommonConstants {
    //网络请求的基础地址
    String BASE_URL = "http://www.beauty-app.example";

    /**1.登陆与注册*/
    //获取随机盐值
    String GET_RANDOM_NUM_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appGetsalt&sjbb=1";
    //验证手机号是否注册
    String VERIFY_PHONE_IS_REGISTER_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appCheckMob&sjbb=1";
    //获取验证码
    String GET_VALIDATE_CODE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=AppPushCode&sjbb=1";
    //爱好卡保存
    String HOBBY_CARD_SAVE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appAddUserPh&sjbb=1";
    //注册信息设定
    String REGISTER_INFORMATION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=informalLogin&sjbb=1";

    //注册或者登陆
    String LOGIN_OR_REGISTER_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=simpleLogin&sjbb=1";
    //登陆的接口
    String LOGIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appCheckLogin&sjbb=1";
    //获取用户状态
    String USER_STATUS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=checkCannel&sjbb=1";
    //完善用户信息
    String IMPROVE_INFO_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=doSimpleUserInfo&sjbb=1";
    //注册标签
    String REGISTER_TAG_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appAddUserPh&sjbb=1";
    //获取用户详情
    String USER_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appGetUser&sjbb=1";

    /**2-1.逛美容*/
    /**2-1-1.首页*/
    //整形日记首页
    String DIARY_MAIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=blogslist&sjbb=1";
    //首页泡泡
    String INDEX_BUBBLE_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Indexapp&act=indexBubble&sjbb=1";
    //获取优惠券
    String INDEX_GET_COUPON_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Indexapp&act=getCoupon&sjbb=1";
    //获取首页轮播数据
    String INDEX_VIEW_PAGER_IMAGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appIndexPics&sjbb=1";

    /**2-1-2.整形日记创建*/
    //日记上传图片
    String UPLOAD_PICTURE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Index&act=uploadNativePic&sjbb=1";
    //获取七牛云token的接口
    String GET_QINIU_TOKEN_URL = "http://m.beauty-app.example/index.php?app=gmuappaca&mod=QiniuYuan&act=getQiniuToken&sjbb=1";
    //创建日记或编辑日记
    String DIARY_CREATE_OR_CHANGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=createBlog&sjbb=1";
    //获取整形日记创建或者编辑
    String GET_DIARY_CHANGE_CREATE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=getBlog&sjbb=1";
    //医院列表查询
    String DIARY_HOSPITAL_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=searchHos&sjbb=1";
    //隐藏整形日记
    String CHANGE_DIARY_ISSHOW_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=createBlog&sjbb=1";

    /**2-1-3.整形日记记录界面*/
    //整形日记记录日期界面
    String GET_DATE_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=getRecordtime&sjbb=1";
    //整形日记记录日期对应记录数据
    String GET_DIARY_RECORD_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=getRecord&sjbb=1";
    //整形日记整形记录界面的增加记录
    String DIARY_RECORD_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=updateRecord&sjbb=1";

    /**2-1-4.整形日记详情*/
    //整形日记详情
    String DIARY_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Optblogs&act=bloginfo&sjbb=1";
    //整形日记记录界面详情数据
    String DIARY_RECORD_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=recordinfo&sjbb=1";
    //整形日记评论
    String DIARY_RECORD_DETAIL_COMMENT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=addComment&sjbb=1";
    //删除评论
    String DIARY_RECORD_DETAIL_DELETE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=delcomment&sjbb=1";
    //整形日记记录点赞
    String DIARY_RECORD_DETAIL_FAVOUR_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=recordZan&sjbb=1";
    //整形日记记录详情界面举报
    String DIARY_RECORD_DETAIL_REPORT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=optReport&sjbb=1";
    //整形日记列表
    String DIARY_DETAILS_MAIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Optblogs&act=blogslist&sjbb=1";
    //点赞
    String DIARY_DETAILS_LIKE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Optblogs&act=blogZan&sjbb=1";

    //获取旅程创建信息
    String GET_TRAVEL_CREATE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=getBlog&sjbb=1";
    //旅程创建
    String TRAVEL_CREATE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=createBlog&sjbb=1";
    //旅程添加多条记录
    String TRAVEL_ADD_MULTI_RECORD_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=addRecord&sjbb=1";
    //旅程添加单条记录
    String TRAVEL_ADD_SINGEL_RECORD_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=updateRecord&sjbb=1";
    //保存前言
    String TRAVEL_FOREWORD_SAVE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=savePreface&sjbb=1";
    //更换头部背景图片
    String TRAVEL_DETAILS_HEADER_BACKGROUND_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=saveFengmian&sjbb=1";
    //旅程详情数据
    String TRAVEL_DETAILS_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=bloginfo&sjbb=1";
    //我的旅程列表
    String MY_TRAVEL_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=blogslist&sjbb=1";

    //好友圈列表
    String FACELIFT_FRIEND_MAIN_URL = BASE_URL +"/index.php?app=gmuappaca&mod=Circle&act=circleList&sjbb=1";
    //好友列表
    String FACELIFT_FRIEND_TEL_URL = BASE_URL +"/index.php?app=gmuappaca&mod=Circle&act=friendList&sjbb=1";
    //回绝好友圈私信的接口
    String FACELIFT_FRIEND_TEL_REJECT_URL = BASE_URL +"/index.php?app=gmuappaca&mod=Circle&act=receiveCircle&sjbb=1";


    /**2-1-5.手术记录*/
    //手术记录主界面
    String SURGERY_RECORD_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=opertionList&sjbb=1";
    //手术记录提醒检查
    String SURGERY_RECORD_REMIND_CHECK_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=optRemind&sjbb=1";
    //手术记录填写获取医院列表
    String SURGERY_WRITE_HOSPITAL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=getYdList&sjbb=1";
    //手术记录保存
    String SURGERY_WRITE_SAVE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=addOpertion&sjbb=1";
    //手术记录编辑
    String SURGERY_WRITE_CHANGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=editOperation&sjbb=1";
    //手术详情界面
    String SURGERY_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=opertionInfo&sjbb=1";
    //整形日记详情
    String DIARY_SURGERY_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=bloginfo&sjbb=1";
    //关注
    String DIARY_SURGERY_DETAIL_ATTENTION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=blogAttention&sjbb=1";
    //整形日记评分
    String DIARY_SURGERY_INFO_SCORE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=getOptScore&sjbb=1";
    //整形日记详情界面举报
    String DIARY_SURGERY_DETAIL_REPORT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=optReport&sjbb=1";

    /**2-2.找美容*/
    /**2-2-1.医院模块*/
    //医院筛选请求
    String HOSPITAL_SEARCH_CONDITION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=getSearchType&sjbb=1";
    //医院查询请求
    String HOSPITAL_SEARCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=getSearchList&sjbb=1";
    //医院详情
    String HOSPITAL_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=getHospitalMx&sjbb=1";
    //预约提交
    String HOSPITAL_RESERVATION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=addYuyue&sjbb=1";
    //上报医院纠错
    String HOSPITAL_REPORT_ERROR_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=addJiucuo&sjbb=1";
    //机构图片列表
    String INSTITUTION_PICTURE_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=notepiclist&sjbb=1";
    //医院咨询
    String HOSPITAL_CONSULT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=appNewAddQuestion&sjbb=1";
    //朋友圈整形照片保存
    String FRIEND_PICTURE_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=addHospitalSign&sjbb=1";
    //朋友圈整形照片列表
    String FRIEND_PICTURE_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=hospitalSign&sjbb=1";
    //朋友圈获取已预约医院
    String FRIEND_PICTURE_ORDER_HOSPITAL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=getHaveHos&sjbb=1";
    //医院消息列表
    String HOSPITAL_MESSAGE_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Inbox&act=hospitalMessage&sjbb=1";
    //医院相关特惠
    String HOSPITAL_CORRELATION_PRIVILEGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=hosHuoDong&sjbb=1";
    //医院相关资讯
    String HOSPITAL_CORRELATION_INFORMATION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appindex&sjbb=1";
    //医院相关日记
    String HOSPITAL_CORRELATION_DIARY_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalCg&act=hosBloglist&sjbb=1";
    //医院相关案例
    String HOSPITAL_CORRELATION_CASE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appnote&sjbb=1";
    //医院列表
    String HOSPITAL_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=getHospitalList&sjbb=1";
    //医院收藏
    String HOSPITAL_COLLECT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=appDoFollow&sjbb=1";
    //医生列表
    String DOCTOR_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Doctor&act=doctorList&sjbb=1";
    //医生详情
    String DOCTOR_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Doctor&act=doctorinfo&sjbb=1";
    //考察韩国医院列表
    String KOREA_HOSPITAL_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=koreaView&sjbb=1";
    //考察韩国医院详情
    String KOREA_HOSPITAL_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=HospitalApp&act=koreaViewMx&sjbb=1";
    //意向医院提交
    String ENTER_SUBMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=hopeHospital&sjbb=1";
    //个人中心主界面我的医院
    String MY_HOSPITAL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appHosFollow&sjbb=1";

    /**
     * 2-2-2.整形案例
     */
    //整形案例分类界面请求网络
    String PLASTIC_CASE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=News&act=note&sjbb=1";
    //整形案例搜索界面请求网络
    String PLASTIC_CASE_SEARCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appalsearch&sjbb=1";
    //整形案例分类界面
    String PLASTIC_CASE_CATEGORY_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appgetcat&sjbb=1";
    //整形案例分类列表信息
    String PLASTIC_CASE_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appnote&sjbb=1";
    //整形案例点赞
    String PLASTIC_CASE_FAVOR_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appzan&sjbb=1";
    //获取案例详情
    String PLASTIC_CASE_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appnoteMx&sjbb=1";

    /**
     * 2-2-3.整形资讯
     */
    //获取资讯列表
    String PLASTIC_NEWS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=News&act=index&sjbb=1";
    //获取资讯分类界面列表
    String PLASTIC_NEWS_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appindex&sjbb=1";
    //获取资讯列表搜索结果
    String PLASTIC_NEWS_SEARCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appsearchzx&sjbb=1";
    //获取资讯详情
    String PLASTIC_NEWS_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appViewNews&sjbb=1";

    //资讯文章发表评论
    String PLASTIC_SEND_MESSAGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appDoPost&sjbb=1";

    /**
     * 2-2-4.发现模块
     */
    //获取全部整形项目分类
    String PLASTIC_ALL_PROJECT_SELECT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=OptNewblogs&act=appBeautyCategory&sjbb=1";
    //获得整形项目分类
    String PLASTIC_PROJECT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Consult&act=beautyCategory&sjbb=1";
    //获得整形项目分类并标记已选
    String PLASTIC_PROJECT_SELECT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ConsultApp&act=appBeautyCategory&sjbb=1";
    //点击整形项目分类相关内容请求网络
    String PLASTIC_PROJECT_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ConsultApp&act=appBeautyCategoryView&sjbb=1";
    //选择整形项目后搜索分类内容
    String PLASTIC_PROJECT_SEARCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ConsultApp&act=appXmsousuo&sjbb=1";

    /**
     * 2-3整形问答
     */
    //提问推荐主题列表
    String QASK_HOT_PROJECT = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=getAboutQuestion&sjbb=1";
    //问题新增
    String ADD_QUESTION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=newAddQuestion&sjbb=1";
    //未读问题列表
    String QUESTION_NOT_READ_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=getIsread&sjbb=1";
    //我的问题列表
    String MY_QUESTION_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=getQuestionList&sjbb=1";
    //问答详情内容
    String QUESTION_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=getQuestionMxById&sjbb=1";
    //切换医院
    String QUESTION_DETAILS_CHANGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=questionHosSort&sjbb=1";
    //问答详情批复(批复问答)
    String QUESTION_DETAILS_REPLY_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=getQuestionById&sjbb=1";
    //关闭问答
    String CLOSE_QUESTION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=clossQuestion&sjbb=1";
    //关闭追问
    String QUESTION_CLOSE_CHAT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=closeHospital&sjbb=1";
    //提交关闭问答原因
    String COMMIT_CLOSE_QUESTION_CAUSE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=newCloseEvaluation&sjbb=1";
    //问答发送消息追问
    String ADD_QUESTION_REPLY_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=newAddComment&sjbb=1";
    //问答对话详情
    String QUESTION_DIALOGUE_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=getNewQuestionDetail&sjbb=1";
    //问答对话详情加载新消息
    String QUESTION_DIALOGUE_DETAILS_NEW_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=loadNewDetailByMaxId&sjbb=1";
    //删除我的问题
    String MY_QUESTION_DELETE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Question&act=delQuestion&&sjbb=1";

    /**3特惠模块*/
    /*** 3-1 优惠主界面*/
    //首页特惠专题接口
    String PRIVILEGE_THEME_URL = BASE_URL + "/index.php?app=gmuappaca&mod=zhuanti&act=get_zt&sjbb=1";
    //活动列表
    String INDEX_ACTION_LIST_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Indexapp&act=indexHuoDong&sjbb=1";
    //获得特惠搜索界面条件
    String PLASTIC_PRIVILEGE_SEARCH_CONDITION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=newGetSearchType&sjbb=1";
    //获得特惠搜索界面结果
    String PRIVILEGE_SEARCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appHuoDong&sjbb=1";

    /*** 3-2 优惠详情界面*/
    //优惠详情界面显示内容
    String PRIVILEGE_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=discountDetails&sjbb=1";
    //特惠活动报名
    String FAVOR_ACTION_SIGNUP_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appAddbm&sjbb=1";

    /**4-1***/
    //特惠活动列表
    String FAVOR_ACTION_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appNewHuoDong&sjbb=1";

    /***5-个人中心主界面数据请求*/
    //个人中心首页
    String PERSONAL_INDEX_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Index&act=myIndex&sjbb=1";

    //用户未读消息
    String USER_UNREAD_MESSAGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appmyIndex&sjbb=1";
    //个人信息保存接口
    String USER_INFO_SAVE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appNewUpdateUser&sjbb=1";
    //更新用户信息接口
    String UPDATE_USER_INFO_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appUpdateUser&sjbb=1";
    //更新个人背景图片接口
    String UPDATE_USER_BACKGROUND_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appUpBackground&sjbb=1";
    //我的特惠界面
    String MY_PRIVILEGE_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appNewMyhd&sjbb=1";

    /***5-1 我的特惠详情获取信息*/
    //我的特惠获取代金券
    String MY_PRIVILEGE_DETAIL_GET_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=getMoneyTicket&sjbb=1";

    //我的特惠详情提醒是否参与
    String MY_PRIVILEGE_DETAIL_USER_REMIND_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=bmaction&sjbb=1";
    //活动报名详情
    String ACTION_APPLY_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appNewMyhd&sjbb=1";
    //我的特惠退款数据填写
    String MY_PRIVILEGE_GET_CONTENT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=getBackMoney&sjbb=1";
    //退款界面提交数据
    String MY_PRIVILEGE_GET_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=backMoney&sjbb=1";
    //我的活动列表
    String MY_ACTION_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appNewMyhdList&sjbb=1";
    //活动验证码校验
    String ACTION_VALIDATE_CODE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=checkcode&sjbb=1";

    /***5-1 活动收藏 取消收藏*/
    String ACTION_DETAILS_COLLECT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=dofollow&sjbb=1";

    /***5-2 我的私信界面*/
    //我的私信界面
    String USER_MSG_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyMessage&sjbb=1";
    //私信详情内容
    String USER_MSG_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyMessageMx&sjbb=1";
    //私信列表
    String PRIVATE_LETTER_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Indexapp&act=messge&sjbb=1";
    //私信详情
    String PRIVATE_LETTER_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Indexapp&act=messageinfo&sjbb=1";
    //发送私信
    String PRIVATE_LETTER_SEND_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Indexapp&act=sendMessage&sjbb=1";
    //收件箱列表
    String INBOX_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Inbox&act=boxindex&sjbb=1";
    //美容助手消息列表
    String BEAUTY_HELPER_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Inbox&act=helpMessage&sjbb=1";

    /***5-3 我的礼品列表*/
    String PRESENT_LIST_URL = BASE_URL + "/index.php?&sjbb=1";

    /***5-3-1 我的礼品详情界面图片*/
    String PRESENT_IMAGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appGift&sjbb=1";
    //礼品详情
    String PRESENT_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appGiftDetail&sjbb=1";
    //提交礼品订单
    String PRESENT_INFO_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appSubmitTrade&sjbb=1";

    /***5-4 我的预约*/
    //我的预约主界面
    String MY_RESERVATION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyYuyue&sjbb=1";
    //预约详情
    String RESERVATION_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyyuyueMx&sjbb=1";

    /***5-5 我的收藏*/
    //我的收藏主界面(活动)
    String MY_COLLECT_ACTION_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appHdFollow&sjbb=1";
    /**
     * Uses the same IndexApp module as the activity-collection list just above and differs only in
     * its act value, appcatFollow. It has no label of its own, so only its name and its place in
     * the 5-5 collection group tie it to that screen. Like most constants here, it already
     * contains a '?' and ends with a parameter. Extra query parameters must therefore begin with
     * '&': appending "&x=1" gives "...act=appcatFollow&sjbb=1&x=1", while appending "?x=1" would
     * put a second '?' into the query.
     */
    String MY_PROJECT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appcatFollow&sjbb=1";

    /***5-6 我的优惠券*/
    //我的优惠券主界面
    String MY_COUPON_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=myCoupon&sjbb=1";
    //选择优惠券界面
    String PRIVILEGE_APPLY_COUPON_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=choiceCoupon&sjbb=1";

    /***5-7 我的订单*/
    //我的订单界面接口
    String MY_ORDER_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ActivityOrder&act=orderList&sjbb=1";
    /**
     * Sits in the 5-7 order group but targets the LoginNewApp module used by the login and
     * registration endpoints at the top, not the ActivityOrder module of its neighbours. Its name
     * also lacks the _URL suffix that almost every other address constant carries, so a search for
     * constants ending in _URL will not find it.
     */
    String ALONE_CHANGE_CANNEL_AND_USER_ID = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appUpdateUc&sjbb=1";
    //订单详情
    String ORDER_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ActivityOrder&act=orderInfo&sjbb=1";
    //退款详情
    String REFUND_DETAIL_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ActivityOrder&act=refundinfo&sjbb=1";
    //获取待支付订单
    String PAY_ORDER_GET_ORDER_URL = BASE_URL + "/index.php?app=gmuappaca&mod=WxAppPay&act=getPayOrder&sjbb=1";


    /***5-8 我的咨询*/
    //我的咨询主界面网络加载
    String MY_CONSULT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyConsult&sjbb=1";
    //咨询详情界面网络请求
    String CONSULT_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyConsultMx&sjbb=1";
    //咨询详情界面回复
    String CONSULT_REPLY_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appAddConsult&sjbb=1";

    /***5-9 修改用户密码*/
    //修改密码
    String MODIFY_PASSWORD_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appSetPassword&sjbb=1";

    /***5-10 系统设置界面*/
    //系统推送开关
    String SYSTEM_PUSH_SWITCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=changePushSwitch&sjbb=1";
    //版本更新
    String APP_VERSION_URL = BASE_URL + "/zymVersion.php?app=webapp&mod=Public&act=returnVersion&type=1001&sjbb=1";
    //获取话题列表
    String GET_TOPIC_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Circle&act=getFeedList&sjbb=1";

    //广告界面的接口
    String ADVERTISEMENT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=advertisement&sjbb=1";

    /***7个人中心*/
    //设置用户个人偏好接口
    String SET_USER_FAVOR_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appAddUserPh&sjbb=1";

    /***8.1设置密码界面*/
    //重置用户密码界面
    String RESET_PASSWORD_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appDoSetForgetPassword&sjbb=1";
    //注册用户密码界面
    String SET_PASSWORD_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appDoSetPassword&sjbb=1";

    /***9.1个人信息设置*/
    //个人信息设置界面
    String SET_USER_INFO_URL = "http://www.beauty-app.example/index.php?app=gmuappaca&mod=LoginNewApp&act=appDoSetUserInfo&sjbb=1";
    //申请退款
    String APPLY_REFUND_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ActivityOrder&act=orderRefund&sjbb=1";

    /***10关于我们*/
    //白富美榜
    String RICH_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appFortune&sjbb=1";
    //系统消息界面
    String MESSAGE_LIST_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=noticeList&sjbb=1";

    /***
     * 11礼包领取
     */
    //礼包派送主界面
    String GIFT_TASK_MAIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=giftTask&sjbb=1";
    //礼包领取
    String GIFT_TASK_MAIN_GET_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Task&act=getGift&sjbb=1";

    //特惠活动详情
    String FAVOR_ACTION_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appHuoDongMx&sjbb=1";

    /***
     * 12美容特惠
     */
    //我的美容优惠
    String BEAUTY_MY_PRIVILEGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appMyDiscount&sjbb=1";
    //美容列表
    String BEAUTY_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Beauty&act=lirenList&sjbb=1";
    //美容优惠详情
    String BEAUTY_PRIVILEGE_DETAILS_RUL = BASE_URL + "/index.php?app=gmuappaca&mod=Beauty&act=lireninfo&sjbb=1";
    //美容商家详情
    String BEAUTY_MERCHANT_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Beauty&act=business&sjbb=1";
    //美容报名提交
    String BEAUTY_APPLY_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Beauty&act=addBaoMing&sjbb=1";

    /**
     * 13个人中心
     */
    //提交定位信息
    String SUBMIT_LOCATION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Public&act=saveBDSY&sjbb=1";

    /***
     * 14.3反馈
     */
    String IDEA_FEEDBACK_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appDoQuestion&sjbb=1";

    /***
     * 15统计
     */
    String STATISTICS_DATA_COMMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Statistics&act=requestStatistics&sjbb=1";

    /***
     * 16邀请好友
     */
    String INVITE_FRIENDS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Public&act=requestMyindex&sjbb=1";
    /**
     * Belongs to the 16 invite group and has no comment of its own. It calls the IndexApp module,
     * while INVITE_FRIENDS_URL above uses Public and the invite list below uses LoginNewApp. The
     * three invite endpoints are served by three different modules, so no single shared prefix can
     * repoint them together.
     */
    String INVITE_CODE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appCheckInvtecode&sjbb=1";
    //邀请好友列表
    String INVITE_FRIENDS_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appGetYqlist&sjbb=1";

    /***
     * 17积分
     */
    String USER_FINISH_TASK_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appUserTask&sjbb=1";
    /**
     * One of three endpoints in the 17 points group, all on the IndexApp module.
     * USER_FINISH_TASK_URL, this constant and USER_TASK_STATUS_URL differ only in act:
     * appUserTask, appDoQiandao and appTask. Picking the wrong one still compiles and still forms
     * a well-formed address, so nothing in this code catches the mix-up.
     */
    String USER_SIGN_IN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appDoQiandao&sjbb=1";
    /**
     * Uses act=appTask. This is close to the appUserTask of USER_FINISH_TASK_URL two lines above
     * but is a different act value, and so names a different handler on the same module.
     */
    String USER_TASK_STATUS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appTask&sjbb=1";

    /***
     * 18服务条款与医院认证
     */
    String SERVICE_TERMS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Login&act=appwaring&sjbb=1";
    /**
     * SERVICE_TERMS_URL just above goes to the Login module, but this one goes to the Public
     * module with act=renzheng. The two entries of the 18 group therefore share neither module nor
     * act, and each must be checked on its own when endpoints move.
     */
    String HOSPITAL_AUTHENTICATION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Public&act=renzheng&sjbb=1";

    /***
     * 19规则
     */
    String GRADE_RULE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Index&act=noCredit&sjbb=1";

    //首页新消息
    String INDEX_NEW_MESSAGE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appIndexOption&sjbb=1";
    /**
     * Written as a full literal instead of being built from BASE_URL, on a different host, and it
     * points at a standalone script rather than index.php. Changing BASE_URL leaves it untouched.
     * Unlike nearly every other address here, it carries no query string and no sjbb parameter, so
     * the first parameter added to it must start with '?' rather than '&'.
     */
    String IS_ZYM_SEND_MESSAGE_CODE_URL = "http://m.beauty-app.example/ispushcode.php";

    /**
     * Pairs with INDEX_NOT_LOGIN_URL on the next line. Both use act=index and differ only in mod:
     * Index here, Login there. Nothing in either string carries the user's state, so the caller's
     * choice of constant is the only thing that decides which handler answers.
     */
    String INDEX_HAS_LOGIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Index&act=index&sjbb=1";
    /**
     * Has the same act=index as INDEX_HAS_LOGIN_URL but is routed to the Login module, which
     * SERVICE_TERMS_URL also uses. The two home addresses differ by a single word, so copying the
     * wrong one still yields a valid-looking request.
     */
    String INDEX_NOT_LOGIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Login&act=index&sjbb=1";

    //第三方登陆
    String THIRD_LOGIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=otherLogin&sjbb=1";
    //异常统计
    String GLOBAL_EXCEPTION_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=saveMobileEx&sjbb=1";
    //首页全局搜索
    String GLOBAL_SEARCH_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=searchall&sjbb=1";
    //补全用户imei和code接口
    String MEND_USER_IMEI_CODE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=saveImeicode&sjbb=1";

    //检测支付是否成功的接口
    String CHECK_PAY_RESULT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=WxAppPay&act=searchOrder&sjbb=1";
    /**
     * First of five LuckyApp-module endpoints in this block: this one, SHAKE_IT_OFF_LATER_URL,
     * SHAKE_MAIN_URL, SHAKE_RECORD_LIST_URL and SHAKE_RECORD_DETAILS_URL. They are not contiguous,
     * because two NewsApp constants sit between this line and the rest. This one's act is
     * addLuckyer.
     */
    String SHAKE_GET_SUBMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LuckyApp&act=addLuckyer&sjbb=1";
    /**
     * Calls the NewsApp module with act=appMessageFooter. PLASTIC_CASE_DETAILS_URL in the 2-2-2
     * group also uses NewsApp, with act=appnoteMx. The two case-detail requests therefore go to
     * the same module, differ only in act, and are fetched by separate requests.
     */
    String CASE_DETAILS_BOTTOM_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appMessageFooter&sjbb=1";
    /**
     * Uses NewsApp with act=appLikerList. This differs from PLASTIC_CASE_FAVOR_URL, whose act is
     * appzan, so the two case-related like constants are separate handlers and cannot stand in for
     * each other despite their similar names.
     */
    String CASE_LIKE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appLikerList&sjbb=1";
    /**
     * Differs from SHAKE_MAIN_URL on the next line only in act: doShake here, shake there. That
     * one-word gap is easy to overlook when editing either line, and both values still form valid
     * addresses on the LuckyApp module.
     */
    String SHAKE_IT_OFF_LATER_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LuckyApp&act=doShake&sjbb=1";
    /**
     * Uses act=shake on LuckyApp. Its near twin doShake is the line above, so check both when
     * changing either.
     */
    String SHAKE_MAIN_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LuckyApp&act=shake&sjbb=1";
    /**
     * Uses act=prizeLucky, while its detail counterpart on the next line uses act=luckyinfo. The
     * list and detail endpoints share only the LuckyApp module and have no common act stem.
     */
    String SHAKE_RECORD_LIST_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LuckyApp&act=prizeLucky&sjbb=1";
    /**
     * Uses act=luckyinfo on the LuckyApp module, as the detail partner of the record list above.
     */
    String SHAKE_RECORD_DETAILS_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LuckyApp&act=luckyinfo&sjbb=1";
    /**
     * Points to NewsApp with act=appBdMobile, the same string as BIND_MOBILE_URL three lines
     * below. The two are separate constants, so editing one leaves the other unchanged, and code
     * using either name reaches the same handler today.
     */
    String MODIFY_MOBILE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appBdMobile&sjbb=1";
    /**
     * Uses NewsApp with act=evaluate. Together with COMMIT_FREE_PHONE_DATA_URL on the next line,
     * which uses act=callUidData, it forms a pair of phone-related endpoints on the same module.
     */
    String CALL_PHONE_COMMENT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=evaluate&sjbb=1";
    /**
     * Uses act=callUidData on NewsApp. This is the only act in this group to contain "Uid", so a
     * grep for that token locates this endpoint.
     */
    String COMMIT_FREE_PHONE_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=callUidData&sjbb=1";
    /**
     * Equal in value to MODIFY_MOBILE_URL, so both names resolve to the act=appBdMobile handler.
     * For one of the two flows to reach a different handler, only that constant's value needs to
     * change.
     */
    String BIND_MOBILE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appBdMobile&sjbb=1";
    /**
     * Uses IndexApp with act=appSetPass. This differs from appSetPassword, used by
     * MODIFY_PASSWORD_URL in the 5-9 group, and from the LoginNewApp password endpoints in the 8.1
     * group. With the shared prefix, a mistake of one suffix gives a different handler without any
     * compile-time sign.
     */
    String BIND_SET_PASSWORD_URL = BASE_URL + "/index.php?app=gmuappaca&mod=IndexApp&act=appSetPass&sjbb=1";

    //确认订单提交
    String CONFIRM_ORDER_SUBMIT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=WxAppPay&act=addOrder&sjbb=1";
    //优惠举报
    String PRIVILEGE_REPORT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=addHdReport&sjbb=1";
    //分享优惠券
    String SHARE_COUPON_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ActivityOrder&act=moneyShare&sjbb=1";
    //整形旅程主界面点赞
    String TRAVEL_DETAILS_LIKE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Blogs&act=blogZan&sjbb=1";
    //朋友圈分享赠送积分
    String SHARE_ADD_SCORE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Hospital&act=requestFenxiang&sjbb=1";
    //发送评论
    String SEND_COMMENT_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appReview&sjbb=1";
    //评论列表
    String REQUEST_COMMENT_LIST_DATA_URL = BASE_URL + "/index.php?app=gmuappaca&mod=NewsApp&act=appReviewList&sjbb=1";
    //发送短信验证码
    String SEND_MESSAGE_CODE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=simplePushCode&sjbb=1";
    //账户身份验证
    String ACCOUNT_VALIDATE_URL = BASE_URL + "/index.php?app=gmuappaca&mod=LoginNewApp&act=appcheckuser&sjbb=1";
    //整形日记多条记录上传
    String DIARY_MULTI_UPLOADING_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Optblogs&act=addRecord&sjbb=1";
    /**
     * Single-record counterpart of DIARY_MULTI_UPLOADING_URL: both use the Optblogs module, with
     * addRecord for many records and updateRecord for one. The journey constants use the same
     * addRecord/updateRecord split on the Blogs module, and DIARY_RECORD_URL uses updateRecord on
     * OptNewblogs. Optblogs and OptNewblogs are distinct mod values and must not be swapped.
     */
    String DIARY_SINGLE_UPLOADING_URL = BASE_URL + "/index.php?app=gmuappaca&mod=Optblogs&act=updateRecord&sjbb=1";
    //取消订单
    String CANCEL_ORDER_URL = BASE_URL + "/index.php?app=gmuappaca&mod=ActivityOrder&act=cancelOrder&sjbb=1";


    //数据请求编码格式
    String ENCODE_UTF_8 = "UTF-8";
    /**
     * UTF-8 is one of the charsets every Java runtime must provide, but GBK is not. A Charset or
     * String-encoding lookup by this name can therefore fail with UnsupportedCharsetException or
     * UnsupportedEncodingException on a platform that lacks it. Both names are plain strings, so a
     * misspelling surfaces only at that lookup.
     */
    String ENCODE_GBK = "GBK";

    /**
     * HTTP method names are case-sensitive, which is why these are kept upper case.
     * HttpURLConnection.setRequestMethod, for example, accepts "POST" and "GET" but rejects
     * unknown names with ProtocolException.
     */
    String HTTP_POST = "POST";
    /**
     * With HTTP_POST, this is one of only two method names defined here. A request kind outside
     * these two, such as PUT, would need its own constant.
     */
    String HTTP_GET = "GET";
}
