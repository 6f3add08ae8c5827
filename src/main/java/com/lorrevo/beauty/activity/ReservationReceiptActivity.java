/*
 * Shows a hospital receipt built from four string extras: hospital name, contact mobile, visit
 * time and address. An empty extra leaves the layout's default text in that field, and the visit
 * time is parsed as a long and formatted as a date. The screen reports resume and pause to the
 * analytics agent, and the back button closes it.
 */
package com.lorrevo.beauty.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorrevo.beauty.util.TimeUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 功能描述：医院回执
 */
public class ReservationReceiptActivity extends Activity implements View.OnClickListener {
    private TextView tv_receive_hospital, tv_receive_mobile, tv_come_visit_time;
    TextView tvAddress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_receipt);
        ImageButton title_bar_left = (ImageButton) findViewById(R.id.title_bar_left);
        title_bar_left.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) findViewById(R.id.tv_title_name);
        titleText.setText(R.string.hospital_receipt);
        tv_receive_hospital = (TextView) findViewById(R.id.tv_receive_hospital);
        tv_receive_mobile = (TextView) findViewById(R.id.tv_receive_mobile);
        tv_come_visit_time = (TextView) findViewById(R.id.tv_come_visit_time);
        tvAddress = (TextView) findViewById(R.id.tv_receipt_address);
        Intent intent = getIntent();
        // These keys must match the ones ReservationDetailsActivity puts on its intent.
        String reveiveHospital = intent.getStringExtra("receive_hospital");
        String reveiveMobile = intent.getStringExtra("receive_mobile");
        String reservationTime = intent.getStringExtra("come_visit_time");
        String hospitalAddress = intent.getStringExtra("hospital_address");
        // A null or empty extra keeps the text from the layout.
        if (!TextUtils.isEmpty(reveiveHospital)) {
            tv_receive_hospital.setText(reveiveHospital);
        }
        if (!TextUtils.isEmpty(reveiveMobile)) {
            tv_receive_mobile.setText(reveiveMobile);
        }
        if (!TextUtils.isEmpty(hospitalAddress)) {
            tvAddress.setText(hospitalAddress);
        }
        // "" and "0" mean there is no visit time, so the placeholder text stays.
        if(!"".equals(reservationTime) && !"0".equals(reservationTime)){
            String time = "" + TimeUtils.getTime(Long.parseLong(reservationTime), "yyyy-MM-dd");
            tv_come_visit_time.setText(time+"");
        }
        title_bar_left.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The analytics agent needs this call paired with the onPause call below to measure the
        // session.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left:
                // The back button only closes this screen and sends no result.
                finish();
                break;

            default:
                break;
        }
    }
}
