/*
 * Shows the details of one reservation and lets the user remind the agency about it. onCreate
 * reads the reservationId extra, binds the views, registers the click listeners and then asks
 * ReservationAPI for the details. The shared handler takes each reply: message 1 parses the
 * details into the info field and fills the views through setData, and message 35 reports the
 * result of the remind request started from the right button. The info field links the handler and
 * onClick, so the receipt link does nothing and the sign link passes empty hospital values until a
 * details reply has been parsed. After every message the handler hides the load view and any open
 * dialog.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.HospitalCollect;
import com.lorrevo.beauty.models.Reservation;
import com.lorrevo.beauty.net.api.GiftTaskAPI;
import com.lorrevo.beauty.net.api.ReservationAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.TextUtil;
import com.lorrevo.beauty.util.TimeUtils;
import com.lorrevo.beauty.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：预约详情
 */
@SuppressLint("HandlerLeak")
public class ReservationDetailsActivity extends BaseActivity implements View.OnClickListener{
    
    TextView  tvStatus, tvHospitalName, tvReservationTime, tvName,  tvSex, tvAge,  tvTel, tvProject, tvOpinion, tvReceipt;
    TextView  tvCity, tvSign, tvService, tvSubmitTime;
    /**
     * These rows are hidden as a whole when their value is missing, so no empty label is left on
     * screen.
     */
    LinearLayout  llAge, llProject, llOpinion;
    
    ReservationAPI mReservationAPI;
    GiftTaskAPI  mGiftTaskAPI;
    
    /**
     * Comes from the launching intent and is used by both the details request and the remind
     * request.
     */
    String  reservationId;
    
