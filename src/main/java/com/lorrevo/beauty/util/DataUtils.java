/*
 * Static helpers for several screens: they build fixed lists of fourteen beauty-treatment
 * categories, mark where a new day starts in a list of travel details, pick a random slogan, read
 * nicknames from a JSON reply, and copy privilege data between the index-item model and the detail
 * model. Every category builder lists the same fourteen categories in the same order, with type
 * codes "1" to "14", so lists built for different screens match by position and by type. The only
 * shared state is the public static slogan array; the methods do not depend on one another or on
 * call order.
 */
package com.lorrevo.beauty.util;

import android.content.Context;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.models.HobbyCardInfo;
import com.lorrevo.beauty.models.HobbyCardInfoCentre;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.IndexPrivilegeInfo;
import com.lorrevo.beauty.models.ListViewInfo;
import com.lorrevo.beauty.models.PlasticProjectInfo;
import com.lorrevo.beauty.models.PrivilegeDetailBean;
import com.lorrevo.beauty.models.TravelDetailsInfo;
import com.lorrevo.beauty.models.TravelLabelInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use the methods directly and no instance ever carries
 * state between calls.
 */
public class DataUtils {

    /**
     * Slogan pool for getRandomLanguage, which builds its index from Math.random() times 5, so the
     * array length and that constant must change together. The array is public and not final, so
     * any caller can replace it or edit its entries.
     */
    public static String[] str = {"据说把手机倒过来摇能中大奖哦", "据扯,原地转三圈可以提升中奖率,试试?", "据有关部门统计,手机拿到头顶摇中奖率最高", "还没中大奖?换只手试试吧", "做人是要讲运气滴,别着急,多玩几把"};

    /* 每个新日期的第一项标记为显示日期 */
    public static List<TravelDetailsInfo> changeTravelDetailsInfoList(
            List<TravelDetailsInfo> tdList) {
        // A null or empty list is returned unchanged; otherwise items are flagged in place and the
        // same list instance is returned, so the caller's list is modified.
        if (tdList == null || tdList.isEmpty()) return tdList;
        String tempDate = "";
        for (int i = 0; i < tdList.size(); i++) {
            TravelDetailsInfo info = tdList.get(i);
            if (info != null) {
                // Items without a timestamp are skipped and do not update tempDate, so the next
                // dated item is compared with the last dated one before the gap.
                if (info.getItemDate() == null || "".equals(info.getItemDate())) continue;
                // The stored date is parsed as a long, so non-numeric text throws
                // NumberFormatException, which this method does not catch; formatting to a day
                // string makes two times on the same day compare as equal.
                String itemDate = TimeUtils.getTime(Long.parseLong(info.getItemDate()), "yyyy-MM-dd");
                if (itemDate == null || "".equals(itemDate)) continue;
                // Each date is compared only with the previous flagged date, not with every date
                // seen, so the list should already be in date order; for days A, A, B, A the flags
                // land on items 0, 2 and 3.
                if (!"".equals(tempDate) && tempDate.equals(itemDate)) continue;
                else {
                    tempDate = itemDate;
                    // Only sets the flag to "1" and never clears it, so an item already flagged by
                    // an earlier pass keeps the flag even if it now repeats the day before it.
                    info.setItemIsShowDate("1");
                }
            }
        }
        return tdList;
    }

    /**
     * Builds a new list on every call, so callers may change it freely; each entry pairs a display
     * title with its category code.
     */
    public static List<ListViewInfo> getProjectTypeList() {
        List<ListViewInfo> mList = new ArrayList<ListViewInfo>();
        // The single variable is reassigned to a new object before each add, so every list entry
        // is a separate object.
        ListViewInfo info = null;

        info = new ListViewInfo();
        info.setTitle("眼部");
        info.setType("1");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("面部轮廓");
        info.setType("2");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("鼻部");
        info.setType("3");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("口唇");
        info.setType("4");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("耳部");
        info.setType("5");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("胸部");
        info.setType("6");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("私密");
        info.setType("7");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("皮肤美容");
        info.setType("8");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("减肥塑形");
        info.setType("9");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("毛发移植");
        info.setType("10");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("除皱");
        info.setType("11");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("注射美容");
        info.setType("12");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("激光美容");
        info.setType("13");
        mList.add(info);

        info = new ListViewInfo();
        info.setTitle("口腔美容");
        info.setType("14");
        mList.add(info);

        return mList;
    }

