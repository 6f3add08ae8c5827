/*
 * Models a question detail page and the rows of a question list. parse reads the "question" object
 * through Qask.parse into topInfo and builds the reply list through parseList. parseList turns
 * each element of "data" into a row with parseListBean, which reads ids, counts and times. It also
 * formats the close time and the reply time from second values.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.TimeUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 此类描述的是：提问详情实体类
 */
public class QaskDetailsInfo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored instances readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 4835326944142057586L;

	/** Id*/
	public String id;
	/** 问题ID*/
	public String questionId;
	/** 问题回复列表 */
	public List<QaskDetailsInfo> qaskDetailsList;
	/** 问题实体类 */
	public Qask topInfo;
	/** 用户Id */
	public String userId;
	/** 最后新评论 */
	public String lastcomment;
	/** 是否被医院接收，1：接收，0：未接收 */
	public int isAccess;
	/** 用户回复数 */
    public int userReplyCount;
    /**
     * Filled from the "hcount" key.
     */
    public int hospitalReplyCount;
    /** 问题创建时间*/
    public long createTime;
    /** 新问题创建时间*/
    public long newReplyTime;
    /** 问题回复时间*/
    public String replyTime;
    /** 问题关闭时间*/
    public String closeTime;

    /** 医院id */
    public String hospitalId;
    /** 医院名称*/
    public String hospitalName;
    /** 提问关闭状态 1：未字段关闭 2：自动关闭*/
    public int isClosed;
    /** 是否被查看*/
    public int isRead;
	/** 医院图像*/
	public String hospitalImageUrl;
	/** 新建问题列表的标识*/
	public String hospic;
	/** 为1彻底关闭**/
	public String sort;



	/**
	 * Returns null only for a null argument; otherwise returns an object whose topInfo and
	 * qaskDetailsList stay null when their data is missing.
	 */
	public static QaskDetailsInfo parse(final JSONObject jsonObject) {
        QaskDetailsInfo qaskDetails = null;
        if(jsonObject == null) {
        	return qaskDetails;
        }
        qaskDetails = new QaskDetailsInfo();
        // 问题
        Qask top = Qask.parse(jsonObject.optJSONObject("question"));
        // Qask.parse returns null when "question" is missing, so topInfo is only set for a real
        // question.
        if (top != null) {
        	qaskDetails.topInfo = top;
        }
        // 问题回复列表
        List<QaskDetailsInfo> tempList = parseList(jsonObject);
        // An empty result from parseList leaves the field null rather than holding an empty list.
        if(tempList != null && !tempList.isEmpty()) {
        	qaskDetails.qaskDetailsList = tempList;
        }
        return qaskDetails;
	}
	
	/**
	 * 将Json数据解析成QaskDetailsInfo列表数据
	 * @param jsonObject json对象
	 * @return 返回QaskDetailsInfo列表数据，无数据时为空列表
	 */
    public static List<QaskDetailsInfo> parseList(JSONObject jsonObject) {
        // Always returns a non-null list. The argument must not be null, because optJSONArray is
        // called on it directly; parse calls this only after its own null check.
        List<QaskDetailsInfo> mList = new ArrayList<QaskDetailsInfo>();
        //问题回复数据集合
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if(jsonArray != null && jsonArray.length() > 0) {
            final int len = jsonArray.length();
        	for(int i = 0; i < len; i++) {
        		// A non-object element makes parseListBean return null, so the list may contain
        		// null entries.
        		mList.add(parseListBean(jsonArray.optJSONObject(i)));
        	}
        	return mList;
        }
        return mList;
    }
    

    /**
     * 将Json数据解析成QaskDetailsInfo实体类数据
     * @param json json对象
     * @return  执行成功返回QaskDetailsInfo实体类数据  反则返回空
     */
	public static QaskDetailsInfo parseListBean(final JSONObject json) {
		if(json == null) {
        	return null;
        }
		QaskDetailsInfo qaskReply = new QaskDetailsInfo();
		qaskReply.id =  json.optString("id","");
		qaskReply.questionId = json.optString("question_id","");
		qaskReply.userId = json.optString("uid","");
		qaskReply.isClosed = json.optInt("is_close",0);
		qaskReply.isRead = json.optInt("is_read",0);
		qaskReply.hospitalId = json.optString("hospital_id","");
		// The "title" key holds the hospital name for these rows.
		qaskReply.hospitalName = json.optString("title","");
		qaskReply.userReplyCount = json.optInt("ucount",0);
		qaskReply.hospitalReplyCount = json.optInt("hcount",0);
		qaskReply.createTime = json.optLong("ctime",0);
		qaskReply.newReplyTime = json.optLong("otime",0);
		qaskReply.hospic = json.optString("hospic", "");
		qaskReply.isAccess = json.optInt("is_access",0);
		qaskReply.lastcomment = json.optString("lastcomment", "");
		// A missing "sort" gives "0", the open state; "1" marks a question as fully closed.
		qaskReply.sort = json.optString("sort", "0");//默认未关闭
		//问题关闭时间
		long closetimeTemp = json.optLong("closetime", 0) * 1000;
		qaskReply.closeTime = TimeUtils.getShowTime(closetimeTemp, "yyyy-MM-dd HH:mm");
		// The latest reply time "otime" wins when present. For example, otime 0 and ctime 100
		// format 100000 ms, while otime 200 formats 200000 ms.
		if (qaskReply.newReplyTime == 0) {
			qaskReply.replyTime = TimeUtils.getShowTime(qaskReply.createTime * 1000, "yyyy-MM-dd HH:mm");
		} else {
			qaskReply.replyTime = TimeUtils.getShowTime(qaskReply.newReplyTime * 1000, "yyyy-MM-dd HH:mm");
		}
		return qaskReply;
	}
}