    /**
     * Holds the last reservation parsed from a details reply. It stays null until the first good
     * reply, and a later reply that fails to parse keeps the earlier value.
     */
    Reservation  info;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_details);
        
        // A missing extra leaves this null, and the null is passed unchanged to both requests.
        reservationId = getIntent().getStringExtra("reservationId");
        
        initView();
    }
    
    private void initView() {
        showTitle("预约详情");
        showBackBtn(true);
        // The right button's label is set later by setRemindStatus, once the details have arrived.
        showRightBtn("");
        // Stays shown until the handler finishes with its first message, whatever that message is.
        showLoadView(true);
        
        tvStatus = (TextView) findViewById(R.id.tv_reservation_details_status);
        tvHospitalName = (TextView) findViewById(R.id.tv_reservation_details_hospital_name);
        tvReservationTime = (TextView) findViewById(R.id.tv_reservation_details_reservation_time);
        
        tvName = (TextView) findViewById(R.id.tv_reservation_details_name);
        tvSex = (TextView) findViewById(R.id.tv_reservation_details_sex);
        tvAge = (TextView) findViewById(R.id.tv_reservation_details_age);
        llAge = (LinearLayout) findViewById(R.id.ll_reservation_details_age);
        tvTel = (TextView) findViewById(R.id.tv_reservation_details_tel);
        
        tvCity = (TextView) findViewById(R.id.tv_reservation_details_city);
        tvProject = (TextView) findViewById(R.id.tv_reservation_details_project);
        llProject = (LinearLayout) findViewById(R.id.ll_reservation_details_project);
        tvOpinion = (TextView) findViewById(R.id.tv_reservation_details_opinion);
        llOpinion = (LinearLayout) findViewById(R.id.ll_reservation_details_opinion);
        
        tvReceipt = (TextView) findViewById(R.id.tv_reservation_hospital_receipt);
        tvSign = (TextView) findViewById(R.id.tv_reservation_hospital_sign);
        tvService = (TextView) findViewById(R.id.tv_reservation_hospital_service);
        
        tvSubmitTime = (TextView) findViewById(R.id.tv_reservation_details_submit);
        
        mReservationAPI = new ReservationAPI(this);
        mGiftTaskAPI = new GiftTaskAPI(this);
        
        //event.
        btnRight.setOnClickListener(this);
        tvReceipt.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        tvService.setOnClickListener(this);
        
        initData();
        
        // Runs after the listeners are set, so a fast reply finds the views already bound.
        requestData();
    }
    
    private void initData(){
        
        // The markup lets Html.fromHtml draw the number 50 in its own colour inside the sign-in
        // text.
        String signStr = "<html>签到送 <font color='#ff85a4'>50</font>优美币</html>";
        
        tvSign.setText(Html.fromHtml(signStr));
    }
    
    
    private void requestData(){
        // The reply is handled by case 1 of the handler below; user comes from BaseActivity.
        mReservationAPI.requestDetails(reservationId, user.id, 1, handler);
    }
    
    /**
     * A null reservation leaves every view as it is.
     */
    private void setData(Reservation info){
        if(info != null){
            
            setRemindStatus(info, tvStatus);
            
            setHospitalData(info.hospital);
            
            // createTime arrives as a numeric string, is parsed as a long and is formatted as a
            // date only, under the consultation-time label.
            String reservationTime = "" + TimeUtils.getTime(Long.parseLong(info.createTime), "yyyy-MM-dd");
            tvReservationTime.setText("面诊时间：" + reservationTime);
            
            tvName.setText(info.userName != null ? info.userName : "");
            // Only the value 1 shows male; every other value, 0 included, shows female.
            if(info.userSex == 1){
                tvSex.setText("男");
            }else{
                tvSex.setText("女");
            }
            // An age of 0 or -1 means unknown and hides the row; an age of 28 shows the row with
            // the text "28".
            if(info.userAge == 0 || info.userAge == -1){
                llAge.setVisibility(View.GONE);
            }else{
                llAge.setVisibility(View.VISIBLE);
                tvAge.setText("" + info.userAge);
            }
            tvTel.setText(info.userMobile != null ? info.userMobile : "");
            
            tvCity.setText(info.province+" "+info.city);
            
            // A null projectType and an empty one are handled the same way: both hide the project
            // row.
            String projectType = "";
            if(info.projectType != null){
                projectType = info.projectType;
            }
            if("".equals(projectType)){
                llProject.setVisibility(View.GONE);
            }else{
                llProject.setVisibility(View.VISIBLE);
                tvProject.setText(projectType);
            }
            
            // The remark follows the same rule: null or empty hides the opinion row.
            String remark = "";
            if(info.remark != null){
                remark = info.remark;
            }
            if("".equals(remark)){
                llOpinion.setVisibility(View.GONE);
            }else{
                llOpinion.setVisibility(View.VISIBLE);
                tvOpinion.setText(remark);
            }
            
            // submitTime is parsed the same way as createTime, but is shown with hours and minutes
            // and the suffix 提交.
            String time = "" + TimeUtils.getTime(Long.parseLong(info.submitTime), "yyyy-MM-dd HH:mm");
            tvSubmitTime.setText(time + " 提交");
        }
    }
    
    /**
     * Maps the status code to a label and a badge background on tv. The right button is made
     * visible only for codes 0, 1 and 2; the other cases leave its visibility unchanged. Codes
     * that are not listed, such as 6, fall to default and change neither the text nor the
     * background.
     */
    private void setRemindStatus(Reservation info, TextView tv){
        btnRight.setText("提醒机构");
        switch(info.status){
        case 0:  //已预约
            btnRight.setVisibility(View.VISIBLE);
            tv.setText("已预约");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_zero));
            break;
        case 1:  //预约成功
            btnRight.setVisibility(View.VISIBLE);
            tv.setText("预约成功");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_one));
            break;
        case 2:  //面诊成功
            btnRight.setVisibility(View.VISIBLE);
            tv.setText("面诊成功");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_two));
            break;
        case 3:  //爽约
            tv.setText("客户爽约");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_three));
            break;
        case 4:  //预约失败
            tv.setText("预约失败");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_four));
            break;
        case 5:  //手术通过
            tv.setText("手术通过");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_five));
            break;
        case 7:  //手术未通过
            tv.setText("手术未通过");
            tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_my_reservation_seven));
            break;
        default:
            break;
        }
    }   
    
    /**
     * The VIP drawable is attached when isVip is 1. Otherwise all drawables are set to 0, which
     * clears any badge a previous call left on the view.
     */
    private void setHospitalData(HospitalCollect info){
        if(info != null){
            tvHospitalName.setText(info.name != null ? info.name :  "");
            
            if(info.isVip == 1) {
                TextUtil.setTextCompoundDrawables(this, tvHospitalName, 0, 0, 0, R.drawable.iv_hospital_vip);
            }else {
                TextUtil.setTextCompoundDrawables(this, tvHospitalName, 0, 0, 0, 0);
            }
        }
    }
    

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
        case R.id.tv_reservation_hospital_receipt:
            // Nothing happens until a details reply has filled info.
            if(info != null){
                //添加统计
                CommonUtils.addClickStatistics(this, "Agency_receipt");
                Intent receiptIntent = new Intent(this, ReservationReceiptActivity.class);
                // The visit-time extra is the raw createTime string; the receipt screen formats it
                // itself.
                receiptIntent.putExtra("receive_hospital", info.hospital != null ? ""+info.hospital.name : "");
                receiptIntent.putExtra("receive_mobile", info.receiveMobile);
                receiptIntent.putExtra("come_visit_time", info.createTime);
                receiptIntent.putExtra("hospital_address", info.receiveAddress);
                startActivity(receiptIntent);
            }
            break;
        case R.id.tv_reservation_hospital_sign:
            //添加统计
            CommonUtils.addClickStatistics(this, "appoint_Sign");
            Intent friendIntent = new Intent(this, FriendPictureActivity.class);
            // This link works before the details load and then passes empty hospital id and name.
            friendIntent.putExtra("hospitalId", info != null && info.hospital != null ? info.hospital.id : "");
            friendIntent.putExtra("hospitalName", info != null && info.hospital != null ? info.hospital.name : "");
            startActivity(friendIntent);
            break;
        case R.id.tv_reservation_hospital_service:
            //添加统计
            CommonUtils.addClickStatistics(this, "appoint_artificial");
            Intent spitslotIntent = new Intent(this, PrivateLetterDetailsActivity.class);
            // The private-letter screen is opened with the fixed relation id "0".
            spitslotIntent.putExtra("relationId", "0");
            startActivity(spitslotIntent);
            break;
        case R.id.btn_right:
            //添加统计
            CommonUtils.addClickStatistics(this, "appoint_remind");
            requestRemindCheck();
            break;
        default:
            break;
        }
    }
    
    private void requestRemindCheck(){
        // The dialog is shown only if it exists and is not already showing; the handler dismisses
        // it when a reply arrives.
        if(dialog != null && !dialog.isShowing()){
            dialog.setDialogTitle("提醒中...");
            dialog.show();
        }
        if(mGiftTaskAPI != null) {
            // Request code 35 matches case 35 in the handler, which reports the outcome.
            mGiftTaskAPI.requestSurgeryRemindCheck(user.id, reservationId, "1", 35, handler);
        }
    }
    
    /**
     * Runs on the looper of the thread that builds the activity, so it can update views. Both the
     * details reply and the remind reply come here.
     */
    Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            
            switch (msg.what) {
            case 1:
                String response = (String)msg.obj;
                if(response != null && !"".equals(response)){
                    try{
                        JSONObject  jsonObject = new JSONObject(response);
                        // A reply with status 1 is parsed; any other status, a missing status
                        // included (it defaults to 0), shows the load-failed toast.
                        if(jsonObject.optInt("status", 0) == 1){
                            JSONObject  dataObj = jsonObject.optJSONObject("data");
                            Reservation  tempInfo = Reservation.parse(dataObj);
                            // If parsing returns null, the reply is dropped with no toast and info
                            // keeps its earlier value.
                            if(tempInfo != null){
                                info = tempInfo;
                                setData(info);
                            }
                        }else{
                            ToastUtils.showShort(ReservationDetailsActivity.this, R.string.load_failed);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(ReservationDetailsActivity.this, R.string.load_failed);
                    }   
                    
                }else{
                    ToastUtils.showShort(ReservationDetailsActivity.this, R.string.load_failed);
                }
                break;
            case 35:
                String remind = (String)msg.obj;
                
                if(remind != null && !"".equals(remind)){
                    try{
                        JSONObject  dataObj = new JSONObject(remind);
                        // optString turns a numeric status 1 into the string "1", so a status sent
                        // as a number and one sent as a string are both accepted.
                        String status  = dataObj.optString("status","0");
                        if("1".equals(status)){
                            ToastUtils.showShort(ReservationDetailsActivity.this, "已发送提醒,请耐心等待");
                        }else{
                            ToastUtils.showShort(ReservationDetailsActivity.this, R.string.request_failed_hint);
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtils.showShort(ReservationDetailsActivity.this, R.string.request_failed_hint);
                    }   
                    
                }else{
                    ToastUtils.showShort(ReservationDetailsActivity.this, R.string.request_failed_hint);
                }
                break;
            default:
                break;
            }
            // Runs after every message, unknown codes included, so the load view and the dialog
            // never stay open once a reply arrives.
            showLoadView(false);
            
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        };
    };

}