    /**
     * Same fourteen categories and codes as getProjectTypeList, stored as name instead of title;
     * when a category is added, every builder in this class needs the same entry to keep the codes
     * aligned across screens.
     */
    public static List<TravelLabelInfo> getTravelLabelInfoList() {
        List<TravelLabelInfo> mList = new ArrayList<TravelLabelInfo>();
        TravelLabelInfo info = null;

        info = new TravelLabelInfo();
        info.setName("眼部");
        info.setType("1");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("面部轮廓");
        info.setType("2");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("鼻部");
        info.setType("3");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("口唇");
        info.setType("4");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("耳部");
        info.setType("5");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("胸部");
        info.setType("6");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("私密");
        info.setType("7");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("皮肤美容");
        info.setType("8");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("减肥塑形");
        info.setType("9");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("毛发移植");
        info.setType("10");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("除皱");
        info.setType("11");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("注射美容");
        info.setType("12");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("激光美容");
        info.setType("13");
        mList.add(info);

        info = new TravelLabelInfo();
        info.setName("口腔美容");
        info.setType("14");
        mList.add(info);

        return mList;
    }

    /**
     * Third copy of the category table, for the top hobby cards; entries start with only name and
     * type set.
     */
    public static List<HobbyCardInfo> getHobbyCardInfoTop() {
        List<HobbyCardInfo> mList = new ArrayList<HobbyCardInfo>();
        HobbyCardInfo info = null;

        info = new HobbyCardInfo();
        info.setName("眼部");
        info.setType("1");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("面部轮廓");
        info.setType("2");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("鼻部");
        info.setType("3");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("口唇");
        info.setType("4");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("耳部");
        info.setType("5");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("胸部");
        info.setType("6");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("私密");
        info.setType("7");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("皮肤美容");
        info.setType("8");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("减肥塑形");
        info.setType("9");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("毛发移植");
        info.setType("10");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("除皱");
        info.setType("11");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("注射美容");
        info.setType("12");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("激光美容");
        info.setType("13");
        mList.add(info);

        info = new HobbyCardInfo();
        info.setName("口腔美容");
        info.setType("14");
        mList.add(info);

        return mList;
    }

    /**
     * Fourth copy of the category table, for the middle hobby cards, in the same order and with
     * the same codes as the others.
     */
    public static List<HobbyCardInfoCentre> getHobbyCardInfoCentre() {
        List<HobbyCardInfoCentre> mList = new ArrayList<HobbyCardInfoCentre>();
        HobbyCardInfoCentre info = null;

        info = new HobbyCardInfoCentre();
        info.setName("眼部");
        info.setType("1");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("面部轮廓");
        info.setType("2");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("鼻部");
        info.setType("3");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("口唇");
        info.setType("4");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("耳部");
        info.setType("5");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("胸部");
        info.setType("6");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("私密");
        info.setType("7");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("皮肤美容");
        info.setType("8");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("减肥塑形");
        info.setType("9");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("毛发移植");
        info.setType("10");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("除皱");
        info.setType("11");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("注射美容");
        info.setType("12");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("激光美容");
        info.setType("13");
        mList.add(info);

        info = new HobbyCardInfoCentre();
        info.setName("口腔美容");
        info.setType("14");
        mList.add(info);

        return mList;
    }

