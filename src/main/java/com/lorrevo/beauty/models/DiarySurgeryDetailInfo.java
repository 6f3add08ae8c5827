/*
 * Holds a parsed surgery diary and turns a JSON response into it, with one class serving three
 * shapes. parse fills the header fields from the "userinfo" and "blog" objects and then delegates.
 * parseImageList reads the blog's pictures, parseList and parseItem build one object per "data"
 * entry, and parseBlogList and parseBlogItem read the "sameblogs" group. Share and
 * IndexPrivilegeInfo read "fenxiang" and "yyhd". Entry objects carry only the item fields and
 * similar-diary objects only the same-group fields, and every other field on them stays null.
 * Because the class is Serializable, any non-null Share or IndexPrivilegeInfo it holds must also
 * be serializable for the object to be written.
 */
package com.lorrevo.beauty.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiarySurgeryDetailInfo implements Serializable{
	
	
	
	/**
	 * Fixed at 1L, so instances serialized before a field change still load; changing the value
	 * makes older serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	
	//******info******//
	String uname;
	String headurl;
	String sex;
	String province;
	/**实名认证**/
	String attention;
	/**vip认证**/
	String vip;
	/**举报**/
	String report;
	/**海外认证**/
	String isAbroad;
	
	/**
	 * Filled from the blog's "id" key, while uid comes from the blog's "uid" key.
	 */
	String bid;
	String uid;
	/**私家数id**/
	String hid;
	/**日记本类型**/ 
	String usertype;
	/**日记本名**/
	String blogName;
	/**类型**/
	String subname;
	/**医院**/
	String opthospital;
	/**真是vip**/
	String optvip;
	/**手术时间**/
	String opttime;
	/**医生**/
	String optdoctor;
	/**费用**/
	String optprice;
	/**手术图片**/
	List<String> imgList;
	/**点击数**/
	String lookNum;
	/**收藏数**/
	String favourNum;
	/**评论数**/
	String commentNum;
	/**
	 * On the top-level diary this comes from the response root rather than from "blog". On an
	 * entry object it comes from that entry's own "description".
	 */
	String description;
	/**
	 * Read from the response root's "opthid", while hid is read from the blog's "opthid", so the
	 * two can differ.
	 */
	String opthid;
	
	/**
	 * One object per element of the response's "data" array, built by parseItem, in array order;
	 * null when that array is missing or empty.
	 */
	List<DiarySurgeryDetailInfo> itemList;
	Share share;
	/**相似帖子数据**/
	List<DiarySurgeryDetailInfo> itemBlogList;
	/**
	 * Set only when a "sameblogs" object is present, so it stays null rather than "" when that
	 * object is absent.
	 */
	String sameBlogsCount;
	
	
	
	
	//******item******//
	String rid;
	/**
	 * Pictures of a single diary entry, taken from that entry's "img" array; null when the entry
	 * has no pictures.
	 */
	List<String> rimgList;
	
	/**恢复日记**/
	String optday;
	/**
	 * Entry creation time, kept exactly as the server string with no parsing.
	 */
	String ctime;
	/**看数**/
	String rcount;
	/**赞数**/
	String lcount;
	/**底部评论数**/
	String comment;
	/**满意度**/
	String satisfied;
	/**肿胀**/
	String swelling;
	/**疼痛**/
	String pain;
	/**伤疤**/
	String scar;

	
	
	//******same******//
	String sameBlogsId;
	/**
	 * The similar-diary fields are set only on objects built by parseBlogItem, from that item's
	 * "fm", "zcount" and "comment" keys.
	 */
	String sameBlogsFm;
	String sameBlogsZcount;
	String sameComment;
	
	
	
	/**意向数战区-活动**/
	public IndexPrivilegeInfo privilegeInfo;
	/**点赞**/
	String isFavour;
	
	
	
	
	
	public List<DiarySurgeryDetailInfo> getItemBlogList() {
		return itemBlogList;
	}
	public void setItemBlogList(List<DiarySurgeryDetailInfo> itemBlogList) {
		this.itemBlogList = itemBlogList;
	}
	public String getSameBlogsCount() {
		return sameBlogsCount;
	}
	
	public void setSameBlogsCount(String sameBlogsCount) {
		this.sameBlogsCount = sameBlogsCount;
	}
	
	public String getSameBlogsId() {
		return sameBlogsId;
	}
	public void setSameBlogsId(String sameBlogsId) {
		this.sameBlogsId = sameBlogsId;
	}
	public String getSameBlogsFm() {
		return sameBlogsFm;
	}
	public void setSameBlogsFm(String sameBlogsFm) {
		this.sameBlogsFm = sameBlogsFm;
	}
	public String getSameComment() {
		return sameComment;
	}
	/**
	 * Stores a similar diary's "comment" value; parseBlogItem is its only caller in this class.
	 */
	public void setSameComment(String sameBlogsRcount) {
		this.sameComment = sameBlogsRcount;
	}
	public String getSameBlogsZcount() {
		return sameBlogsZcount;
	}
	public void setSameBlogsZcount(String sameBlogsZcount) {
		this.sameBlogsZcount = sameBlogsZcount;
	}
	public IndexPrivilegeInfo getPrivilegeInfo() {
		return privilegeInfo;
	}
	public void setPrivilegeInfo(IndexPrivilegeInfo privilegeInfo) {
		this.privilegeInfo = privilegeInfo;
	}
	public String getIsFavour() {
		return isFavour;
	}
	public void setIsFavour(String isFavour) {
		this.isFavour = isFavour;
	}
	public String getHid() {
		return hid;
	}
	public void setHid(String hid) {
		this.hid = hid;
	}
	public String getIsAbroad() {
		return isAbroad;
	}
	public void setIsAbroad(String isAbroad) {
		this.isAbroad = isAbroad;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getReport() {
		return report;
	}
	public void setReport(String report) {
		this.report = report;
	}
	public String getLookNum() {
		return lookNum;
	}
	public void setLookNum(String lookNum) {
		this.lookNum = lookNum;
	}
	public String getFavourNum() {
		return favourNum;
	}
	public void setFavourNum(String favourNum) {
		this.favourNum = favourNum;
	}
	public String getCommentNum() {
		return commentNum;
	}
	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}
	public String getVip() {
		return vip;
	}
	public void setVip(String vip) {
		this.vip = vip;
	}
	public String getAttention() {
		return attention;
	}
	public void setAttention(String attention) {
		this.attention = attention;
	}
	public List<DiarySurgeryDetailInfo> getItemList() {
		return itemList;
	}
	public void setItemList(List<DiarySurgeryDetailInfo> itemList) {
		this.itemList = itemList;
	}
	public Share getShare() {
		return share;
	}
	public void setShare(Share share) {
		this.share = share;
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
	public String getBid() {
		return bid;
	}
	public void setBid(String bid) {
		this.bid = bid;
	}
	public String getUsertype() {
		return usertype;
	}
	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}
	public String getBlogName() {
		return blogName;
	}
	public void setBlogName(String blogName) {
		this.blogName = blogName;
	}
	public String getSubname() {
		return subname;
	}
	public void setSubname(String subname) {
		this.subname = subname;
	}
	public String getOpthospital() {
		return opthospital;
	}
	public void setOpthospital(String opthospital) {
		this.opthospital = opthospital;
	}
	public String getOptvip() {
		return optvip;
	}
	public void setOptvip(String optvip) {
		this.optvip = optvip;
	}
	public String getOpttime() {
		return opttime;
	}
	public void setOpttime(String opttime) {
		this.opttime = opttime;
	}
	public String getOptdoctor() {
		return optdoctor;
	}
	public void setOptdoctor(String optdoctor) {
		this.optdoctor = optdoctor;
	}
	public String getOptprice() {
		return optprice;
	}
	public void setOptprice(String optprice) {
		this.optprice = optprice;
	}
	public List<String> getImgList() {
		return imgList;
	}
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public List<String> getRimgList() {
		return rimgList;
	}
	public void setRimgList(List<String> rimgList) {
		this.rimgList = rimgList;
	}
	public String getOptday() {
		return optday;
	}
	public void setOptday(String optday) {
		this.optday = optday;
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
	public String getOpthid() {
		return opthid;
	}
	public void setOpthid(String opthid) {
		this.opthid = opthid;
	}


	
	
	/**
	 * Returns null for a null object. The response must carry a "blog" object, because its
	 * fields are read without a null check. Every string field defaults to "" when
	 * its key is absent. Every list or object field stays null when its source is missing or
	 * empty.
	 */
	public static DiarySurgeryDetailInfo parse(JSONObject object){
		
		DiarySurgeryDetailInfo mInfo = null;
		if (object == null) {
			return mInfo;
		}
		mInfo = new DiarySurgeryDetailInfo();
		
		JSONObject userinfo = object.optJSONObject("userinfo");
		if (userinfo == null) {
			userinfo = new JSONObject();
		}
			mInfo.setUname(userinfo.optString("uname", ""));
			mInfo.setHeadurl(userinfo.optString("headurl", ""));
			mInfo.setSex(userinfo.optString("sex", ""));
			mInfo.setProvince(userinfo.optString("province", ""));
			mInfo.setAttention(userinfo.optString("attention", ""));
			mInfo.setVip(userinfo.optString("vip", ""));
			mInfo.setReport(userinfo.optString("report", ""));
			mInfo.setIsAbroad(userinfo.optString("isAbroad", ""));
		
		// The blog object supplies the identity, hospital, price and counter fields; every key
		// falls back to "".
		JSONObject blog = object.optJSONObject("blog");
			mInfo.setBid(blog.optString("id", ""));
			mInfo.setUid(blog.optString("uid", ""));
			// hid takes the blog's "opthid" value, which is separate from the root-level opthid
			// stored below.
			mInfo.setHid(blog.optString("opthid", ""));
			mInfo.setUsertype(blog.optString("usertype", ""));
			mInfo.setBlogName(blog.optString("blogname", ""));
			mInfo.setSubname(blog.optString("subname", ""));
			mInfo.setOpthospital(blog.optString("opthospital", ""));
			mInfo.setOptvip(blog.optString("optvip", ""));
			mInfo.setOpttime(blog.optString("opttime", ""));
			mInfo.setOptdoctor(blog.optString("optdoctor", ""));
			mInfo.setOptprice(blog.optString("optprice", ""));
			
			// The three counters come from the blog's "rcount", "zcount" and "comment" keys,
			// stored as strings without numeric conversion.
			mInfo.setLookNum(blog.optString("rcount", ""));//看
			mInfo.setFavourNum(blog.optString("zcount", ""));//赞
			mInfo.setCommentNum(blog.optString("comment", ""));//评
			mInfo.setDescription(object.optString("description", ""));
			mInfo.setOpthid(object.optString("opthid", ""));
			
		// blog is non-null here, so the call returns a list, possibly empty; an empty list is not
		// stored, which leaves imgList null.
		List<String> imgList = parseImageList(blog);
		if (imgList != null && !imgList.isEmpty()) {
				mInfo.setImgList(imgList);
			}
		
		// parseList never returns null, so the non-empty check alone decides whether itemList
		// stays null.
		List<DiarySurgeryDetailInfo> itemList = parseList(object);
		if (itemList != null && !itemList.isEmpty()) {
			mInfo.setItemList(itemList);
		}
		
		JSONObject fenxiang = object.optJSONObject("fenxiang");
		// Share.parseNew is called even when "fenxiang" is absent, and the result is stored only
		// when it is non-null.
		Share share = Share.parseNew(fenxiang);
		if (share != null) {
			mInfo.setShare(share);
		}
		
			//相似帖子
		JSONObject sameblogs = object.optJSONObject("sameblogs");
		if (sameblogs != null) {
			mInfo.setSameBlogsCount(sameblogs.optString("count", ""));
			
			List<DiarySurgeryDetailInfo> sameList = parseBlogList(sameblogs);
			if (sameList != null && !sameList.isEmpty()) {
				mInfo.setItemBlogList(sameList);
			}
		}
		
		JSONObject yyhd = object.optJSONObject("yyhd");
		// The parse call runs even when "yyhd" is absent, and privilegeInfo is assigned only for a
		// non-null result.
		IndexPrivilegeInfo privilegeInfo = IndexPrivilegeInfo.parse(yyhd);
		if (privilegeInfo != null) {
			mInfo.privilegeInfo = privilegeInfo;
		}
		
		
		return mInfo;
	
	}
	
	/**
	 * Returns null only for a null object. Otherwise it returns a new list holding each "img"
	 * element converted with optString, in order, and that list is empty when "img" is missing, is
	 * not an array or has no elements.
	 */
	public static List<String> parseImageList(JSONObject object) {

		List<String> mList = null;
		if (object == null) {
			return mList;
		}
		mList = new ArrayList<String>();
		JSONArray array = object.optJSONArray("img");
		if (array != null && array.length() > 0) {
			final int length = array.length();
			for (int i = 0; i < length; i++) {

				String mInfo = array.optString(i);
				mList.add(mInfo);
			}
			return mList;
		}
		return mList;
	}
	
	/**
	 * Needs a non-null object, because optJSONArray is called on it directly. The result is never
	 * null: it is empty when "data" is missing or empty, and an element that is not a JSON object
	 * becomes a null entry, since parseItem returns null for it.
	 */
	public static List<DiarySurgeryDetailInfo> parseList(JSONObject object) {

		List<DiarySurgeryDetailInfo> mList = new ArrayList<DiarySurgeryDetailInfo>();
		 
		JSONArray array = object.optJSONArray("data");
		if (array != null && array.length() > 0) {
			final int length = array.length();
			for (int i = 0; i < length; i++) {

				DiarySurgeryDetailInfo mInfo = parseItem(array.optJSONObject(i));
				mList.add(mInfo);
			}
			return mList;
		}
		return mList;
	}
	
	
	
	
	
	/**
	 * Follows the same rules as parseList but reads the "sameblog" array through parseBlogItem.
	 * The caller passes the "sameblogs" object, so the key here is singular.
	 */
	public static List<DiarySurgeryDetailInfo> parseBlogList(JSONObject object) {

		List<DiarySurgeryDetailInfo> mList = new ArrayList<DiarySurgeryDetailInfo>();
		 
		JSONArray array = object.optJSONArray("sameblog");
		if (array != null && array.length() > 0) {
			final int length = array.length();
			for (int i = 0; i < length; i++) {

				DiarySurgeryDetailInfo mInfo = parseBlogItem(array.optJSONObject(i));
				mList.add(mInfo);
			}
			return mList;
		}
		return mList;
	}
	
	/**
	 * Fills only the four same-group fields, each defaulting to "", and returns null for a null
	 * object.
	 */
	public static DiarySurgeryDetailInfo parseBlogItem(JSONObject object) {
		 DiarySurgeryDetailInfo mInfo  = null;
		 if (object == null) {
			return mInfo;
		}
		 
		 mInfo = new  DiarySurgeryDetailInfo();
		 
		 mInfo.setSameBlogsId(object.optString("id", ""));
		 mInfo.setSameBlogsFm(object.optString("fm", ""));
		 mInfo.setSameComment(object.optString("comment", ""));
		 mInfo.setSameBlogsZcount(object.optString("zcount", ""));
		 
		 
		
		return mInfo;
	}
	
	
	/**
	 * Builds one diary entry from its id, text, pictures, recovery ratings, time and counters,
	 * each string defaulting to "". It returns null for a null object.
	 */
	public static DiarySurgeryDetailInfo parseItem(JSONObject object){
		 DiarySurgeryDetailInfo mInfo  = null;
		 if (object == null) {
			return mInfo;
		}
		 
		 mInfo = new  DiarySurgeryDetailInfo();
		 
		 mInfo.setRid(object.optString("id", ""));
		 mInfo.setDescription(object.optString("description", ""));
		 // object is non-null here, so the list is never null; an empty list is not stored, which
		 // leaves rimgList null.
		 List<String> imgList = parseImageList(object);
		 if (imgList != null && !imgList.isEmpty()) {
			 mInfo.setRimgList(imgList);
		 
		 }
		 mInfo.setOptday(object.optString("optday", ""));
		 mInfo.setSatisfied(object.optString("satisfied", ""));
		 mInfo.setSwelling(object.optString("swelling", ""));
		 mInfo.setPain(object.optString("pain", ""));
		 mInfo.setScar(object.optString("scar", ""));
		 mInfo.setCtime(object.optString("ctime", ""));
		 mInfo.setRcount(object.optString("rcount", ""));
		 mInfo.setLcount(object.optString("lcount", ""));
		 mInfo.setComment(object.optString("comment", ""));
	
		 // The entry's "zan" value is stored as isFavour, with no conversion to a boolean.
		 mInfo.setIsFavour(object.optString("zan", ""));
		 
		return mInfo;
	}
	 
	 
	 
}
