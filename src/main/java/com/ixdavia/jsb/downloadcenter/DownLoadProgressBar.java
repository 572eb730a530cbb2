/*
 * A ProgressBar that draws one centered grey line of text giving two storage sizes from
 * DownloadHelper, formatted by Formatter.formatFileSize. Each setProgress also rebuilds a
 * percentage label, optionally suffixed with count, and onDraw measures that label. For this
 * reason setProgress must have run before the first draw.
 */
package com.ixdavia.jsb.downloadcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.format.Formatter;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.selnofen.utils.Utils;

public class DownLoadProgressBar extends ProgressBar {


	private Paint mPaint;
	private String text_progress;
	/**
	 * A new value shows up in the label only at the next setProgress.
	 */
	private String count;
	
	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
	
	public DownLoadProgressBar(Context context) {
		super(context);
		initPaint();
	}

	public DownLoadProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public DownLoadProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	


	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		setTextProgress(progress, count);
	}

	@SuppressLint({ "DrawAllocation", "NewApi" }) @Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		Rect bounds = new Rect();
		mPaint.setColor(Color.parseColor("#CCCCCC"));

		mPaint.getTextBounds(text_progress, 0, text_progress.length(), bounds);
		// This runs after getTextBounds, so the measurement uses the size in effect before it.
		mPaint.setTextSize(Utils.dip2px(getContext(), 14));
		int x = getWidth() / 2;
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics(); 
		float fontTotalHeight = fontMetrics.bottom - fontMetrics.top; 
		// This gives a vertically centered baseline. For example, height 40, top -13, bottom 3:
		// the total is 16, and y = 40 - 12 - 3 = 25.
		float y = getHeight() -(getHeight()-fontTotalHeight)/2 -fontMetrics.bottom;
		mPaint.setTextAlign(Paint.Align.CENTER);
		canvas.drawText("已使用" + 
				Formatter.formatFileSize(getContext(),DownloadHelper.getSDAvailabledSize()) +
				"手机可用空间" + 
				Formatter.formatFileSize(getContext(),DownloadHelper.getSDAvailableSize()),
				x, y , mPaint);
	}

	private void initPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(Color.WHITE);
	}
	
	private void setTextProgress(int progress, String count) {
		// The float division is truncated: 37 of 120 gives 30. A max of 0 gives 0 for progress 0
		// and Integer.MAX_VALUE for positive progress.
		int progress_text = (int) ((float) progress / (float) getMax() * 100f);
		if(count==null){
			text_progress = String.valueOf(progress_text) + "%";
		}else{
			text_progress = String.valueOf(progress_text) + "%(" + count + ")";
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