    /**
     * Like the other builders, but each entry also gets a space-separated string of sub-treatments
     * and an icon; mContext must be non-null, because each call loads fourteen drawables from its
     * resources.
     */
    public static List<PlasticProjectInfo> getPlasticProjectList(Context mContext) {
        List<PlasticProjectInfo> mList = new ArrayList<PlasticProjectInfo>();
        PlasticProjectInfo info = null;
        info = new PlasticProjectInfo();
        info.setTitle("眼部");
        info.setType("1");
        info.setContent("去眼袋  割双眼皮  去黑眼圈  开眼角  肿眼泡手术  纹眼线  纹眉  切眉  上眼皮松弛  卧蚕手术");
        // A new Drawable is loaded for each entry on every call, so lists built by separate calls
        // do not share icon objects.
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_yanbu_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("面部轮廓");
        info.setType("2");
        info.setContent("丰额头  瘦脸  磨骨瘦脸  垫下巴  磨颧骨  减双下巴  丰面颊  丰太阳穴  酒窝成形术  隆眉弓");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_mianbulunkuo_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("鼻部");
        info.setType("3");
        info.setContent("隆鼻  朝天鼻整形  鹰钩鼻  驼峰鼻整形  缩鼻 延长鼻小柱");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_bibu_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("口唇");
        info.setType("4");
        info.setContent("丰唇  纹唇");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_kouchun_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("耳部");
        info.setType("5");
        info.setContent("招风耳整形  杯状耳整形  副耳切除  丰耳垂");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_erbu_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("胸部");
        info.setType("6");
        info.setContent("隆胸  矫正乳房下垂  缩小乳头乳晕");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_xiongbu_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("私密");
        info.setType("7");
        info.setContent("处女膜修复  缩阴 阴茎增大");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_simi_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("皮肤美容");
        info.setType("8");
        info.setContent(
                "脱毛  去妊娠纹  祛斑  治疗狐臭  洗纹身  点痣  嫩肤  去痘疤  美白  祛痘  治疗黄褐斑  去太田痣  去雀斑  红血丝");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_pifumeirong_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("减肥塑形");
        info.setType("9");
        info.setContent(
                "减肥  减肚子  瘦臀  瘦大腿  瘦手臂  瘦小腿  提臀  丰臀  肚脐整形  大脚骨  针灸减肥  抽脂  瘦后背");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_jianfei_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("毛发移植");
        info.setType("10");
        info.setContent("治疗脱发  种睫毛  种植眉毛  种植胡须  植发  阴毛种植");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_maofayizhi_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("除皱");
        info.setType("11");
        info.setContent("除皱  去抬头纹  去鱼尾纹  去法令纹");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_chuzhou_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("注射美容");
        info.setType("12");
        info.setContent("玻尿酸注射  胶原蛋白注射  爱贝芙注射  肉毒素注射  自体脂肪  微针美塑");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_zhushemeirong_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("激光美容");
        info.setType("13");
        info.setContent("激光美容  光子美容  e光美容  射频美容  黑脸娃娃");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_jiguangmeirong_n));
        mList.add(info);

        info = new PlasticProjectInfo();
        info.setTitle("口腔美容");
        info.setType("14");
        info.setContent("牙齿矫正  牙齿美白  美容冠  种植牙  镶牙  补牙");
        info.setImageView(mContext.getResources().getDrawable(R.drawable.ic_type_yachi_n));
        mList.add(info);

        return mList;
    }

    /*
     * 随机抽取一句口号
     * */
    public static String getRandomLanguage() {
        // Math.random() returns a value in [0, 1), and the cast truncates, so the index is 0 to 4;
        // for example 0.87 × 5 = 4.35 becomes 4.
        int indext = (int) (Math.random() * 5);
        return str[indext];
    }

    /*
     * 从 unamearr 中读取昵称列表
     * */
    public static List<String> getChangeNicknameList(JSONObject jsonObject) {
        // Always returns a non-null list; it is empty when the object is null, the "unamearr" key
        // is missing or not an array, or the array is empty.
        List<String> list = new ArrayList<>();
        if (jsonObject == null) return list;
        JSONArray jsonArray = jsonObject.optJSONArray("unamearr");
        if (jsonArray == null || jsonArray.length() <= 0) return list;
        for (int i = 0; i < jsonArray.length(); i++) {
            // optString turns each element into text, so a number such as 12 becomes "12"; every
            // element is added, with no filtering of empty or repeated names.
            String nickname = jsonArray.optString(i);
            list.add(nickname);
        }
        return list;
    }
