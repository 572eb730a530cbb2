package com.ixdavia.jsb.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixdavia.jsb.utils.UIUtils;

/**
 * 列表右侧的字母索引条：# A-Z，按下或滑过某个字母时回调
 */
public class QuickIndexBar extends View {
    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchLetterListener mListener;
    private int mLastIndex = -1;

    public interface OnTouchLetterListener {
        void onTouchLetter(String letter);
    }

    public QuickIndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
        mPaint.setTextSize(UIUtils.dip2px(context, 12));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchLetterListener(OnTouchLetterListener listener) {
        mListener = listener;
    }

    private float getCellHeight() {
        return getHeight() / (float) LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getCellHeight();
        for (int i = 0; i < LETTERS.length; i++) {
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell + mPaint.getTextSize()) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = (int) (event.getY() / getCellHeight());
                if (index != mLastIndex && index >= 0 && index < LETTERS.length) {
                    mLastIndex = index;
                    if (mListener != null) {
                        mListener.onTouchLetter(LETTERS[index]);
                    }
                }
                break;
            default:
                mLastIndex = -1;
                break;
        }
        return true;
    }
}
