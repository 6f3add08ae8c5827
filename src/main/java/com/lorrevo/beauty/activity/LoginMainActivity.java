/*
 * Drives a phone-number login screen with SMS or voice verification codes, plus Sina Weibo, QQ and
 * WeChat sign-in through ShareSDK. Clicks and text changes land in this activity, which starts
 * LoginAPI requests that report back as messages to the shared handler, keyed by their what value.
 * The handler parses the JSON replies, stores the user through UserInfoKeeper and opens
 * IndexTabActivity on success. Fields such as messageCode, tempMobile, loginType and the open*
 * values carry state from a request to its later handler callback, so a code must be requested
 * before login and loginType must be set before authorize runs.
 */
package com.lorrevo.beauty.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.models.User;
import com.lorrevo.beauty.net.api.LoginAPI;
import com.lorrevo.beauty.prefs.UserInfoKeeper;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.TempFile;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CountDownCodeButton;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
@SuppressLint("HandlerLeak")
public class LoginMainActivity extends BaseActivity implements View.OnClickListener, 
	PlatformActionListener, CountDownCodeButton.OnCountDownCodeClickListener, TextWatcher{
	protected static final String TAG = "LoginMainActivity";

	TextView tvAgreementConfirm;
	
	TextView tvAgreement;
	
	EditText etPhone;
	
	EditText etCode;
	// 是否阅读并同意服务协议
	boolean isConfirmAgreement = true;
	
	CountDownCodeButton btnSend;
	
	Button btnFinish;
	
	TextView tvVoice;
	// 新浪 微信 qq
	TextView tvSina, tvWechat, tvQQ;
	
	ImageView ivPhoneDelete;
	
	LoginAPI mLoginAPI;
	// 登录方式 1--新浪 2--QQ 4--微信
	int loginType;
	
	/**
	 * Filled only by a successful third-party login reply (handler case 21); its shareImg and
	 * shareTitle feed the sharing step that follows.
	 */
	User mUser;
	
	String mobile;
	// 国家区号
	String stateCode = "86";
	// 验证码发送状态
	String messageCodeStatus = "2";
	/**
	 * Holds the code returned by the send-code reply (handler case 25); while it is empty the
	 * voice request is refused and any typed code fails the match in isMeetCondition.
	 */
	String messageCode = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_main);
		stopReceiver();
		initView();
	}

	private void initView() {
		showTitle("登录示例应用账号");
		
		etPhone = (EditText) findViewById(R.id.et_login_main_phone);
		etCode = (EditText) findViewById(R.id.et_login_main_code);
		btnSend = (CountDownCodeButton) findViewById(R.id.btn_login_main_send);
		btnFinish = (Button) findViewById(R.id.btn_login_mian_finish);
		tvVoice = (TextView) findViewById(R.id.tv_login_mian_voice);
		ivPhoneDelete = (ImageView) findViewById(R.id.iv_login_main_phone_delete);
		
		// 是否同意 协议
		tvAgreementConfirm = (TextView) findViewById(R.id.tv_login_main_agreement_confirm);
		tvAgreement = (TextView) findViewById(R.id.tv_login_main_agreement);
		// 新浪微博 微信 QQ
		tvSina = (TextView) findViewById(R.id.tv_login_index_sina);
		tvWechat = (TextView) findViewById(R.id.tv_login_index_wechat);
		tvQQ = (TextView) findViewById(R.id.tv_login_index_qq);
		
		mLoginAPI = new LoginAPI(this);
		
		btnSend.setOnCountDownCodeClickListener(this);
		
		btnFinish.setOnClickListener(this);
		tvVoice.setOnClickListener(this);
		tvSina.setOnClickListener(this);
		tvWechat.setOnClickListener(this);
		tvQQ.setOnClickListener(this);
		ivPhoneDelete.setOnClickListener(this);
		etPhone.addTextChangedListener(this);
		
		tvAgreementConfirm.setOnClickListener(this);
		tvAgreement.setOnClickListener(this);
		findViewById(R.id.tv_forget_password).setOnClickListener(this);
		
		initData();
	}

	private void initData() {
		// A status of "1" hides the voice link; any other value, including the default "2" or a
		// missing "asend" field, shows it.
		if ("1".equals(messageCodeStatus)) {
			tvVoice.setVisibility(View.GONE);
		} else {
			tvVoice.setVisibility(View.VISIBLE);
		}
		// 设置下划线
		tvVoice.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}
	
	/**
	 * Reads the phone and code fields on every click before dispatching, so mobile always holds
	 * the latest trimmed input.
	 */
	@Override
	public void onClick(View v) {
		CommonUtils.hideInputKeyboard(LoginMainActivity.this);
		mobile = etPhone.getText().toString().trim();
		String code = etCode.getText().toString().trim();
		switch (v.getId()) {
		case R.id.iv_login_main_phone_delete:
			etPhone.setText("");
			ivPhoneDelete.setVisibility(View.GONE);
			CommonUtils.showInputKeyboard(LoginMainActivity.this);
			break;
		case R.id.tv_login_mian_voice:
			CommonUtils.addClickStatistics(this, "voice_listen");
			// The voice code is only requested once a text code has come back; messageCode is
			// passed as the second argument, which sends requestZymSendMessageCode down its voice
			// branch.
			if (isMeetCondition(mobile, code, false)) {
				if (messageCode != null && !"".equals(messageCode)) {
					requestZymSendMessageCode(mobile, messageCode);
				} else {
					ToastUtils.showShort(LoginMainActivity.this, "请先点击获取验证码!");
				}
			}
			break;
		case R.id.btn_login_mian_finish:
			if (isMeetCondition(mobile, code, true)) {
				// Login also needs the number to be the one the code was sent to; e.g. requesting
				// a code for one number and then editing the field to another shows the
				// wrong-number toast instead of logging in.
				if (tempMobile.equals(mobile)) {
					requestLogin(mobile);
				} else {
					ToastUtils.showShort(LoginMainActivity.this, "您输入的手机号码有误!");
				}
			}
			break;
			
		case R.id.tv_login_main_agreement_confirm:
			// Only flips the flag read by isMeetCondition; with the default true the agreement
			// counts as accepted until this is tapped.
			isConfirmAgreement = !isConfirmAgreement;
			break;
		case R.id.tv_login_main_agreement:
			startActivity(new Intent(this, ServiceTermsActivity.class));
			break;
		case R.id.tv_forget_password:
			startActivity(new Intent(this, RetrievePasswordActivity.class));
			break;
			
		case R.id.tv_login_index_sina:
			CommonUtils.addClickStatistics(this, "login_sina");
			// Stores "1" before leaving for authorization so onResume shows the progress dialog
			// when the activity comes back.
			sp.saveLoginState("1");
			loginType = 1;
			Platform sinaPf = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			authorize(sinaPf);
			break;
		case R.id.tv_login_index_wechat:
			CommonUtils.addClickStatistics(this, "login_weixin");
			loginType = 4;
			Platform wechatPf = ShareSDK.getPlatform(this, Wechat.NAME);
			authorize(wechatPf);
			break;
		case R.id.tv_login_index_qq:
			CommonUtils.addClickStatistics(this, "login_qq");
			sp.saveLoginState("1");
			loginType = 2;
			Platform qqPf = ShareSDK.getPlatform(this, QQ.NAME);
			authorize(qqPf);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Snapshot of the number taken when a code is requested, compared against the field at login
	 * time.
	 */
	String tempMobile = "";
	/**
	 * Validates only the number and agreement (code null, isFinish false) and tells the countdown
	 * button whether to start. When messageCodeStatus is "1" or validation fails, the countdown is
	 * turned off and no request is made.
	 */
	@Override
	public void onCountDownCodeClick(View v) {
		CommonUtils.addClickStatistics(this, "user_code");
		mobile = etPhone.getText().toString().trim();
		tempMobile = mobile;
		if (isMeetCondition(mobile, null, false)) {
			if ("1".equals(messageCodeStatus)) {
				btnSend.setIsCountDown(false);
				ToastUtils.showShort(LoginMainActivity.this, R.string.get_code_failed);
				return;
			}
			btnSend.setIsCountDown(true);
			sendMessageCode(mobile);
			ToastUtils.showShort(LoginMainActivity.this, "验证码已发至" + mobile);
		} else {
			btnSend.setIsCountDown(false);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume refreshes voice-code availability through handler case 24. A stored state of
		// "1" means a Sina or QQ authorization was started, so the dialog is shown; resetting to
		// "-1" right after keeps later resumes from showing it again.
		if (sp != null) {
			requestIsZym();
			String loginState = sp.getLoginState();
			if ("1".equals(loginState) && dialog != null && !dialog.isShowing()) {
				dialog.setDialogTitle("正在登录...");
				dialog.show();
			}
			sp.saveLoginState("-1");
		}
	}

	/**
	 * Created along with the activity on the main thread, so the cases below run on the UI thread;
	 * background threads and ShareSDK callbacks post here to touch the UI.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				// Reply to the phone-number login: status "1" with a parsable userinfo saves the
				// user and opens the main tab, and isnew "1" only changes the toast to a
				// registration message.
				String request = (String) msg.obj;
				if (request != null && !"".equals(request)) {
					try {
						JSONObject jsonObject = new JSONObject(request);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							String isNew = jsonObject.optString("isnew", "0");
							JSONObject infoObj = jsonObject.optJSONObject("userinfo");
							User info = User.parse(infoObj);
							if (info != null) {
								UserInfoKeeper.writeUserInfo(LoginMainActivity.this, info);
								// 注册
								if ("1".equals(isNew)) {
									ToastUtils.showShort(LoginMainActivity.this, "注册成功");
								} else {
									// 登录
									ToastUtils.showShort(LoginMainActivity.this, "登录成功");
								}
								// 跳转页
								startActivity(new Intent(LoginMainActivity.this, IndexTabActivity.class));
								finish();
							}
						} else {
							ToastUtils.showShort(LoginMainActivity.this, R.string.load_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(LoginMainActivity.this, R.string.load_failed);
				}
				break;
				// 分享头像保存的路径
			case 2:
				// Avatar loaded by startShareParams: it is written as icon.jpg in TempFile's
				// directory and shared only if that file then exists; without an SD card nothing
				// is shared.
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null && TempFile.isSdCardExists()) {
					TempFile.saveBitmap(bitmap, "icon.jpg");
					String fileUrl = TempFile.getDirectory() + "/icon.jpg";
					if (fileUrl != null && !"".equals(fileUrl)) {
						File file = new File(fileUrl);
						if (file.isFile()) {
							silentlyShare(loginType, fileUrl, mUser.shareTitle);
						}
					}
				}
				break;
			case 21:
				// Reply to the third-party login: on success the user is kept in mUser so the
				// share step can read shareImg and shareTitle before the activity finishes.
				String resultLogin = (String) msg.obj;
				if (resultLogin != null && !"".equals(resultLogin)) {
					try {
						JSONObject jsonObject = new JSONObject(resultLogin);
						String status = jsonObject.optString("status", "0");
						if ("1".equals(status)) {
							JSONObject json = jsonObject.optJSONObject("userinfo");
							User parse = User.parse(json);
							if (parse != null) {
								mUser = parse;
								UserInfoKeeper.writeUserInfo(LoginMainActivity.this, mUser);
								startShareParams(mUser.shareImg);
								// 提示登录成功
								ToastUtils.showShort(LoginMainActivity.this, "登录成功");
								// 跳转页
								startActivity(new Intent(LoginMainActivity.this, IndexTabActivity.class));
								finish();
							}
						} else {
							ToastUtils.showShort(LoginMainActivity.this, R.string.login_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(LoginMainActivity.this, R.string.login_failed);
				}
				sp.saveLoginState("-1");
				break;
			case 22:
				// Authorization failed: the platform's stored account is removed so the next tap
				// authorizes again.
				sp.saveLoginState("-1");
				Platform platform = (Platform) msg.obj;
				if (platform != null) {
					platform.removeAccount();
				}
				// The error name comes from onError; only WeChat with a missing client gets its
				// own message.
				if (loginType == 4 && "WechatClientNotExistException".equals(msg.getData().getString("error"))) {
					ToastUtils.showShort(LoginMainActivity.this, "微信客户端未安装");
				} else {
					ToastUtils.showShort(LoginMainActivity.this, "授权失败");
				}
				break;
			case 23:
				// Authorization cancelled: only the login state is reset, and the dialog is
				// dismissed below.
				sp.saveLoginState("-1");
				break;
			case 24:
				// Voice-code availability reply; an empty or unparsable body leaves
				// messageCodeStatus unchanged.
				String status = (String) msg.obj;
				if (status != null && !"".equals(status)) {
					try {
						JSONObject json = new JSONObject(status);
						messageCodeStatus = json.optString("asend", "2");
						initData();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				break;
			case 25:
				// Send-code reply; only status "1" stores the returned code, which the typed code
				// must later equal.
				String code = (String) msg.obj;
				if (code != null && !"".equals(code)) {
					try {
						JSONObject json = new JSONObject(code);
						String result = json.optString("status", "0");
						if ("1".equals(result)) {
							messageCode = json.optString("code", "");
							Log.i(TAG, "验证码已获取");
						} else {
							ToastUtils.showShort(LoginMainActivity.this, R.string.get_code_failed);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ToastUtils.showShort(LoginMainActivity.this, R.string.get_code_failed);
				}
				break;
				
			case 56:
				// Platform profile from onComplete; returns early so the dialog stays up while the
				// third-party login request runs, its reply arriving as case 21.
				Bundle bundle = msg.getData();
				openId = bundle.getString("userId");
				openNick = bundle.getString("userName");
				openHeader = bundle.getString("userIcon");
				openSex = bundle.getString("userGender");
				requestThirdpartyLogin();
				return;
			default:
				break;
			}
			// Every other case ends the wait shown by the dialog, whether it succeeded or not.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		};
	};
	
	/*
	 * 判断是否可用语音验证码
	 */
	private void requestIsZym() {
		// The availability check runs on a new thread and reports back as what 24.
		if (mLoginAPI != null) {
			new Thread() {
				public void run() {
					mLoginAPI.requestIsZymSendMessageCode(24, handler);
				}
			}.start();
		}
	}
	/*
	 * 发送文本验证码
	 */
	private void sendMessageCode(String mobile) {
		// Skipped when sending is disabled ("1"); a null second argument asks for a plain text
		// code.
		if (!"1".equals(messageCodeStatus)) {
			requestZymSendMessageCode(mobile, null);
		}
	}
	/*
	 * 登录请求
	 */
	private void requestLogin(String mobile) {
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("登录中...");
			dialog.show();
		}
		if (mLoginAPI != null) {
			mLoginAPI.requestLoginOrRegisterData(this, mobile, 1, handler);
		}
	}
	/*
	 * 发送验证码 语音+文本
	 */
	 private void requestZymSendMessageCode(String mobile, String type) {
	     // A non-empty type selects the voice call and its notice toast; otherwise the same
	     // request goes out with null. An empty mobile sends nothing, and both replies come back
	     // as what 25.
	     if (mLoginAPI != null) {
	         if (mobile != null && !"".equals(mobile)) {
	             if (type != null && !"".equals(type)) {
	                 mLoginAPI.requestSendMessageCode(mobile, type, 25, handler);
	                 ToastUtils.showShort(LoginMainActivity.this, "语音验证码将以4001234567电话的形式通知您，请注意接听");
	             } else {
	                 mLoginAPI.requestSendMessageCode(mobile, null, 25, handler);
	             }
	         }
	     }
	 }
	 /*
	 * 判断是否满足条件
	 */
	private boolean isMeetCondition(String mobile, String code, boolean isFinish) {
		// Checks run in a fixed order and stop at the first failure, each with its own toast:
		// empty number, invalid number, then for login an empty code, a code differing from
		// messageCode, and finally the agreement. E.g. a valid number with an empty code and
		// isFinish true gives "请输入验证码!" and false; with isFinish false the code is never looked
		// at.
		boolean isMeetCodition = false;
		if (mobile != null && !"".equals(mobile)) {
			if (CommonUtils.isMobileNumber(mobile)) {
				if (isFinish) {
					if (code != null && !"".equals(code)) {
						if (code.equals(messageCode)) {
							if (!isConfirmAgreement) {
								ToastUtils.showShort(LoginMainActivity.this, "请阅读并同意《示例应用服务协议》");
							} else {
								isMeetCodition = true;
							}
						} else {
							ToastUtils.showShort(LoginMainActivity.this, "您输入的验证码有误!");
						}
					} else {
						ToastUtils.showShort(LoginMainActivity.this, "请输入验证码!");
					}
				} else {
					if (!isConfirmAgreement) {
						ToastUtils.showShort(LoginMainActivity.this, "请阅读并同意《示例应用服务协议》");
					} else {
						isMeetCodition = true;
					}
				}
			} else {
				ToastUtils.showShort(LoginMainActivity.this, "您输入的手机号码有误!");
			}
		} else {
			ToastUtils.showShort(LoginMainActivity.this, "请输入手机号码!");
		}
		return isMeetCodition;
	}
	/*-------------------------------------------------------------------*/
	@Override
	protected void onPause() {
		super.onPause();
		CommonUtils.hideInputKeyboard(LoginMainActivity.this);
	}
	/*-------------------------------------------------------------------*/
	// 第三方登录所需参数
	String openId, openNick, openSex, openHeader;
	// 授权
	private void authorize(Platform plat) {
		// A still-valid session with a non-empty user id skips the authorization screen and logs
		// in with the cached profile.
		if (plat.isValid()) {
			openId = plat.getDb().getUserId();
			if (!TextUtils.isEmpty(openId)) {
				String userGender = plat.getDb().getUserGender();
				openNick = plat.getDb().getUserName();
				openHeader = plat.getDb().getUserIcon();
				// Gender maps to "1" for "m" and "2" for anything else, including null; onComplete
				// uses the same mapping.
				if ("m".equals(userGender)) {
					openSex = "1";
				} else {
					openSex = "2";
				}
				requestThirdpartyLogin();
				return;
			}
		}
		// Otherwise this activity becomes the listener and showUser asks for the profile; the
		// result returns through onComplete, onError or onCancel with ACTION_USER_INFOR.
		plat.setPlatformActionListener(this);
		plat.SSOSetting(true);
		plat.showUser(null);
	}
	/*
	 * 第三方登录
	 */
	private void requestThirdpartyLogin() {
		// Uses the open* fields and loginType set by authorize or handler case 56; the reply is
		// handled as what 21.
		if (dialog != null && !dialog.isShowing()) {
			dialog.setDialogTitle("正在登录...");
			dialog.show();
		}
		if (mLoginAPI != null) {
			mLoginAPI.requestThirdLogin(this, openId, loginType, openNick, openHeader, openSex, 21, handler);
		}
	}
	/*------------------------------------------------------------------*/
	/**
	 * 分享照片
	 * @param imageUrl
	 */
	private void startShareParams(final String imageUrl) {
		// With an image URL the bitmap is fetched on a new thread and handed to handler case 2; if
		// loading yields null nothing is shared. Without a URL the title is shared as text only.
		if (imageUrl != null && !"".equals(imageUrl)) {
			new Thread() {
				public void run() {
					Bitmap bitmap = ImageUtils.loadBitmap(imageUrl);
					if (bitmap != null) {
						Message msg = new Message();
						msg.obj = bitmap;
						msg.what = 2;
						handler.sendMessage(msg);
					}
				};
			}.start();
		} else {
			silentlyShare(loginType, null, mUser.shareTitle);
		}
	}

	/**
	 * 分享并关注单个用户
	 * 
	 * @param userType
	 * @param path
	 */
	public void silentlyShare(int userType, String path, String content) {
		// Only userType 1 (Sina Weibo) does anything: the text and optional image are posted and
		// the account is followed, with this activity as listener. Other types return without
		// sharing.
		ShareSDK.initSDK(this, true);
		String account;
		Platform.ShareParams shareParams = new Platform.ShareParams();
		// 新浪
		if (userType == 1) {
			account = "示例应用APP";
			shareParams.text = content;
			
			if (path != null && !"".equals(path)) {
				shareParams.imagePath = path;
			}
			Platform sina = ShareSDK.getPlatform(this, SinaWeibo.NAME);
			sina.setPlatformActionListener(this);
			sina.share(shareParams);
			sina.followFriend(account);
		}
	}

	@Override
	public void onCancel(Platform platform, int action) {
		// Only cancellations of the profile request matter; other actions, such as the share, are
		// ignored.
		if (action == Platform.ACTION_USER_INFOR) {
			handler.sendEmptyMessage(23);
		}
	}

	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> arg2) {
		// Copies the profile out of the platform database into a Bundle and posts it as what 56,
		// so requestThirdpartyLogin runs on the UI thread.
		if (action == Platform.ACTION_USER_INFOR) {
			String userId = platform.getDb().getUserId();
			String userName = platform.getDb().getUserName();
			String userIcon = platform.getDb().getUserIcon();
			String userGender = platform.getDb().getUserGender();
			String gender = "";
			if ("m".equals(userGender)) {
				gender = "1";
			} else {
				gender = "2";
			}
			Bundle bundle = new Bundle();
			bundle.putString("userId", userId);
			bundle.putString("userName", userName);
			bundle.putString("userIcon", userIcon);
			bundle.putString("userGender", gender);
			Message msg = new Message();
			msg.setData(bundle);
			msg.what = 56;
			handler.sendMessage(msg);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			// The exception's simple class name, or "" when it is null, travels in the "error"
			// extra so case 22 can spot a missing WeChat client.
			Message msg = handler.obtainMessage(22, platform);
			Bundle data = new Bundle();
			data.putString("error", t != null ? t.getClass().getSimpleName() : "");
			msg.setData(data);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		// Shows the delete icon only when the trimmed text is non-empty, so input of just spaces
		// keeps it hidden.
		String content = arg0.toString().trim();
		if (content != null && !"".equals(content)) {
			if (content.length() > 0) {
				ivPhoneDelete.setVisibility(View.VISIBLE);
			} else {
				ivPhoneDelete.setVisibility(View.GONE);
			}
		} else {
			ivPhoneDelete.setVisibility(View.GONE);
		}
	}
}
