/*
 * Draws its own text one character at a time, wrapping by measured width and painting in gray the
 * characters whose index falls inside a colorIndex range. onDraw asks isColor about each character
 * and then resizes the view to fit the number of lines it drew. Both paints share one size, which
 * setTextSize updates together.
 */
package com.lorrevo.beauty.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

public class MyTextView extends TextView {

	/**
	 * XML namespace under which the attribute constructor reads the custom size, color, padding
	 * and margin values.
	 */
	private final String NAMESPACE = "com.daye.beauty.view.TextView";
	private Paint mPaint = new Paint();
	private Paint mPaintColor = new Paint();
	private String text;
	private float textSize;
	private int textColor;
	private float textShowWidth;
	private float paddingLeft;
	private float paddingRight;
	private float marginLeft;
	private float marginRight;
	private float Spacing = 0;
	private float mLineSpacing = 1.3f;
	private JSONArray colorIndex;
		
	public JSONArray getColorIndex() {
		return colorIndex;
	}

	public void setColorIndex(JSONArray colorIndex) {
		this.colorIndex = colorIndex;
	}

	/**
	 * Each colorIndex entry is a pair [start, end) with an exclusive end, e.g. [3,6] marks indices
	 * 3, 4 and 5; a null colorIndex colors nothing, and a malformed entry throws JSONException.
	 */
	public boolean isColor(int i) throws JSONException{
		
		boolean isColor = false;
		JSONArray array = null;
		int start = 0;
		int end = 0;
		if(colorIndex!=null){
			for(int k=0;k<colorIndex.length();k++){
				array = colorIndex.getJSONArray(k);
				start = array.getInt(0);
				end = array.getInt(1)-1;
				
				if(i >= start && i <= end){
					isColor = true;
					return isColor;
				}
			}
		}
		
		return isColor;
	}

	public MyTextView(Context context,float _textSize,int _textColor,float _paddingLeft,float _paddingRight,float _marginLeft,float _marginRight){
		super(context);
				
		textSize = _textSize;
		textColor = _textColor;
		paddingLeft = _paddingLeft;
		paddingRight = _paddingRight;
		marginLeft = _marginLeft;
		marginRight = _marginRight;
		mPaint.setTextSize(_textSize);
		mPaint.setColor(_textColor);
		mPaint.setAntiAlias(true);		
		mPaintColor.setAntiAlias(true);
		mPaintColor.setTextSize(_textSize);
		mPaintColor.setColor(Color.GRAY);
	}
	
	public MyTextView(Context context,AttributeSet attrs) {
		super(context,attrs);

		text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");				
		// Integer attributes are stored in float fields; the size defaults to 25 and the color to
		// gray.
		textSize = attrs.getAttributeIntValue(NAMESPACE,"textSize",25);
		textColor = attrs.getAttributeIntValue(NAMESPACE,"textColor",Color.GRAY);
		paddingLeft = attrs.getAttributeIntValue(NAMESPACE,"paddingLeft",0);
		paddingRight = attrs.getAttributeIntValue(NAMESPACE,"paddingRight",0);
		marginLeft = attrs.getAttributeIntValue(NAMESPACE,"marginLeft",0);
		marginRight = attrs.getAttributeIntValue(NAMESPACE,"marginRight",0);
		mPaint.setTextSize(textSize);
		mPaint.setColor(textColor);
		mPaint.setAntiAlias(true);		
		mPaintColor.setAntiAlias(true);
		mPaintColor.setTextSize(textSize);
		mPaintColor.setColor(Color.GRAY);
	}
				
		
	protected void onDraw(Canvas canvas){
		
		View parent = (View)getParent();
		// The available width comes from the parent's measured width, so the view needs a parent
		// that has already been measured.
		textShowWidth = parent.getMeasuredWidth()-paddingLeft-paddingRight-marginLeft-marginRight;
		int lineCount = 0;
		float drawedWidth = 0;
		text = getText().toString();
		
		if(text != null){
			char[] textCharArray = text.toCharArray();
			for(int i=0;i<textCharArray.length;i++){				
				float charWidth = mPaint.measureText(textCharArray,i,1);
				if(textCharArray[i] == '\n'){
					lineCount ++;
					drawedWidth = 0;
					continue;
				}
				
				// Wraps when the remaining width is smaller than the next character; e.g. with 300
				// available and 290 used, a 20-wide character moves to the next line.
				if(textShowWidth-drawedWidth<charWidth){
					lineCount ++;
					drawedWidth = 0;
				}
				
				boolean color = false;
				try {
					color = isColor(i);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if(color){
					// The baseline of line n (counting from 0) is (n+1)*textSize*mLineSpacing;
					// with size 20 and spacing 1.3, the second line sits at y=52.
					canvas.drawText(textCharArray, i, 1, paddingLeft+drawedWidth, (lineCount+1)*textSize*mLineSpacing, mPaintColor);
				}else{
					canvas.drawText(textCharArray, i, 1, paddingLeft+drawedWidth, (lineCount+1)*textSize*mLineSpacing, mPaint);
				}
				
				// Characters above 127, other than the listed full-width punctuation, get the
				// extra Spacing added after them.
				if((textCharArray[i]>127)&&(textCharArray[i]!='、')&&(textCharArray[i]!='，')&&(textCharArray[i]!='。')&&(textCharArray[i]!='：')&&(textCharArray[i]!='！')){
					drawedWidth = drawedWidth+Spacing+charWidth;
				}else{
					drawedWidth = drawedWidth+charWidth; 
				}
								
			}
			
			// Calling setHeight inside onDraw requests a new layout, so the view grows to the
			// drawn line count plus 10 pixels.
			this.setHeight((int) (((lineCount+1)*(int)textSize*mLineSpacing+10)));
		}
		
	}
	
	public float getSpacing() {
		return Spacing;
	}

	/**
	 * 設置 Spacing 值
	 */
	public void setSpacing(float spacing) {
		Spacing = spacing;		
	}

	/**
	 * 取得 LineSpacing 值
	 * @return
	 */
	public float getLineSpacing() {
		return mLineSpacing;
	}

	/***
	 * 設置 LineSpacing 值
	 * @param lineSpacing
	 */

	public void setLineSpacing(float lineSpacing) {
		this.mLineSpacing = lineSpacing;
	}

	/***
	 * 取得Text Size
	 * @return
	 */
	public float getTextSize() {
		return textSize;
	}

	/***
	 * 設置Text Size
	 * @param textSize
	 */
	public void setTextSize(float textSize) {
		// Overrides TextView.setTextSize(float) without calling it, so only the custom paints and
		// the line math use the new size.
		this.textSize = textSize;
		mPaint.setTextSize(textSize);
		mPaintColor.setTextSize(textSize);
	}
	
}
