/*
 * Models a diary record detail reply as a two-level comment tree built from one class. The top
 * instance holds the author, record and share data plus commentList. Each commentList entry is a
 * new instance with only the itemOne fields and its own itemTwoList; each itemTwoList entry is a
 * new instance with only the itemTwo fields. parse reads "userinfo", "record", "fenxiang" and
 * "comments" independently, so a missing section leaves only its own fields null. Every time value
 * here, including ctime, is kept as the raw string with no timestamp helper.
 */
package com.lorrevo.beauty.models;

import com.lorrevo.beauty.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日记记录详情的实体类
 * 详情本身用头部的字段;commentList 里每一项是一条一级评论(itemOne 字段),
 * 它的 itemTwoList 里每一项是一条二级回复(itemTwo 字段)
 */
public class DiaryRecordDetailInfo {
	// 作者 userinfo
	String uid;
	String uname;
	String headurl;
	String sex; // 1男
	String province;
	String vip; // 1是
	String usertype; // 1用户 其他为医院
	/**
	 * Read from the "isAbroad" key of userinfo, or "" when absent.
	 */
	String isAbroad;
	// 记录 record
	String rid; // 记录id
	String blogid; // 日记id
	String description;
	/**
	 * Filled by JsonUtils.parseList from the "img" key of record.
	 */
	List<String> imgList;
	String optday; // 术后天数
	String satisfied; // 满意度
	String swelling; // 肿胀
	String pain; // 疼痛
	String scar; // 疤痕
	String ctime;
	String rcount; // 浏览数
	String lcount; // 喜欢数
	String comment; // 评论数
	String zan; // 1已喜欢
	String report; // 1已举报
	/**
	 * Set from "fenxiang" at the top level of the reply, outside record.
	 */
	Share share;
	/**
	 * Set only on the top instance; its entries hold first-level comments and have this list null.
	 */
	List<DiaryRecordDetailInfo> commentList;

	// 一级评论
	String itemOneId;
	String itemOneDiaryId;
	String itemOneRecordId;
	String itemOneSendId; // 评论人id
	String itemOneName;
	String itemOneHeadurl;
	String itemOneUserType;
	String itemOneState;
	String itemOneReport;
	String itemOneContent;
	String itemOneTime;
	String itemOneFloor; // 楼层
	/**
	 * Set only on first-level entries. After parse it is never null on them, and it is empty when
	 * a comment has no "reply".
	 */
	List<DiaryRecordDetailInfo> itemTwoList;

	// 二级回复
	String itemTwoId;
	String itemTwoDiaryId;
	String itemTwoRecordId;
	String itemTwoFid; // 所属一级评论id
	String itemTwoReplyId; // 回复人id
	String itemTwoReplyTitle; // 回复人名字
	String itemTwoByReplyTitle; // 被回复人名字
	/**
	 * Read from the reply's "usertype" key; no key named btype is read.
	 */
	String itemTwoBtype;
	String itemTwoContent;
	String itemTwoTime;
	String itemTwoFloorType; // 1回复的是一级评论

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getHeadurl() {
		return headurl;
	}

	public void setHeadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getIsAbroad() {
		return isAbroad;
	}