/*
* 详情页面数据转化为首页数据
* */
    public static IndexPrivilegeInfo getIndexPrivilegeInfo(PrivilegeDetailBean info){
        // A new object is returned even when info is null, in which case none of its fields are
        // set.
        IndexPrivilegeInfo itemInfo = new IndexPrivilegeInfo();
        if (info != null){
            // Any exception, such as a null hospital object, is caught and ignored, so the fields
            // set before it stay filled and the hospital fields remain unset.
            try {
                // Appending "" turns each value into a string, so a null value becomes the literal
                // text "null" rather than staying null.
                itemInfo.setId(info.getId() + "");
                itemInfo.setTitle(info.getTitle() + "");
                itemInfo.setSlimg(info.getSlimg() + "");
                itemInfo.setBtime(info.getBtime() + "");
                itemInfo.setIsOver(info.getIsover() + "");
                itemInfo.setPrice(info.getPrice() + "");
                itemInfo.setNprice(info.getNprice() + "");
                // The hospital id, name, VIP flag and count are read from public fields of the
                // nested HospitalCollect, which must be non-null for these four lines to run.
                itemInfo.setHid(info.getHospitalCollect().id + "");
                itemInfo.setHostitle(info.getHospitalCollect().name + "");
                itemInfo.setIsVip(info.getHospitalCollect().isVip + "");
                itemInfo.setIsCount(info.getHospitalCollect().isCount + "");
            } catch (Exception e) {

            }
        }
        return itemInfo;
    }
    /*
    * 首页图数据转化为详情页面数据
    * */
    public static PrivilegeDetailBean getPrivilegeDetailBean(IndexPrivilegeInfo info){
        // Both objects are always new, so the returned detail never shares a hospital object with
        // anything the caller holds.
        PrivilegeDetailBean detail = new PrivilegeDetailBean();
        HospitalCollect hospital = new HospitalCollect();
        // detail was created just above, so this block always runs; info itself is not checked, so
        // a null info throws NullPointerException at the next line.
        if (detail != null){
            detail.setId(info.getId() + "");
            detail.setTitle(info.getTitle() + "");
            detail.setSlimg(info.getSlimg() + "");
            detail.setBtime(info.getBtime() + "");
            detail.setIsover(info.getIsOver() + "");
            detail.setPrice(info.getPrice() + "");
            // Unlike the other fields, Nprice is copied without appending "", so a null value
            // stays null instead of becoming "null".
            detail.setNprice(info.getNprice());
            hospital.id = info.getHid() + "";
            hospital.name = info.getHospital() + "";
            // A null or empty VIP value becomes 0, and any other value is parsed as an int; "1"
            // gives 1, while non-numeric text throws NumberFormatException, which is not caught
            // here.
            if (info.getIsVip()!=null&&!"".equals(info.getIsVip())){
                hospital.isVip = Integer.parseInt(info.getIsVip());
            }else {
                hospital.isVip = 0;
            }
            // Same rule as the VIP flag: a null or empty count becomes 0, and otherwise the text
            // must parse as an int.
            if (info.getIsCount()!=null&&!"".equals(info.getIsCount())){
                hospital.isCount= Integer.parseInt(info.getIsCount());
            }else {
                hospital.isCount = 0;
            }
            // The hospital is attached only after all its fields are set, so the detail never
            // holds a partly filled hospital.
            detail.setHospitalCollect(hospital);
            // Deposit is passed through unchanged; getIndexPrivilegeInfo does not copy a deposit,
            // so an index item produced by that method carries none back here.
            detail.setDeposit(info.getDeposit());
        }
        return detail;
    }
}
