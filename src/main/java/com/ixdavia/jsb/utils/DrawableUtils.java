/*
 * Builds rounded-rectangle backgrounds in code and combines a normal one and a pressed one into a
 * selector, converting dp radii to pixels first.
 */
package com.ixdavia.jsb.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class DrawableUtils {
	public static int dip2px(Context mCx, float dip) {
		float density = mCx.getResources().getDisplayMetrics().density ;
		// Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5
		// + 0.5 = 5.
		return (int)(dip * density + 0.5f); 
	}
	public static GradientDrawable getGradientDrawable(int color,int radius){
		GradientDrawable shape =  new GradientDrawable();           
		shape.setShape(GradientDrawable.RECTANGLE);     // 画框        
		shape.setCornerRadius(radius); // 设置矩形的圆角半径      
		shape.setColor(color);  // 内部填充颜色
		return shape;
	}
	public static StateListDrawable getSelector(Drawable normal,Drawable press){
		StateListDrawable selector = new StateListDrawable();     
		// Pressed is added before the empty state set because StateListDrawable uses the first
		// matching entry, and the empty set matches every state.
		selector.addState(new int[]{android.R.attr.state_pressed}, press);  // 设置按下的背景  
		selector.addState(new int[]{}, normal); // 默认的背景 
		return selector;
	}
	/*
	 * 普通通及按下时 背景
	 * color-color-radius-dp
	 */
	public static StateListDrawable getSelector(int normal, int press, int radius, Context mCx){
		GradientDrawable bgNormal = getGradientDrawable(normal, DrawableUtils.dip2px(mCx, radius));
		GradientDrawable bgPress =  getGradientDrawable(press, DrawableUtils.dip2px(mCx, radius));
		StateListDrawable selector = getSelector(bgNormal,bgPress);
		return selector;
	}
}
