/*
 * Collects one consultation question aimed at a single hospital: free text, up to three photos
 * taken with the camera or picked from the gallery and then cropped, and the user's profile
 * details, then sends it off. onCreate reads the intent extras and builds the header, the photo
 * row and the photo grid. Photo taps open a bottom popup, which leads to camera or gallery, then
 * to the crop screen, then to showPicture; showPicture appends to mFileList and mPictureList at
 * matching indices, and preview results remove from both. onResume reloads the profile that
 * submission requires. SubmitConsultTask uploads each photo off the main thread, then posts the
 * question with the returned picture names.
 */
package com.lorrevo.beauty.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.UploadPictureListAdapter;
import com.lorrevo.beauty.application.BaseApplication;
import com.lorrevo.beauty.constant.CommonConstants;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.PictureItem;
import com.lorrevo.beauty.models.PushToken;
import com.lorrevo.beauty.net.HttpUtils;
import com.lorrevo.beauty.net.api.QaskAPI;
import com.lorrevo.beauty.prefs.PushTokenKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.LogUtils;
import com.lorrevo.beauty.util.MD5Utils;
import com.lorrevo.beauty.util.TempFile;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.LoadingDialog;
import com.lorrevo.beauty.view.PicturePreviewWindow;
import com.lorrevo.beauty.view.PromptDialog;
import com.lorrevo.beauty.view.SelectDialog;
import com.lorrevo.beauty.view.SelectQaskProjectWindow;
import com.lidroid.xutils.BitmapUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 机构专发咨询
 */
