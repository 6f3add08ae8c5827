/*
 * Collects a user's rating of an answered question and submits it to close the conversation. The
 * conversation id, overall score, name and avatar come in through the launching Intent and fill
 * the header. Star and face ratings fill attitudeScore and qualityScore. One of three mood panels
 * (discontent, satisfaction, very satisfied) fills a grid of labels, and the ticks in that grid
 * are tracked in selected. On submit, the ticked labels are split into two comma-joined notes and
 * sent with the scores through QuestionAPI. mHandler reads the JSON reply, shows a toast and
 * finishes with a result extra.
 */
package com.lorrevo.beauty.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorrevo.beauty.activity.R;
import com.lorrevo.beauty.adapter.QaskCloseAdapter;
import com.lorrevo.beauty.framework.BaseActivity;
import com.lorrevo.beauty.handler.WeakHandler;
import com.lorrevo.beauty.models.QaskCloseAssess;
import com.lorrevo.beauty.net.api.QuestionAPI;
import com.lorrevo.beauty.util.CommonUtils;
import com.lorrevo.beauty.util.ImageUtils;
import com.lorrevo.beauty.util.ToastUtils;
import com.lorrevo.beauty.view.CircleImageView;
import com.lorrevo.beauty.view.RatingView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 问答关闭
 */
