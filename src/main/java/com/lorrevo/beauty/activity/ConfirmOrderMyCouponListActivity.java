/*
 * Lists the user's cashback coupons for the activity identified by hdid and sends the tapped
 * coupon back to the caller. onCreate reads hdid and the current couponId from the intent, wraps
 * mList in the adapter and fires a single request through ActionAPI. The handler parses the reply
 * with MyCouponBean.parse, keeps the parsed bean's guide URL and appends its coupon list to mList.
 * The right button opens that guide in WebViewActivity. Tapping an item returns its couponId and
 * value through setResult and finishes.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.CouponListAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.MyCouponBean;
import com.lorrevo.beauty.net.api.ActionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class ConfirmOrderMyCouponListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    private ListView lvMyCoupon;//返现券
    private CouponListAdapter mCouponListAdapter;
    private ArrayList<MyCouponBean> mList;
    /**
     * Passed with the user id to the coupon request.
     */
    private String hdid;
    /**
     * Handed to the adapter together with the list.
     */
    private int mCouponId;
    ActionAPI mActionAPI;

    private String guide;
    MyCouponBean info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hdid = getIntent().getStringExtra("hdid");
        // The "couponId" extra must be a decimal string; Integer.parseInt throws on null or
        // non-numeric text before the layout is set.
        mCouponId = Integer.parseInt(getIntent().getStringExtra("couponId"));
        setContentView(R.layout.activity_confirm_order_my_coupon_list);
        initView();
    }

    private void initView() {
        showTitle("我的返现券");
        showBackBtn(true);
        showRightBtn("使用说明");
        lvMyCoupon = (ListView) findViewById(R.id.lv_my_coupon_list);
        mList = new ArrayList<MyCouponBean>();
        // The adapter keeps the mList reference, so appending to mList and calling
        // notifyDataSetChanged updates the rows.
        mCouponListAdapter =  new CouponListAdapter(this, mList, mCouponId);
        lvMyCoupon.setAdapter(mCouponListAdapter);

        mActionAPI = new ActionAPI(this);
        btnRight.setOnClickListener(this);
        lvMyCoupon.setOnItemClickListener(this);

        requestData();
    }


    /**
     * 1 is the value the handler's case matches.
     */
    private void requestData() {
        if(mActionAPI != null) {
            mActionAPI.requestMyCoupon(user.id, hdid, 1, handler);
        }
    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String result = (String) msg.obj;
                    if(!TextUtils.isEmpty(result)) {
                        try {
                            JSONObject json = new JSONObject(result);
                            // A missing "status" defaults to "0" and shows the failure toast.
                            String status = json.optString("status", "0");
                            if ("1".equals(status)) {
                                MyCouponBean parse = MyCouponBean.parse(json);
                                if (parse != null) {
                                    info = parse;
                                    // guide is set only after a successful parse, so until then it
                                    // stays null.
                                    guide = info.getGuide();
                                    List<MyCouponBean> tempList = parse.getCouponList();
                                    if (tempList == null || tempList.isEmpty()) {
                                        showNoDataView(true);
                                    } else {
                                        showNoDataView(false);
                                        // Items are appended, not replaced; requestData is called
                                        // only once, from initView, so the list is filled once.
                                        mList.addAll(tempList);
                                        mCouponListAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(ConfirmOrderMyCouponListActivity.this, R.string.request_failed_hint);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unlike an empty body or a bad status, a parse error is also logged
                            // before the same toast.
                            ToastUtils.showShort(ConfirmOrderMyCouponListActivity.this, R.string.request_failed_hint);
                        }
                    } else {
                        ToastUtils.showShort(ConfirmOrderMyCouponListActivity.this, R.string.request_failed_hint);
                    }
                    break;
                default:
                    break;
            }
            // The loading view is hidden after any message, whether it succeeded or failed.
            showLoadView(false);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                CommonUtils.addClickStatistics(this, "vouchers_instructions");
                Intent intent = new Intent(this, WebViewActivity.class);
                // If the reply has not yet arrived or failed, guide is null here.
                intent.putExtra("url", guide);
                intent.putExtra("title", "使用说明");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CommonUtils.addClickStatistics(this, "my_vouchers");
        // The cast assumes the adapter's getItem returns MyCouponBean objects.
        MyCouponBean mMyCouponBean = (MyCouponBean) parent.getItemAtPosition(position);
        if(mMyCouponBean != null){
            Intent intent = new Intent(this, ConfirmOrderActivity.class);
            intent.putExtra("couponId", mMyCouponBean.getCouponId());
            intent.putExtra("value", mMyCouponBean.getValue());
            // The caller receives couponId and value as extras, with RESULT_CANCELED as the result
            // code.
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }
}