	public void setIsAbroad(String isAbroad) {
		this.isAbroad = isAbroad;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getBlogid() {
		return blogid;
	}

	public void setBlogid(String blogid) {
		this.blogid = blogid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<String> getImgList() {
		return imgList;
	}

	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public String getOptday() {
		return optday;
	}

	public void setOptday(String optday) {
		this.optday = optday;
	}

	public String getSatisfied() {
		return satisfied;
	}

	public void setSatisfied(String satisfied) {
		this.satisfied = satisfied;
	}

	public String getSwelling() {
		return swelling;
	}

	public void setSwelling(String swelling) {
		this.swelling = swelling;
	}

	public String getPain() {
		return pain;
	}

	public void setPain(String pain) {
		this.pain = pain;
	}

	public String getScar() {
		return scar;
	}

	public void setScar(String scar) {
		this.scar = scar;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getRcount() {
		return rcount;
	}

	public void setRcount(String rcount) {
		this.rcount = rcount;
	}

	public String getLcount() {
		return lcount;
	}

	public void setLcount(String lcount) {
		this.lcount = lcount;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getZan() {
		return zan;
	}

	public void setZan(String zan) {
		this.zan = zan;
	}

	public String getReport() {
		return report;
	}

	public void setReport(String report) {
		this.report = report;
	}

	public Share getShare() {
		return share;
	}

	public void setShare(Share share) {
		this.share = share;
	}

	/**
	 * Returns the stored list itself. It is null on comment and reply entries, which parse never
	 * gives a commentList.
	 */
	public List<DiaryRecordDetailInfo> getCommentList() {
		return commentList;
	}

	public void setCommentList(List<DiaryRecordDetailInfo> commentList) {
		this.commentList = commentList;
	}

	public String getItemOneId() {
		return itemOneId;
	}

	public void setItemOneId(String itemOneId) {
		this.itemOneId = itemOneId;
	}

	public String getItemOneDiaryId() {
		return itemOneDiaryId;
	}

	public void setItemOneDiaryId(String itemOneDiaryId) {
		this.itemOneDiaryId = itemOneDiaryId;
	}

	public String getItemOneRecordId() {
		return itemOneRecordId;
	}

	public void setItemOneRecordId(String itemOneRecordId) {
		this.itemOneRecordId = itemOneRecordId;
	}

	public String getItemOneSendId() {
		return itemOneSendId;
	}

	public void setItemOneSendId(String itemOneSendId) {
		this.itemOneSendId = itemOneSendId;
	}

	public String getItemOneName() {
		return itemOneName;
	}

	public void setItemOneName(String itemOneName) {
		this.itemOneName = itemOneName;
	}

	public String getItemOneHeadurl() {
		return itemOneHeadurl;
	}

	public void setItemOneHeadurl(String itemOneHeadurl) {
		this.itemOneHeadurl = itemOneHeadurl;
	}

	public String getItemOneUserType() {
		return itemOneUserType;
	}

	public void setItemOneUserType(String itemOneUserType) {
		this.itemOneUserType = itemOneUserType;
	}

	public String getItemOneState() {
		return itemOneState;
	}

	public void setItemOneState(String itemOneState) {
		this.itemOneState = itemOneState;
	}

	public String getItemOneReport() {
		return itemOneReport;
	}

	public void setItemOneReport(String itemOneReport) {
		this.itemOneReport = itemOneReport;
	}

	public String getItemOneContent() {
		return itemOneContent;
	}

	public void setItemOneContent(String itemOneContent) {
		this.itemOneContent = itemOneContent;
	}

	public String getItemOneTime() {
		return itemOneTime;
	}

	public void setItemOneTime(String itemOneTime) {
		this.itemOneTime = itemOneTime;
	}

	public String getItemOneFloor() {
		return itemOneFloor;
	}

	public void setItemOneFloor(String itemOneFloor) {
		this.itemOneFloor = itemOneFloor;
	}

	public List<DiaryRecordDetailInfo> getItemTwoList() {
		return itemTwoList;
	}

	public void setItemTwoList(List<DiaryRecordDetailInfo> itemTwoList) {
		this.itemTwoList = itemTwoList;
	}

	public String getItemTwoId() {
		return itemTwoId;
	}

	public void setItemTwoId(String itemTwoId) {
		this.itemTwoId = itemTwoId;
	}

	public String getItemTwoDiaryId() {
		return itemTwoDiaryId;
	}

	public void setItemTwoDiaryId(String itemTwoDiaryId) {
		this.itemTwoDiaryId = itemTwoDiaryId;
	}

	public String getItemTwoRecordId() {
		return itemTwoRecordId;
	}

	public void setItemTwoRecordId(String itemTwoRecordId) {
		this.itemTwoRecordId = itemTwoRecordId;
	}

	public String getItemTwoFid() {
		return itemTwoFid;
	}

	public void setItemTwoFid(String itemTwoFid) {
		this.itemTwoFid = itemTwoFid;
	}

	public String getItemTwoReplyId() {
		return itemTwoReplyId;
	}

	public void setItemTwoReplyId(String itemTwoReplyId) {
		this.itemTwoReplyId = itemTwoReplyId;
	}

	public String getItemTwoReplyTitle() {
		return itemTwoReplyTitle;
	}

	public void setItemTwoReplyTitle(String itemTwoReplyTitle) {
		this.itemTwoReplyTitle = itemTwoReplyTitle;
	}

	public String getItemTwoByReplyTitle() {
		return itemTwoByReplyTitle;
	}

	public void setItemTwoByReplyTitle(String itemTwoByReplyTitle) {
		this.itemTwoByReplyTitle = itemTwoByReplyTitle;
	}

	public String getItemTwoBtype() {
		return itemTwoBtype;
	}

	public void setItemTwoBtype(String itemTwoBtype) {
		this.itemTwoBtype = itemTwoBtype;
	}

	public String getItemTwoContent() {
		return itemTwoContent;
	}

	public void setItemTwoContent(String itemTwoContent) {
		this.itemTwoContent = itemTwoContent;
	}

	public String getItemTwoTime() {
		return itemTwoTime;
	}

	public void setItemTwoTime(String itemTwoTime) {
		this.itemTwoTime = itemTwoTime;
	}

	public String getItemTwoFloorType() {
		return itemTwoFloorType;
	}

	public void setItemTwoFloorType(String itemTwoFloorType) {
		this.itemTwoFloorType = itemTwoFloorType;
	}

	/** 解析记录详情,json 为空时返回 null */
	public static DiaryRecordDetailInfo parse(JSONObject json) {
		// A null json yields null rather than an empty instance.
		if (json == null) {
			return null;
		}
		DiaryRecordDetailInfo info = new DiaryRecordDetailInfo();
		JSONObject userinfo = json.optJSONObject("userinfo");
		// Without "userinfo" the author fields stay null. uid and usertype are not read in this
		// block.
		if (userinfo != null) {
			info.setUname(userinfo.optString("uname", ""));
			info.setHeadurl(userinfo.optString("headurl", ""));
			info.setSex(userinfo.optString("sex", ""));
			info.setProvince(userinfo.optString("province", ""));
			info.setVip(userinfo.optString("vip", ""));
			info.setIsAbroad(userinfo.optString("isAbroad", ""));
		}
		JSONObject record = json.optJSONObject("record");
		if (record != null) {
			info.setRid(record.optString("id", ""));
			info.setBlogid(record.optString("blogid", ""));
			// uid and usertype come from "record", not "userinfo", even though the fields are
			// grouped with the author.
			info.setUid(record.optString("uid", ""));
			info.setUsertype(record.optString("usertype", ""));
			info.setDescription(record.optString("description", ""));
			// JsonUtils.parseList turns the "img" entry of record into the image list.
			info.setImgList(JsonUtils.parseList(record, "img"));
			info.setOptday(record.optString("optday", ""));
			info.setSatisfied(record.optString("satisfied", ""));
			info.setSwelling(record.optString("swelling", ""));
			info.setPain(record.optString("pain", ""));
			info.setScar(record.optString("scar", ""));
			info.setCtime(record.optString("ctime", ""));
			// The three counts default to "0" when absent, while zan and report below default to
			// "".
			info.setRcount(record.optString("rcount", "0"));
			info.setLcount(record.optString("lcount", "0"));
			info.setComment(record.optString("comment", "0"));
			info.setZan(record.optString("zan", ""));
			info.setReport(record.optString("report", ""));
		}
		// Parsed even when the other sections are missing; what a missing "fenxiang" gives depends
		// on Share.parse.
		info.setShare(Share.parse(json.optJSONObject("fenxiang")));

		// Always set, so a non-null json gives a non-null commentList, empty when "comments" is
		// absent.
		List<DiaryRecordDetailInfo> comments = new ArrayList<DiaryRecordDetailInfo>();
		JSONArray array = json.optJSONArray("comments");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				// Non-object elements come back null and are skipped. For example, [{...}, "x"]
				// gives one comment.
				JSONObject jo = array.optJSONObject(i);
				if (jo == null) {
					continue;
				}
				DiaryRecordDetailInfo one = new DiaryRecordDetailInfo();
				one.setItemOneId(jo.optString("id", ""));
				// bid is stored as the diary id and rid as the record id of the comment.
				one.setItemOneDiaryId(jo.optString("bid", ""));
				one.setItemOneRecordId(jo.optString("rid", ""));
				// The commenter's id comes from "uid".
				one.setItemOneSendId(jo.optString("uid", ""));
				one.setItemOneName(jo.optString("uname", ""));
				one.setItemOneHeadurl(jo.optString("headurl", ""));
				one.setItemOneUserType(jo.optString("usertype", ""));
				one.setItemOneState(jo.optString("state", ""));
				one.setItemOneReport(jo.optString("report", ""));
				one.setItemOneContent(jo.optString("content", ""));
				one.setItemOneTime(jo.optString("ctime", ""));
				one.setItemOneFloor(jo.optString("floor", ""));

				// A fresh reply list is made for each comment. It stays empty when "reply" is
				// missing or is not an array.
				List<DiaryRecordDetailInfo> replies = new ArrayList<DiaryRecordDetailInfo>();
				JSONArray replyArray = jo.optJSONArray("reply");
				if (replyArray != null) {
					for (int j = 0; j < replyArray.length(); j++) {
						// Reply elements that are not objects are skipped the same way as
						// comments.
						JSONObject r = replyArray.optJSONObject(j);
						if (r == null) {
							continue;
						}
						// Each reply becomes a new instance holding only itemTwo fields. For
						// example, a comment with two reply objects gets an itemTwoList of size 2,
						// and both entries have null itemOne fields and null lists.
						DiaryRecordDetailInfo two = new DiaryRecordDetailInfo();
						two.setItemTwoId(r.optString("id", ""));
						two.setItemTwoDiaryId(r.optString("bid", ""));
						two.setItemTwoRecordId(r.optString("rid", ""));
						two.setItemTwoFid(r.optString("fid", ""));
						two.setItemTwoReplyId(r.optString("uid", ""));
						two.setItemTwoReplyTitle(r.optString("uname", ""));
						two.setItemTwoByReplyTitle(r.optString("runame", ""));
						two.setItemTwoBtype(r.optString("usertype", ""));
						two.setItemTwoContent(r.optString("content", ""));
						two.setItemTwoTime(r.optString("ctime", ""));
						two.setItemTwoFloorType(r.optString("floortype", ""));
						replies.add(two);
					}
				}
				// Set even when empty, so every first-level entry carries a non-null itemTwoList.
				one.setItemTwoList(replies);
				// Order follows the arrays, and skipped elements shift later items down. For
				// example, comments [{A}, 7, {B}] put A at index 0 and B at index 1.
				comments.add(one);
			}
		}
		// Replaces any previous list on the top instance with the freshly built one.
		info.setCommentList(comments);
		return info;
	}
}