public class QaskCloseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * Loads the avatar URL from the Intent into title_head during initView.
	 */
	private BitmapUtils mBitmapUtils;
	/**
	 * Comma-joined labels, built from the ticked grid items when the user submits, and reset to ""
	 * by reSelected on every mood switch.
	 */
	private String attitudenote;
	private String qualitynote;
	
	CircleImageView title_head;
	TextView title_name;
	LinearLayout llStar, llAttitude, llQuality;
	TextView tvStar, tvAttitude,tvQuality, tvDirectClose;
	private TextView tv_qask_close_hint;
	LinearLayout ll_qask_close_verySatisfied, ll_qask_close_satisfaction, ll_qask_close_discontent;
	private TextView tv_qask_close_discontent, tv_qask_close_satisfaction, tv_qask_close_verySatisfied;
	private ImageView iv_qask_close_verySatisfied, iv_qask_close_satisfaction, iv_qask_close_discontent;
	private Button btn_qask_close_submit;
	private GridView mGridView;
	EditText etContent;
	private LinearLayout ll_qask_close_quality_star,ll_qask_close_attitudenote_star;
	private TextView tv_qask_close_quality_type,tv_qask_close_attitudenote_type;
	private RatingView rv_qask_close_quality,rv_qask_close_attitudenote;
	
	/**
	 * Filled once in onCreate from the Intent extras, before any view is built.
	 */
	String dialogueId;
	String head_url;
	String totalScore;
	String name_str;
	/**
	 * These two scores stay "" until a rating listener or the btn_right branch writes a
	 * whole-number string such as "4", and isCommit refuses to submit while either is empty.
	 */
	String attitudeScore = ""; //服务态度
	String qualityScore = ""; //我的提问被解答的质量
	String content = ""; //回复内容
	
	/**
	 * Each label array has a parallel type array at the same index, so "不细致" at index 1 has type 2
	 * and goes to the quality note. The lengths are 5, 4 and 6.
	 */
	String[] discontent_strs = {"态度恶劣", "不细致", "感觉不专业", "没有帮助", "等好久没回复"};
	int[] discontent_type = {1, 2, 2, 2, 1}; //类型：1.服务态度；2.回答质量
	String[] satisfaction_strs = {"希望更热情", "希望更细致", "希望回复快", "希望更专业"};
	int[] satisfaction_type = {1, 2, 1, 2};
	String[] verySatisfied_strs = {"态度非常好", "非常清楚", "回复很及时", "意见很有帮助", "非常敬业", "非常专业认真"};
	int[] verySatisfied_type = {1, 2, 1, 2, 1, 2};
	
	/**
	 * Indexed by grid position. It is sized 6 to fit the longest label list, and reSelected clears
	 * it whenever a new list is shown, so stale ticks never carry over.
	 */
	boolean[] selected = new boolean[6];
	private List<QaskCloseAssess> mQaskCloseAssessList;
	private QaskCloseAssess bean;
	private QaskCloseAdapter mAdapter;
	/**
	 * 0 means no mood panel chosen yet. The mood click handlers set 1 for discontent, 2 for
	 * satisfaction and 3 for very satisfied.
	 */
	private int assessType = 0;
	QuestionAPI mQuestionAPI;
	/**
	 * Set true by the rated submit paths and false by direct close; it picks which toast mHandler
	 * shows on success.
	 */
	boolean isAppraise; //是否对问答进行了评价
	
	/**
	 * Handles replies for what == 1, with msg.obj read as the raw response string from the submit
	 * request.
	 */
	public WeakHandler mHandler = new WeakHandler(this) {
		@Override
		public void handleMessage(Message msg) { 
			switch(msg.what){
			case 1:
				String response = (String) msg.obj;
				if(!TextUtils.isEmpty(response)){
					try {
						JSONObject object = new JSONObject(response);
						// A reply without a status field defaults to 0 and is treated as a
						// failure.
						int status = object.optInt("status", 0);
						if(status == 1){
							if(isAppraise){
								// The toast arguments depend on whether the user typed any content
								// along with the rating.
								if(content != null && !"".equals(content)){
									ToastUtils.showCoinAndCharmToast(QaskCloseActivity.this, 25, 0);
								}else{
									ToastUtils.showCoinAndCharmToast(QaskCloseActivity.this, 20, 0);
								}
							}else{
								ToastUtils.showLong(QaskCloseActivity.this, getResources().getString(R.string.submit_success));
							}
							// Stores the current epoch milliseconds as a string.
							sp.saveCommentTime("" + String.valueOf(new Date().getTime())); //保存最后一次评论时间
							// Success returns result code 1 with isAppraise "2"; the back button
							// path returns the same code with "1".
							Intent intent = new Intent();
							intent.putExtra("isAppraise", "2");
							setResult(1, intent);
							
							finish();
						}else{
							ToastUtils.showLong(QaskCloseActivity.this, getResources().getString(R.string.submit_failed));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showLong(QaskCloseActivity.this, getResources().getString(R.string.submit_failed));
					}
				}else{
					ToastUtils.showLong(QaskCloseActivity.this, getResources().getString(R.string.submit_failed));
				}
				
				// Runs on success, failure, parse error and empty reply alike, so the progress
				// dialog opened by requestCommitClose is always dismissed.
				if(dialog != null && dialog.isShowing()){
					dialog.dismiss();
				}
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qask_close);
		Intent intent = getIntent();
		// Any extra may be null; initData treats a null or empty totalScore as zero.
		dialogueId = intent.getStringExtra("dialogueId");
		totalScore = intent.getStringExtra("totalScore");
		name_str = intent.getStringExtra("titleName");
		head_url = intent.getStringExtra("titleHead");
		
		mBitmapUtils = new BitmapUtils(this);
		
		initView();
	}
	/**
	 * 初始化 View
	 */
	private void initView(){
		// Binds every view, builds the two interactive star bars, fills the header and registers
		// listeners. It then calls initData, which needs llStar, tvStar, llAttitude and llQuality
		// already bound.
		showTitle("评价");
		showBackBtn(true);
		
		llStar = (LinearLayout) findViewById(R.id.ll_qask_close_rating);
		tvStar = (TextView) findViewById(R.id.tv_qask_close_rating_score);
		etContent = (EditText) findViewById(R.id.et_qask_close_content);
		llAttitude = (LinearLayout) findViewById(R.id.ll_qask_close_attitude);
		tvAttitude = (TextView) findViewById(R.id.tv_qask_close_attitude);
		llQuality = (LinearLayout) findViewById(R.id.ll_qask_close_quality);
		tvQuality = (TextView) findViewById(R.id.tv_qask_close_quality);
		tvDirectClose = (TextView) findViewById(R.id.tv_qask_close_direct_close);
		title_name = (TextView) findViewById(R.id.tv_qask_close_rating_title_name);
		title_head = (CircleImageView) findViewById(R.id.iv_qask_close_rating_title_head);
		ll_qask_close_verySatisfied = (LinearLayout) findViewById(R.id.ll_qask_close_verySatisfied);
		ll_qask_close_satisfaction = (LinearLayout) findViewById(R.id.ll_qask_close_satisfaction);
		ll_qask_close_discontent = (LinearLayout) findViewById(R.id.ll_qask_close_discontent);
		tv_qask_close_verySatisfied = (TextView) findViewById(R.id.tv_qask_close_verySatisfied);
		tv_qask_close_satisfaction = (TextView) findViewById(R.id.tv_qask_close_satisfaction);
		tv_qask_close_discontent = (TextView) findViewById(R.id.tv_qask_close_discontent);
		iv_qask_close_verySatisfied = (ImageView) findViewById(R.id.iv_qask_close_verySatisfied);
		iv_qask_close_satisfaction = (ImageView) findViewById(R.id.iv_qask_close_satisfaction);
		iv_qask_close_discontent = (ImageView) findViewById(R.id.iv_qask_close_discontent);
		tv_qask_close_hint = (TextView) findViewById(R.id.tv_qask_close_hint);
		mGridView = (GridView) findViewById(R.id.gv_qask_close);
		btn_qask_close_submit = (Button) findViewById(R.id.btn_qask_close_submit);
		ll_qask_close_quality_star = (LinearLayout) findViewById(R.id.ll_qask_close_quality_star);//问答质量星级评分
		ll_qask_close_attitudenote_star = (LinearLayout) findViewById(R.id.ll_qask_close_attitudenote_star);//服务态度星级评分
		tv_qask_close_quality_type = (TextView) findViewById(R.id.tv_qask_close_quality_type);//问答质量
		tv_qask_close_attitudenote_type = (TextView) findViewById(R.id.tv_qask_close_attitudenote_type);//问答态度
		// Both star bars start at 0 and are interactive. Their listeners update the shown hint and
		// the matching score field.
		rv_qask_close_quality = new RatingView(QaskCloseActivity.this, ImageUtils.getQaskCloseStarRatingViewInfo(QaskCloseActivity.this, true, 0));//问答质量星级评分
		rv_qask_close_quality.setOnRatingClickListener(qualityClickListener);
		ll_qask_close_quality_star.addView(rv_qask_close_quality);
		rv_qask_close_attitudenote = new RatingView(QaskCloseActivity.this, ImageUtils.getQaskCloseStarRatingViewInfo(QaskCloseActivity.this, true, 0));//服务态度星级评分
		rv_qask_close_attitudenote.setOnRatingClickListener(attitudenoteClickListener);
		ll_qask_close_attitudenote_star.addView(rv_qask_close_attitudenote);
		
		
		title_name.setText(name_str);
		mBitmapUtils.display(title_head, head_url);
		
		mQuestionAPI = new QuestionAPI(QaskCloseActivity.this);
		
		
		// One handler, onClick, serves the direct close link, the three mood panels and the submit
		// button.
		tvDirectClose.setOnClickListener(this);
		ll_qask_close_verySatisfied.setOnClickListener(this);
		ll_qask_close_satisfaction.setOnClickListener(this);
		ll_qask_close_discontent.setOnClickListener(this);
		mGridView.setOnItemClickListener(this);
		btn_qask_close_submit.setOnClickListener(this);
		
		initData();
	}
	
	/**
	 * 初始化 数据
	 */
	private void initData(){
		// For example, "4.5" parses to 4.5f. Null or "" becomes 0. A non-numeric string throws
		// NumberFormatException.
		float score = Float.parseFloat(totalScore != null && !"".equals(totalScore) ? totalScore : "0");
		// This bar is built with the non-interactive flag and shows the received overall score.
		RatingView rvStar = new RatingView(QaskCloseActivity.this, ImageUtils.getQaskCloseStarRatingViewInfo(QaskCloseActivity.this, false, score));
		llStar.addView(rvStar);
		
		// Float concatenation prints a decimal, so a score of 4.5 renders as 总评价4.5星 and an input
		// of "0" renders as 0.0, with the number in black.
		String scoreStr = "<html>总评价" + "<font color='#000000'>" + score + "</font>" + "星" + "</html>";
		tvStar.setText(Html.fromHtml("" + scoreStr)); //展示点评得到的评分

		// These face bars write the same attitudeScore and qualityScore fields as the star
		// listeners, so whichever bar was tapped last decides the value that is sent.
		RatingView rvAttitude = new RatingView(QaskCloseActivity.this, ImageUtils.getFaceRatingViewInfo(this, 0));
		rvAttitude.setOnRatingClickListener(onAttitudeRatingClick);
		llAttitude.addView(rvAttitude);
		RatingView rvQuality = new RatingView(QaskCloseActivity.this, ImageUtils.getFaceRatingViewInfo(this, 0));
		rvQuality.setOnRatingClickListener(onQualityRatingClick);
		llQuality.addView(rvQuality);
		
		// The two highlighted fragments are coloured pink through HTML font tags.
		String gintStr = "<html>" + "还想和对方说点什么呢？" + "<font color='#f24981'>" + "填写后" + "</font>" + "将答谢" + "<font color='#f24981'>" + "5" + "</font>" + "优美币哦~！" + "</html>";
		tv_qask_close_hint.setText(Html.fromHtml(gintStr));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Each mood branch builds a fresh unchecked label list, attaches a new adapter, records
		// assessType and clears selected. It then marks its own icon and text as pressed and
		// resets the other two.
		case R.id.ll_qask_close_discontent:
			initAsscssData(discontent_strs);
			mAdapter = new QaskCloseAdapter(QaskCloseActivity.this, mQaskCloseAssessList);
			mGridView.setAdapter(mAdapter);
			assessType = 1;
			// Must follow the new adapter, because the fresh beans are all unchecked and selected
			// has to match them before the user taps.
			reSelected();
			iv_qask_close_discontent.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_discontent_p));
			tv_qask_close_discontent.setTextColor(getResources().getColor(R.color.qask_close_top_asscss));
			iv_qask_close_satisfaction.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_satisfaction_n));
			tv_qask_close_satisfaction.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
			iv_qask_close_verySatisfied.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_verysatisfied_n));
			tv_qask_close_verySatisfied.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
			break;
		case R.id.ll_qask_close_satisfaction:
			initAsscssData(satisfaction_strs);
			mAdapter = new QaskCloseAdapter(QaskCloseActivity.this, mQaskCloseAssessList);
			mGridView.setAdapter(mAdapter);
			assessType = 2;
			reSelected();
			iv_qask_close_discontent.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_discontent_n));
			tv_qask_close_discontent.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
			iv_qask_close_satisfaction.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_satisfaction_p));
			tv_qask_close_satisfaction.setTextColor(getResources().getColor(R.color.qask_close_top_asscss));
			iv_qask_close_verySatisfied.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_verysatisfied_n));
			tv_qask_close_verySatisfied.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
			break;
		case R.id.ll_qask_close_verySatisfied:
			initAsscssData(verySatisfied_strs);
			mAdapter = new QaskCloseAdapter(QaskCloseActivity.this, mQaskCloseAssessList);
			mGridView.setAdapter(mAdapter);
			assessType = 3;
			reSelected();
			iv_qask_close_discontent.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_discontent_n));
			tv_qask_close_discontent.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
			iv_qask_close_satisfaction.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_satisfaction_n));
			tv_qask_close_satisfaction.setTextColor(getResources().getColor(R.color.index_privilege_hospital_name_color));
			iv_qask_close_verySatisfied.setImageDrawable(getResources().getDrawable(R.drawable.iv_qask_close_verysatisfied_p));
			tv_qask_close_verySatisfied.setTextColor(getResources().getColor(R.color.qask_close_top_asscss));
			break;
		case R.id.btn_qask_close_submit:
			// Nothing is built or sent until both scores are non-empty.
			if(isCommit()){
				CommonUtils.addClickStatistics(QaskCloseActivity.this, "submit_evaluation");
				isAppraise = true;
				content = "" + etContent.getText().toString().trim();
				// The labels ticked in the grid of the chosen mood become the two notes, as in btn_right.
				String[] strs = assessType == 1 ? discontent_strs : (assessType == 2 ? satisfaction_strs : verySatisfied_strs);
				int[] types = assessType == 1 ? discontent_type : (assessType == 2 ? satisfaction_type : verySatisfied_type);
				attitudenote = "";
				qualitynote = "";
				// With assessType 0 the loop is skipped and both notes stay empty. For example,
				// with discontent chosen and positions 0 and 1 ticked, attitudenote gets 态度恶劣, and
				// qualitynote gets 不细致.
				for(int i = 0; assessType != 0 && i < strs.length; i++){
					if(selected[i]){
						if(types[i] == 1){
							attitudenote = attitudenote + strs[i] + ",";
						}else if(types[i] == 2){
							qualitynote = qualitynote + strs[i] + ",";
						}
					}
				}
				// Drops the trailing comma, so "a,b," becomes "a,b". An empty string stays empty
				// because substring(0, 0) is used.
				attitudenote = attitudenote.substring(0, attitudenote.length() != 0 ? attitudenote.length() - 1 : 0);
				qualitynote = qualitynote.substring(0, qualitynote.length() != 0 ? qualitynote.length() - 1 : 0);
				requestCommitClose(content);
			}
			break;
		case R.id.tv_qask_close_direct_close:
			// Sends with no isCommit check and an empty content. The scores and notes are whatever
			// earlier taps or submits left, and the notes stay null if neither reSelected nor a
			// submit has set them.
			isAppraise = false;
			requestCommitClose("");
			break;
		case R.id.btn_right:
			// This branch takes the scores from the first two ticks, not from the rating bars. In
			// discontent, a tick at index 0 gives attitude "1" and no tick gives "2". In
			// satisfaction, the same ticks give "3" or "4". Very satisfied always gives "5" for
			// both. Index 1 sets quality in the same way.
			content = "" + etContent.getText().toString().trim();
			attitudenote = "";
			qualitynote = "";
			switch(assessType){
			case 1:
				if(selected[0]){
					attitudeScore = "1";
				}else{
					attitudeScore = "2";
				}
				
				if(selected[1]){
					qualityScore = "1";
				}else{
					qualityScore = "2";
				}
				
				// The same label-to-note split as the submit button, but written out for each
				// mood. In this branch, assessType 0 matches no case, so the scores keep their
				// earlier values.
				for(int i = 0; i < discontent_strs.length; i++){
					if(selected[i]){
						if(discontent_type[i] == 1){
							attitudenote = attitudenote + discontent_strs[i] + ",";
						}else if(discontent_type[i] == 2){
							qualitynote = qualitynote + discontent_strs[i] + ",";
						}
					}
				}
				attitudenote = attitudenote.substring(0, attitudenote.length() != 0 ? attitudenote.length() - 1 : 0);
				qualitynote = qualitynote.substring(0, qualitynote.length() != 0 ? qualitynote.length() - 1 : 0);
				break;
			case 2:
				if(selected[0]){
					attitudeScore = "3";
				}else{
					attitudeScore = "4";
				}
				
				if(selected[1]){
					qualityScore = "3";
				}else{
					qualityScore = "4";
				}
				
				for(int i = 0; i < satisfaction_strs.length; i++){
					if(selected[i]){
						if(satisfaction_type[i] == 1){
							attitudenote = attitudenote + satisfaction_strs[i] + ",";
						}else if(satisfaction_type[i] == 2){
							qualitynote = qualitynote + satisfaction_strs[i] + ",";
						}
					}
				}
				
				attitudenote = attitudenote.substring(0, attitudenote.length() != 0 ? attitudenote.length() - 1 : 0);
				qualitynote = qualitynote.substring(0, qualitynote.length() != 0 ? qualitynote.length() - 1 : 0);
				break;
			case 3:
				attitudeScore = "5";
				qualityScore = "5";
				
				for(int i = 0; i < verySatisfied_strs.length; i++){
					if(selected[i]){
						if(verySatisfied_type[i] == 1){
							attitudenote = attitudenote + verySatisfied_strs[i] + ",";
						}else if(verySatisfied_type[i] == 2){
							qualitynote = qualitynote + verySatisfied_strs[i] + ",";
						}
					}
				}
				
				attitudenote = attitudenote.substring(0, attitudenote.length() != 0 ? attitudenote.length() - 1 : 0);
				qualitynote = qualitynote.substring(0, qualitynote.length() != 0 ? qualitynote.length() - 1 : 0);
				break;
			}
			
			// isCommit only fails here if no mood case ran and a score was still empty before.
			if(isCommit()){
				CommonUtils.addClickStatistics(QaskCloseActivity.this, "submit_evaluation");
				isAppraise = true;
				requestCommitClose(content);
			}
			break;
		// Returns result code 1 with isAppraise "1" and sends nothing.
		case R.id.title_bar_left:
			Intent intent = new Intent();
			intent.putExtra("isAppraise", "1");
			setResult(1, intent);
			finish();
			break;
		}
	}
	
	private void initAsscssData(String[] datas){
		// Builds new beans each time, all unchecked, so the grid always opens with no label
		// ticked.
		mQaskCloseAssessList = new ArrayList<QaskCloseAssess>();
		// 添加数据
		for (int i = 0; i < datas.length; i++) {
			bean = new QaskCloseAssess();			
			bean.setTitle(datas[i]); //标题
			bean.setChecked(false); //标记
			mQaskCloseAssessList.add(bean);
		}
	}
	
	private void reSelected(){
		// Clears all six slots, including those past the current list's length, and empties both
		// notes.
		for(int i = 0; i < selected.length; i++){
			selected[i] = false;
		}
		attitudenote = "";
		qualitynote = "";
	}
	
	private boolean isCommit(){
		// The attitude score is checked first, so only one toast shows, and it names the first
		// missing score.
		boolean isCommit = false;
		if(attitudeScore == null || "".equals(attitudeScore)){
			ToastUtils.showLong(QaskCloseActivity.this, "您还没有对医院的服务态度做出评价哦~！");
		}else if(qualityScore == null || "".equals(qualityScore)){
			ToastUtils.showLong(QaskCloseActivity.this, "您还没有对医院的回答质量做出评价哦~！");
		}else{
			isCommit = true;
		}
		
		return isCommit;
	}
	
	/**
	 * 提交关闭原因
	 * @param content 其他内容
	 */
	private void requestCommitClose(String content){
		// Shows the progress dialog only if one exists and is not already open. mHandler dismisses
		// it when the reply arrives.
		if(dialog != null && !dialog.isShowing()){
			dialog.setDialogTitle("正在提交...");
			dialog.show();
		}
		
		if(mQuestionAPI != null){
			// Sends the current field values. The content argument shadows the field: rated
			// submits pass the trimmed text and direct close passes "".
			mQuestionAPI.requestCommitCloseCause(user.id, 
					dialogueId, 
					attitudeScore, 
					qualityScore, 
					attitudenote,
					qualitynote,
					content, 
					1, 
					mHandler);
		}
	}
	
	RatingView.OnRatingClickListener qualityClickListener = new RatingView.OnRatingClickListener() {

		@Override
		public void OnRatingClick(View v, float nowScore) {
			// Truncates the tapped score, so 3.5 becomes level 3 and shows 一般般 on the pink
			// background. Levels 1 and 2 use the gray background.
			int level = (int) nowScore;
			String hint = "";
			Drawable d = null;
			switch (level) {
			case 1:
				hint = "相当不专业";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_gray);
				break;
			case 2:
				hint = "不专业";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_gray);
				break;
			case 3:
				hint = "一般般";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_pink);
				break;
			case 4:
				hint = "比较专业";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_pink);
				break;
			case 5:
				hint = "相当专业";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_pink);
				break;
			
			}
			// A level outside 1 to 5 leaves the hint empty and d null, yet the score is still
			// stored, for example "0".
			tv_qask_close_quality_type.setText(hint);
			tv_qask_close_quality_type.setBackgroundDrawable(d);
			qualityScore = level+"";
		}
	};
	
	RatingView.OnRatingClickListener attitudenoteClickListener = new RatingView.OnRatingClickListener() {

		@Override
		public void OnRatingClick(View v, float nowScore) {
			// Same mapping as the quality listener, with satisfaction wording, writing
			// attitudeScore instead.
			int level = (int) nowScore;
			String hint = "";
			Drawable d = null;
			switch (level) {
			case 1:
				hint = "相当不满意";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_gray);
				break;
			case 2:
				hint = "不满意";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_gray);
				break;
			case 3:
				hint = "一般般";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_pink);
				break;
			case 4:
				hint = "满意";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_pink);
				break;
			case 5:
				hint = "相当满意";
				d = QaskCloseActivity.this.getResources().getDrawable(R.drawable.bg_qask_close_rating_pink);
				break;
			
			}
			tv_qask_close_attitudenote_type.setText(hint);
			tv_qask_close_attitudenote_type.setBackgroundDrawable(d);
			attitudeScore = level+"";
		}
	};
	
	//服务态度评分监听
	RatingView.OnRatingClickListener onAttitudeRatingClick = new RatingView.OnRatingClickListener() {

		@Override
		public void OnRatingClick(View v, float nowScore) {
			// Truncates the face rating, so 4.0 becomes "4", and overwrites any value set by the
			// attitude star bar.
			int temp = (int) nowScore;
			attitudeScore = String.valueOf(temp);
		}
	};
	
	//回复质量评分监听
	RatingView.OnRatingClickListener onQualityRatingClick = new RatingView.OnRatingClickListener() {

		@Override
		public void OnRatingClick(View v, float nowScore) {
			// Truncates like the attitude face listener and overwrites any value set by the
			// quality star bar.
			int temp = (int) nowScore;
			qualityScore = String.valueOf(temp);
		}
	};

	/**
	 * GridView Item 点击监听 
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long arg3) {
		// Toggles both the bean's checked flag and selected[position] together, so the submit code
		// sees exactly what the grid shows. The position is below the list length, at most 6, so
		// it fits the array.
		QaskCloseAssess info = (QaskCloseAssess) parent.getItemAtPosition(position);
		if(info.getChecked()){
			info.setChecked(false);
			selected[position] = false;
		}else{
			info.setChecked(true);
			selected[position] = true;
		}
		
		// Redraws the grid so the toggled item shows its new checked state.
		mAdapter.notifyDataSetChanged();
	}
}