public class HospitalConsultActivity extends BaseActivity implements View.OnClickListener, CommonConstants {
    public HospitalConsultActivity mActivity;
    private LinearLayout head_layout;
    private LinearLayout layout_upload_picture;
    private GridView gv_consult_upload_picture;
    private ImageView head_img;
    private TextView head_title;
    private TextView head_content;
    private String head_type;
    private EditText edit_consult_content;
    private TextView tv_upload_picture_count;
    private BitmapUtils mBitmapUtils;
    private Intent dataIntent;
    private String head_id;
    private String mConsultContent;
    private String mLocationXY;
    private String mProvince;
    private PopupWindow mAddPictureView;
    private Uri mImageUri;
    private String mPictureName;
    private ImageView mCurrentImageView;
    /**
     * Row of tappable photo slots in layout_upload_picture; it holds at most MAX_IMAGE_SIZE views,
     * and the last one stays an empty add slot while fewer than three photos are chosen.
     */
    private ArrayList<ImageView> mImageViewList;
    /**
     * Parallel to mPictureList: showPicture appends to both and preview deletion removes the same
     * index from both, so index i of each describes the same photo.
     */
    private ArrayList<File> mFileList = new ArrayList<File>();
    private UploadPictureListAdapter mPictureListAdapter;
    /**
     * Passed to the grid adapter as its picture limit; the initializer can use MAX_IMAGE_SIZE
     * before its declaration because that is a compile-time constant.
     */
    private int mMaxPictureSize = MAX_IMAGE_SIZE;
    private List<PictureItem> mPictureList = new ArrayList<PictureItem>();
    private static final int REQUEST_CODE_PHOTO_ALBUM = 1;
    private static final int REQUEST_CODE_TAKE_PHOTO = 2;
    private static final int REQUEST_CODE_PHOTO_RESULT = 3;
    private static final int REQUEST_CODE_PREVIEW_PICTURE = 4;
    private static final int MAX_IMAGE_SIZE = 3;
    QaskAPI mQaskAPI;
    String sex_str;
    String age_str;
    String location_str;
    TextView tv_qask_question_point;
    LinearLayout llInformation;
    TextView tv_qask_select_project_information;
    TextView tv_qask_select_project_location;
    private String mHospitalId;
    /**
     * Shared with the grid adapter. It handles the hot-project reply requested in initHead and
     * refreshes the photo count after pictures are added or removed.
     */
    public WeakHandler mHandler = new WeakHandler(this) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: // 热门项目数据返回
                    String jsonString = (String) msg.obj;
                    // An empty or null reply skips parsing, but a selector window built by an
                    // earlier reply is still shown below.
                    if (jsonString != null && !"".equals(jsonString)) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            // Status defaults to "0" when missing. Status 3 (duplicate question)
                            // and 4 (sensitive words) each show an information dialog; only status
                            // 1 builds the project selector.
                            String status = jsonObject.optString("status", "0");
                            // score and userscore are taken from the reply whatever the status is.
                            score = jsonObject.optInt("score", 0);
                            userscore = jsonObject.optInt("userscore", 0);
                            if ("3".equals(status)) {
                                SelectDialog selectDialog = new SelectDialog(HospitalConsultActivity.this, R.style.Dialog);
                                selectDialog.setTitle("温馨提示");
                                selectDialog.setMessage("亲，您这是重复的问题，请修改后重新提问哦");

                                selectDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                                selectDialog.create(true, false);
                                selectDialog.show();
                            } else if ("4".equals(status)) {
                                SelectDialog selectDialog = new SelectDialog(HospitalConsultActivity.this, R.style.Dialog);
                                selectDialog.setTitle("温馨提示");
                                selectDialog.setMessage("<html>亲，我们检测到您提交的问题中含有<font color='#ff85a4'>敏感词汇</font>，请重新输入</html>");

                                selectDialog.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        dialog.dismiss();
                                    }
                                });

                                selectDialog.create(true, false);
                                selectDialog.show();
                            } else if ("1".equals(status)) {
                                // The -1 and "" passed here start the selector with no project
                                // chosen; the window is anchored to the project text and its
                                // arrow.
                                mSelectQaskProjectWindow = new SelectQaskProjectWindow(HospitalConsultActivity.this, tvHospitalProject, ivHospitalArrow, -1, "");
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for every case-1 message, so a selector built earlier is re-shown even
                    // when this reply carried an error status.
                    if (mSelectQaskProjectWindow != null) {
                        mSelectQaskProjectWindow.setOnSelectQaskProjectListener(new MyOnSelectQaskProjectListener());
                        mSelectQaskProjectWindow.showWindow(tvHospitalProject, ivHospitalArrow);
                    }
                    break;
                case 4097: // 刷新已上传图片数量提示
                    // Counts mFileList rather than the row views, so the text reads 0/3 to 3/3
                    // whatever the number of empty add slots.
                    tv_upload_picture_count.setText("上传照片（" + mFileList.size() + "/3张）建议：正面+侧面+局部");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    String typeName;
    String titleName;
    String cityId;
    String provinceId;
    SelectQaskProjectWindow mSelectQaskProjectWindow;
    int score;
    int userscore;
    String hospitalType;
    ImageView ivHospitalArrow;
    TextView tvHospitalProject;
    LinearLayout llHospitalTop;
    PicturePreviewWindow mPicturePreviewWindow;
    int projectType;
    String province_str;
    String city_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        // Keeps the soft keyboard hidden when the screen opens, even though the layout starts with
        // a text field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_multi_consult);
        BaseApplication.getInstance().addActivity(this);

        mQaskAPI = new QaskAPI(this);
        mBitmapUtils = new BitmapUtils(this);
        mBitmapUtils.configDefaultLoadFailedImage(getResources().getDrawable(R.drawable.ic_default_image));
        mBitmapUtils.configDefaultLoadingImage(getResources().getDrawable(R.drawable.ic_default_image));

        ImageView iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_upload_picture_count = (TextView) findViewById(R.id.tv_upload_picture_count);
        edit_consult_content = (EditText) findViewById(R.id.edit_consult_content);
        layout_upload_picture = (LinearLayout) findViewById(R.id.layout_upload_picture);
        gv_consult_upload_picture = (GridView) findViewById(R.id.gv_consult_upload_picture);
        head_layout = (LinearLayout) findViewById(R.id.layout_head_consult_content);
        head_img = (ImageView) findViewById(R.id.img_head_consult_content);
        head_title = (TextView) findViewById(R.id.tv_title_consult_content);
        head_content = (TextView) findViewById(R.id.tv_content_consult_content);
        llHospitalTop = (LinearLayout) findViewById(R.id.ll_hospital_consult_top);
        tvHospitalProject = (TextView) findViewById(R.id.tv_hospital_consult_project);
        ivHospitalArrow = (ImageView) findViewById(R.id.iv_hospital_consult_arrow);

        // The row starts with a single empty add slot. That slot is also the first target for
        // showPicture.
        mCurrentImageView = getImageView();
        mImageViewList = new ArrayList<ImageView>();
        mImageViewList.add(mCurrentImageView);
        layout_upload_picture.addView(mCurrentImageView);

        Button btn_right = (Button) findViewById(R.id.btn_right);

        llInformation = (LinearLayout) findViewById(R.id.ll_qask_select_project_information);
        tv_qask_select_project_information = (TextView) findViewById(R.id.tv_qask_select_project_information);
        tv_qask_select_project_location = (TextView) findViewById(R.id.tv_qask_select_project_location);
        tv_qask_select_project_information.setOnClickListener(this);


        // The adapter shares the same picture and file lists and the handler, so
        // notifyDataSetChanged after list edits is enough to redraw the grid.
        mPictureListAdapter = new UploadPictureListAdapter(this, mPictureList, mMaxPictureSize, mFileList, mHandler);
        gv_consult_upload_picture.setAdapter(mPictureListAdapter);

        dataIntent = getIntent();
        titleName = dataIntent.getStringExtra("titleName");
        typeName = dataIntent.getStringExtra("typeName");
        mHospitalId = dataIntent.getStringExtra("hospital_id");
        hospitalType = dataIntent.getStringExtra("hospitalType");
        // initHead reads the type extras and needs hospitalType and titleName, so it must run
        // after those fields are read from the intent.
        initHead();
        tv_upload_picture_count.setText("上传照片（0/3张）建议：正面+侧面+局部");
        tv_title.setText("咨询机构");
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setText(R.string.submit);
        initAddPictureMenuView();
        // Crop output and saved copies are written into this directory, so it has to exist before
        // any photo is taken.
        TempFile.createDirectory(TempFile.getDirectory());

        iv_back.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        tvHospitalProject.setOnClickListener(this);
        ivHospitalArrow.setOnClickListener(this);

        llInformation.setOnClickListener(this);
        gv_consult_upload_picture.setOnItemClickListener(mOnPictureItemClickListener);

        // Stored as "longitude,latitude" and sent as the xy field. Concatenation turns a null
        // province into the text "null".
        mLocationXY = BaseApplication.locationInfo.getLongitude() + "," + BaseApplication.locationInfo.getLatitude();
        mProvince = BaseApplication.locationInfo.getProvince() + "";
    }


    private void initHead() {
        // A missing type extra counts as "0", which falls through to the hospital branch. The
        // value is later sent as sourcetype.
        head_type = dataIntent.getStringExtra("type") == null ? "0" : dataIntent.getStringExtra("type");
        head_id = dataIntent.getStringExtra("head_id");
        String slimg;
        // Types 3 and 4 show the header with title and image only; type 5 also shows the
        // head_content extra prefixed with a yuan sign.
        if (head_type.equals("3") || head_type.equals("4")) {
            head_layout.setVisibility(View.VISIBLE);
            head_content.setVisibility(View.GONE);
            head_title.setText(titleName);
            slimg = dataIntent.getStringExtra("head_img");
            // An empty image address falls back to the bundled default image instead of a network
            // load.
            if (!"".equals(slimg)) {
                mBitmapUtils.display(head_img, slimg);
            } else {
                head_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
            }
        } else if (head_type.equals("5")) {
            head_layout.setVisibility(View.VISIBLE);
            head_content.setVisibility(View.VISIBLE);
            head_title.setText(titleName);
            head_content.setText("￥" + dataIntent.getStringExtra("head_content"));
            slimg = dataIntent.getStringExtra("head_img");
            if (!"".equals(slimg)) {
                mBitmapUtils.display(head_img, slimg);
            } else {
                head_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_default_image));
            }
        } else {
            // Only hospitalType "1" shows the project selector row and fetches hot projects; the
            // reply arrives in mHandler case 1.
            if (hospitalType.equals("1")) {
                llHospitalTop.setVisibility(View.VISIBLE);
                head_layout.setVisibility(View.GONE);
                requestHospitalProjectData();
            } else {
                head_layout.setVisibility(View.GONE);
            }
        }
    }

    private void requestHospitalProjectData() {
        if (mQaskAPI != null) {
            mQaskAPI.requestQaskHotProject(user.id, 1, mHandler);
        }
    }

    private ImageView getImageView() {
        // Each slot is an 80 dp square with a 15 dp left margin, converted to pixels for the
        // current screen density.
        int imageWidthAndHeight = CommonUtils.dip2px(this, 80);
        int imageMarginLeft = CommonUtils.dip2px(this, 15);
        ImageView imageView = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidthAndHeight, imageWidthAndHeight);
        params.setMargins(imageMarginLeft, 0, 0, 0);
        imageView.setLayoutParams(params);
        imageView.setBackgroundResource(R.drawable.image_add_photo_selector);
        imageView.setOnClickListener(mOnImageClickListener);
        return imageView;
    }

    private View.OnClickListener mOnImageClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CommonUtils.hideKeyboard(mActivity, edit_consult_content);
            mCurrentImageView = (ImageView) v;

            // showPicture stores a saved photo's path as the view's tag, so a tagged slot opens
            // the preview and an untagged one opens the add menu.
            String picturePath = (String) mCurrentImageView.getTag();
            if (picturePath != null && !"".equals(picturePath)) {
                Intent pictureIntent = new Intent(mActivity, PicturePreviewActivity.class);
                pictureIntent.putExtra("preview_flag", 1);
                pictureIntent.putExtra("picture_path", picturePath);
                // The result comes back as REQUEST_CODE_PREVIEW_PICTURE and may carry a path to
                // delete; mCurrentImageView records which slot was tapped.
                startActivityForResult(pictureIntent, REQUEST_CODE_PREVIEW_PICTURE);
            } else {
                HashMap<String, String> clickMap = new HashMap<String, String>();
                clickMap.put("device_id", CommonUtils.getIMEICode(HospitalConsultActivity.this));
                clickMap.put("user_id", user.id);
                MobclickAgent.onEvent(HospitalConsultActivity.this, "Korea_uploading", clickMap);
                mAddPictureView.showAtLocation(layout_upload_picture, Gravity.BOTTOM, 0, 0);
            }
        }
    };

    private AdapterView.OnItemClickListener mOnPictureItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A position equal to the picture count is treated as the trailing add cell. Example:
            // with two pictures, positions 0 and 1 open the preview and position 2 opens the add
            // menu.
            if (position != mPictureList.size()) {
                String picturePath = mPictureList.get(position).picturePath;

                // The preview window gets every path in list order and starts at the tapped one,
                // so the user can swipe through all chosen photos.
                List<String> institutionList = new ArrayList<String>();
                for (int i = 0; i < mPictureList.size(); i++) {
                    institutionList.add(mPictureList.get(i).picturePath);
                }

                mPicturePreviewWindow = new PicturePreviewWindow(HospitalConsultActivity.this, institutionList);
                mPicturePreviewWindow.showWindow();
                mPicturePreviewWindow.showViewPager(position);
            } else {
                CommonUtils.hideKeyboard(mActivity, edit_consult_content);
                mAddPictureView.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                HashMap<String, String> addPictureClickMap = new HashMap<String, String>();
                addPictureClickMap.put("device_id", CommonUtils.getIMEICode(mActivity));
                MobclickAgent.onEvent(mActivity, "ask_tianjia", addPictureClickMap);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hospital_consult_project://选择项目
            case R.id.iv_hospital_consult_arrow:
                if (mSelectQaskProjectWindow != null) {
                    mSelectQaskProjectWindow.showWindow(tvHospitalProject, ivHospitalArrow);
                }
                break;
            case R.id.tv_add_picture_camera://拍照
                mAddPictureView.dismiss();
                // The camera writes straight to a new file in the temp directory; mImageUri keeps
                // that target so the crop step can read it on return.
                mPictureName = getPictureName(".jpg");
                mImageUri = Uri.fromFile(new File(TempFile.getDirectory() + "/" + mPictureName));
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                break;
            case R.id.tv_add_picture_album://去相册
                mAddPictureView.dismiss();
                // Gallery picks return a content URI in the result data, which onActivityResult
                // hands to the crop screen.
                Intent photoAlbumIntent = new Intent(Intent.ACTION_PICK);
                photoAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(photoAlbumIntent, REQUEST_CODE_PHOTO_ALBUM);
                break;
            case R.id.iv_back:
                HashMap<String, String> clickMap = new HashMap<String, String>();
                clickMap.put("device_id", CommonUtils.getIMEICode(HospitalConsultActivity.this));
                clickMap.put("user_id", user.id);
                MobclickAgent.onEvent(HospitalConsultActivity.this, "Korea_ask_back", clickMap);
                finishActivity();
                break;
            case R.id.btn_right:
                // Checks run in order, and each failure returns before the next: empty text, text
                // shorter than 20 getCharLength units, longer than 280 units, missing city, then
                // fewer than three photos.
                mConsultContent = edit_consult_content.getText().toString().trim();
                if (TextUtils.isEmpty(mConsultContent)) {
                    edit_consult_content.requestFocus();
                    ToastUtils.showShort(HospitalConsultActivity.this, "请输入问题");
                    return;
                }
                if (CommonUtils.getCharLength(mConsultContent) < 20) {
                    edit_consult_content.requestFocus();
                    ToastUtils.showShort(HospitalConsultActivity.this, "问题描述晒与10个字，请详细描述后再提交");
                    return;
                }
                if (CommonUtils.getCharLength(mConsultContent) > 280) {
                    edit_consult_content.requestFocus();
                    ToastUtils.showShort(HospitalConsultActivity.this, "字数不能多于140个汉字！");
                    return;
                }
                // cityId comes from the profile loaded in onResume. Without it the dialog button
                // opens the profile screen with type 2, and on return onResume reloads the values.
                if (cityId == null || cityId.equals("")) {
                    SelectDialog selectDialog = new SelectDialog(HospitalConsultActivity.this, R.style.Dialog);
                    selectDialog.setTitle("温馨提示");
                    selectDialog.setMessage("<html>亲，请把<font color='#ff85a4'>资料填写完整</font>哦，这样机构才能提供更全面更准确的回答哦</html>");

                    selectDialog.setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            Intent it = new Intent(HospitalConsultActivity.this, QaskInformationActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("type", 2);
                            it.putExtras(b);
                            startActivity(it);
                        }
                    });
                    selectDialog.create(true, false);
                    selectDialog.show();
                    return;
                }

                // With fewer than three photos the user can keep uploading or submit anyway. That
                // submit path skips the Korea_submit analytics event sent below.
                if (mPictureList.size() < MAX_IMAGE_SIZE) {
                    SelectDialog selectDialog = new SelectDialog(HospitalConsultActivity.this, R.style.Dialog);
                    selectDialog.setTitle("温馨提示");
                    selectDialog.setMessage("<html>亲，上传<font color='#ff85a4'>3张</font>照片有利于机构提供<font color='#ff85a4'>更优质更准确</font>的回答哦</html>");

                    selectDialog.setNegativeButton("继续上传", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                        }
                    });
                    // Hides the keyboard before starting the task, the same as the full-photo path
                    // does.
                    selectDialog.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                            dialog.dismiss();
                            CommonUtils.hideKeyboard(mActivity, edit_consult_content);
                            new SubmitConsultTask().execute();
                        }
                    });
                    selectDialog.create(true, false);
                    selectDialog.show();
                    return;
                }
                HashMap<String, String> submitClickMap = new HashMap<String, String>();
                submitClickMap.put("device_id", CommonUtils.getIMEICode(HospitalConsultActivity.this));
                submitClickMap.put("user_id", user.id);
                MobclickAgent.onEvent(HospitalConsultActivity.this, "Korea_submit", submitClickMap);
                CommonUtils.hideKeyboard(mActivity, edit_consult_content);
                new SubmitConsultTask().execute();
                break;
            case R.id.ll_qask_select_project_information:
            case R.id.tv_qask_select_project_information:
                Intent it = new Intent(this, QaskInformationActivity.class);
                Bundle b = new Bundle();
                b.putInt("type", 2);
                it.putExtras(b);
                startActivity(it);
                break;
        }
    }

    private void setContentType() {
        if (typeName != null && !"".equals(typeName)) {
            // Prefixes the question with the viewed item's type and quoted title, followed by a
            // comma. When typeName is null or empty the content is left unchanged.
            String preface = "我在看这个" + typeName + "\"" + titleName + "\",";
            mConsultContent = preface + mConsultContent;
        }
    }

    private void initAddPictureMenuView() {
        View view_select_menu = LayoutInflater.from(this).inflate(R.layout.view_add_picture_menu, null);
        // The popup fills the whole screen; its transparent background together with
        // setOutsideTouchable and setFocusable lets touches outside the menu and the back key
        // dismiss it.
        mAddPictureView = new PopupWindow(view_select_menu, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView tv_take_photo = (TextView) view_select_menu.findViewById(R.id.tv_add_picture_camera);
        TextView tv_photo_album = (TextView) view_select_menu.findViewById(R.id.tv_add_picture_album);
        Button btn_cancel = (Button) view_select_menu.findViewById(R.id.btn_add_picture_cancel);

        ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
        mAddPictureView.setBackgroundDrawable(colorDrawable);
        mAddPictureView.setOutsideTouchable(true);
        mAddPictureView.setFocusable(true);
        mAddPictureView.setAnimationStyle(R.style.AddPicturePopupWindowAnimation);

        tv_take_photo.setOnClickListener(this);
        tv_photo_album.setOnClickListener(this);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAddPictureView.dismiss();
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the add menu is showing, a press outside it dismisses the menu and is consumed.
        // Every other event returns false and is not passed to the activity's views.
        if (mAddPictureView != null && mAddPictureView.isShowing()) {
            boolean outFlag = isOutOfBounds(ev, mActivity, mAddPictureView);
            if (ev.getAction() == MotionEvent.ACTION_DOWN && outFlag) {
                mAddPictureView.dismiss();
                return true;
            }
            return false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        if (mAddPictureView != null && mAddPictureView.isShowing()) {
            mAddPictureView.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 判断点击事件是否发生在弹出框外
     */
    public boolean isOutOfBounds(MotionEvent event, Context context, PopupWindow window) {
        // Compares the touch point with the popup content's size, widened by the window touch
        // slop. Example: slop 16 and width 1080 give an inside range of -16 to 1096 for x, so x =
        // 1097 counts as outside.
        final int x = (int) event.getX();
        final int y = (int) event.getY();
        final int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        final View decorView = window.getContentView();
        return (x < -slop) || (y < -slop) || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));
    }

    private String getPictureName(String suffix) {
        Date date = new Date(System.currentTimeMillis());
        // Produces the literal IMG, an underscore, then year through seconds digits, with the
        // suffix appended. The name therefore changes only once per second.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMddHHmmss", Locale.CHINESE);
        return dateFormat.format(date) + suffix;
    }

    /**
     * Starts the platform crop screen. With return-data false, the cropped image is written to
     * imageUri and not returned in the result, which is why showPicture reads mImageUri. Callers
     * pass aspect 0 and 0 with a 500 by 500 output.
     */
    public void cropPicture(Uri uri, Uri imageUri, int aspectX, int aspectY, int outputX,
                            int outputY, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, requestCode);
    }

    private void showPicture() {
        if (mImageUri != null) {
            // Reads the cropped file that mImageUri points to. A bitmap that fails to load adds
            // nothing and shows no message; only a null URI shows the failure toast.
            Bitmap bitmap = ImageUtils.getBitmap(mActivity, mImageUri);
            if (bitmap != null) {
                Drawable drawable = new BitmapDrawable(bitmap);
                mCurrentImageView.setBackgroundDrawable(drawable);
                String pictureName = getPictureName(".jpg");
                // The bitmap is saved again under a fresh timestamped name, and that copy is what
                // gets listed and uploaded; the crop output stays as a separate temp file.
                String picturePath = TempFile.getDirectory() + "/" + pictureName;

                TempFile.saveBitmap(bitmap, pictureName);
                // The tag is what marks the slot as filled, so later taps on it open the preview
                // and no longer the add menu.
                mCurrentImageView.setTag(picturePath);
                File file = new File(picturePath);

                if (mFileList != null) {
                    mFileList.add(file);
                }
                PictureItem pictureItem = new PictureItem();
                pictureItem.picturePath = picturePath;
                pictureItem.pictureBitmap = bitmap;
                mPictureList.add(pictureItem);
                mPictureListAdapter.notifyDataSetChanged();

                // A new empty slot is added until the row holds three views. Example: after the
                // first photo the row grows from 1 to 2 views; after the third photo it stays at
                // 3, leaving no add slot.
                if (mImageViewList != null && mImageViewList.size() != MAX_IMAGE_SIZE) {
                    ImageView imageView = getImageView();
                    mImageViewList.add(imageView);
                    layout_upload_picture.addView(imageView);
                }
                // Asks the handler to redraw the count text from the updated mFileList.
                mHandler.sendEmptyMessage(4097);
            }
        } else {
            ToastUtils.showShort(mActivity, "图片获取失败！");
        }
    }

    /**
     * Asks before leaving; only OK finishes the activity, and Cancel keeps the entered text and
     * photos.
     */
    public void showPromptDialog(Context context) {
        SelectDialog selectDialog = new SelectDialog(context, R.style.Dialog);
        selectDialog.setTitle(R.string.prompt);
        selectDialog.setMessage(R.string.confirm_giveup_consult_hint);
        selectDialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                finish();
            }
        });
        selectDialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        selectDialog.create(true, false);
        selectDialog.show();
    }


    private void finishActivity() {
        CommonUtils.hideKeyboard(mActivity, edit_consult_content);
        mConsultContent = edit_consult_content.getText().toString().trim();
        // Any typed text or any chosen photo triggers the confirm dialog. With neither, the
        // activity closes at once.
        if ((mConsultContent != null && mConsultContent.length() > 0)
                || (mFileList != null && mFileList.size() > 0)) {
            showPromptDialog(mActivity);
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key-down is consumed here and routed through finishActivity, so the confirm
        // prompt also applies to the hardware back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PHOTO_ALBUM://相册
                // The picked image is cropped into a new temp file, and mImageUri is repointed to
                // that file so showPicture reads the crop.
                if (data != null && resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    mPictureName = getPictureName(".jpg");
                    mImageUri = Uri.fromFile(new File(TempFile.getDirectory() + "/" + mPictureName));
                    cropPicture(uri, mImageUri, 0, 0, 500, 500, REQUEST_CODE_PHOTO_RESULT);
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO://拍照
                if (resultCode == RESULT_OK) {
                    // Camera photos are cropped in place: the source and the output are the same
                    // file, the one set when the camera was launched.
                    cropPicture(mImageUri, mImageUri, 0, 0, 500, 500, REQUEST_CODE_PHOTO_RESULT);
                }
                break;
            case REQUEST_CODE_PHOTO_RESULT:
                if (data != null && resultCode == RESULT_OK) {
                    showPicture();
                }
                break;
            case REQUEST_CODE_PREVIEW_PICTURE:
                // The preview is handled on OK and also on CANCELED, as long as it returns data,
                // so leaving it by back still applies any deletion it reports.
                if (data != null && (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
                    String picturePath = data.getStringExtra("picture_path");
                    if (picturePath != null && !"".equals(picturePath)) {
                        // The grid below shows the same pictures, in the same order as mFileList.
                        int index = mFileList.indexOf(new File(picturePath));
                        // File.indexOf compares by path, so a path not found, -1, leaves both
                        // lists unchanged.
                        if (index != -1) {
                            mFileList.remove(index);
                            mPictureList.remove(index);
                            mPictureListAdapter.notifyDataSetChanged();
                        }
                    }
                    // The tapped slot leaves the row. If that leaves two views and two files,
                    // meaning the row was full with no add slot, a fresh add slot is appended.
                    // Example: three photos and one deleted gives 2 views and 2 files, so an empty
                    // slot is added back.
                    layout_upload_picture.removeView(mCurrentImageView);
                    mImageViewList.remove(mCurrentImageView);

                    int imageListSize = mImageViewList.size();
                    int fileListSize = mFileList.size();
                    if (imageListSize == (MAX_IMAGE_SIZE - 1) && fileListSize == (MAX_IMAGE_SIZE - 1)) {
                        ImageView imageView = getImageView();
                        mImageViewList.add(imageView);
                        layout_upload_picture.addView(imageView);
                    }
                    mHandler.sendEmptyMessage(4097);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Asks TempFile to delete the temporary .jpg files, which include both the crop outputs
        // and the saved copies, once the screen is gone.
        TempFile.deleteTemp(".jpg");
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The profile array is read by position: sex, age, location text, province id, city id,
        // province name and city name, so it needs at least seven entries. It runs on every
        // resume, which picks up edits made in the profile screen.
        String[] qaskInfo = sp.getQaskInfo();
        if (qaskInfo != null) {
            sex_str = qaskInfo[0];
            age_str = qaskInfo[1];
            location_str = qaskInfo[2];
            provinceId = qaskInfo[3];
            cityId = qaskInfo[4];
            province_str = qaskInfo[5];
            city_str = qaskInfo[6];

            // The summary reads as sex, age and the "years old" suffix, and appears only when both
            // parts are non-empty; the location line is shown only when its text is non-empty.
            if (!"".equals(sex_str) && !"".equals(age_str)) {
                tv_qask_select_project_information.setText(sex_str + "," + age_str + "岁");
            }
            if (!"".equals(location_str)) {
                tv_qask_select_project_location.setVisibility(View.VISIBLE);
                tv_qask_select_project_location.setText(location_str);
            }
        }
    }

    /**
     * Keeps the last real project choice. A -1 selection leaves projectType as it was, which
     * starts at 0 and is sent as the category.
     */
    class MyOnSelectQaskProjectListener implements SelectQaskProjectWindow.OnSelectQaskProjectListener {
        @Override
        public void OnSelectQaskProject(int type, String title) {
            if (type != -1) {
                projectType = type;
            }
        }
    }

    /**
     * Runs the photo uploads and the question post on a background thread, and reports the outcome
     * on the main thread. "failed" is the marker for any failure before the final post.
     */
    private class SubmitConsultTask extends AsyncTask<String, Integer, String> {
        LoadingDialog mLoadingDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading dialog can be cancelled. Cancelling calls cancel(true), and AsyncTask
            // then skips onPostExecute, so no result dialog appears.
            mLoadingDialog = new LoadingDialog(mActivity, R.string.in_submit,
                    true, false, true);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    ToastUtils.showShort(mActivity, R.string.operate_canceled);
                    SubmitConsultTask.this.cancel(true);
                }
            });
            mLoadingDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            JSONArray pictureArray = new JSONArray();
            String appVersion;
            String timestamp;
            String accessToken;
            String uploadPictureUrl;
            String multiConsultUrl;
            Map<String, String> uploadPictureParams = new HashMap<String, String>();
            ArrayList<String> pictureNameList = new ArrayList<String>();
            PushToken pushToken = PushTokenKeeper.readPushToken(mActivity);
            // Concatenation with "" turns missing push ids into the text "null", so they still go
            // into the URLs.
            String channelId = pushToken.getChannelId() + "";
            String userId = pushToken.getUserId() + "";
            // Keeps the first ten digits of the millisecond clock, which is the time in whole
            // seconds for current clock values. Example: 1234567890123 becomes 1234567890.
            timestamp = String.valueOf(System.currentTimeMillis()).substring(0, 10);
            // The access token is the MD5 of the timestamp, a fixed key string and the user id.
            // Both requests reuse the same timestamp and token.
            accessToken = MD5Utils.getMD5(timestamp + "YOUR_ACCESS_KEY" + user.id, 1);
            appVersion = CommonUtils.getAppVersion2(mActivity);

            StringBuilder builder = new StringBuilder();
            // Every photo is uploaded with this same URL and an empty parameter map; each request
            // carries a single file, keyed by its file name.
            builder.append("http://api.consult.example").append("/index.php?app=gmuappaca&mod=Index&act=uploadNativePic");
            builder.append("&sjbb=1").append("&uid=").append(user.id).append("&time_stamp=").append(timestamp);
            builder.append("&access_token=").append(accessToken).append("&user_id=").append(userId);
            builder.append("&cannel_id=").append(channelId).append("&version=").append(appVersion);
            uploadPictureUrl = builder.toString();
            try {
                // Uploads run one by one in list order, and any null, "failed" or non-1 status
                // ends the task with "failed" before the question is posted. With no photos the
                // loop is skipped and pics is sent as an empty array.
                if (mFileList != null && mFileList.size() > 0) {
                    for (int i = 0; i < mFileList.size(); i++) {
                        File uploadFile = mFileList.get(i);
                        Map<String, File> fileMap = new HashMap<String, File>();
                        fileMap.put(uploadFile.getName(), uploadFile);
                        // The returned picture names are collected in order, and only the last
                        // file's branch copies them all into pictureArray. Example: with two
                        // files, name A is kept on the first pass; the second pass adds B, then
                        // puts A and B into the array.
                        if (i == mFileList.size() - 1) {
                            result = HttpUtils.uploadFile(uploadPictureUrl, uploadPictureParams, fileMap);
                            if (result == null || "failed".equals(result)) {
                                return "failed";
                            }
                            JSONObject resultObject = new JSONObject(result);
                            int status = resultObject.getInt("status");
                            if (status == 1) {
                                JSONObject dataObject = resultObject.getJSONObject("data");
                                String pictureName = dataObject.getString("picurl");
                                pictureNameList.add(pictureName);
                                if (pictureNameList != null && pictureNameList.size() > 0) {
                                    for (int j = 0; j < pictureNameList.size(); j++) {
                                        pictureArray.put(pictureNameList.get(j));
                                    }
                                }
                            } else {
                                return "failed";
                            }
                        } else {
                            result = HttpUtils.uploadFile(uploadPictureUrl, uploadPictureParams, fileMap);
                            if (result == null || "failed".equals(result)) {
                                return "failed";
                            }
                            JSONObject resultObject = new JSONObject(result);
                            int status = resultObject.getInt("status");
                            if (status == 1) {
                                JSONObject dataObject = resultObject.getJSONObject("data");
                                String pictureUrl = dataObject.getString("picurl");
                                pictureNameList.add(pictureUrl);
                            } else {
                                return "failed";
                            }
                        }
                    }
                }

                // consult_content is the trimmed text captured at submit time, so edits made
                // during the upload are not sent.
                JSONObject consultParamsObject = new JSONObject();
                consultParamsObject.put("consult_content", mConsultContent);
                consultParamsObject.put("xy", mLocationXY);
                consultParamsObject.put("province", mProvince);
                consultParamsObject.put("pics", pictureArray);
                consultParamsObject.put("sourcetype", head_type);
                consultParamsObject.put("sourceid", head_id);
                // category is the project chosen through the selector, or 0 if none was chosen;
                // null profile values are sent as the text "null".
                consultParamsObject.put("category", projectType + "");
                consultParamsObject.put("province_id", provinceId + "");
                // JSONObject.put replaces the existing key, so the province value sent is the
                // profile's province name, not the location province put above.
                consultParamsObject.put("province", province_str + "");
                consultParamsObject.put("sex", sex_str + "");
                consultParamsObject.put("age", age_str + "");

                Map<String, String> addConsultParams = new HashMap<String, String>();
                // The whole question goes in one form field as a JSON string. The hospital id
                // travels in the URL as hid.
                addConsultParams.put("consult_params", consultParamsObject.toString());

                StringBuilder appNewAddQuestionBuilder = new StringBuilder();
                appNewAddQuestionBuilder.append("http://api.consult.example").append("/index.php?app=gmuappaca&mod=HospitalApp&act=appNewAddQuestion");
                appNewAddQuestionBuilder.append("&sjbb=1");
                appNewAddQuestionBuilder.append("&uid=").append(user.id);
                appNewAddQuestionBuilder.append("&time_stamp=").append(timestamp);
                appNewAddQuestionBuilder.append("&access_token=").append(accessToken);
                appNewAddQuestionBuilder.append("&hid=").append(mHospitalId);
                appNewAddQuestionBuilder.append("&user_id=").append(userId);
                appNewAddQuestionBuilder.append("&cannel_id=").append(channelId);
                appNewAddQuestionBuilder.append("&version=").append(appVersion);

                multiConsultUrl = appNewAddQuestionBuilder.toString();
                // The post's raw reply becomes the task's result; onPostExecute parses it as JSON.
                result = HttpUtils.requestPost(multiConsultUrl, addConsultParams, "UTF-8");
            } catch (JSONException e) {
                LogUtils.getLog().e("JSONException:" + e.getMessage());
                e.printStackTrace();
                // Parse and network errors are logged and turned into the same "failed" marker
                // that onPostExecute checks for.
                return "failed";
            } catch (IOException e) {
                LogUtils.getLog().e("IOException:" + e.getMessage());
                e.printStackTrace();
                return "failed";
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mLoadingDialog.dismiss();
            // A null reply or the "failed" marker shows the submit-failed toast without trying to
            // parse anything.
            if (result == null || "failed".equals(result)) {
                ToastUtils.showShort(mActivity, R.string.submit_failed);
                return;
            }
            try {
                JSONObject resultObject = new JSONObject(result);
                int status = resultObject.getInt("status");
                // Only status 1 counts as success. The dialog is created non-cancelable, so the
                // user must press its button, which sets RESULT_OK for the caller and closes this
                // screen.
                if (status == 1) {
                    PromptDialog promptDialog = new PromptDialog(mActivity, R.style.Dialog);
                    promptDialog.setValue(R.string.submit_success, R.string.consult_submit_success_hint, R.string.know_the);
                    promptDialog.setButtonClickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                    promptDialog.create(false, false);
                    promptDialog.show();
                } else {
                    ToastUtils.showShort(mActivity, R.string.submit_failed);
                }
            } catch (JSONException e) {
                LogUtils.getLog().e("JSONException:" + e.getMessage());
                e.printStackTrace();
                ToastUtils.showShort(mActivity, R.string.submit_failed);
            }
        }
    }
}
