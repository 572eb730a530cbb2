package galmevel.gif;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A View that shows an animated GIF resource, frame after frame, looping
 */
public class GifView extends View {

	/** how the GIF is decoded: SYNC_DECODER shows the frames while they are decoded */
	public enum GifImageType {
		SYNC_DECODER
	}

	private GifImageType mType = GifImageType.SYNC_DECODER;
	private Movie mMovie;
	private long mStart;

	public GifView(Context context) {
		this(context, null);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setGifImageType(GifImageType type) {
		mType = type;
	}

	public void setGifImage(int resId) {
		mMovie = Movie.decodeStream(getResources().openRawResource(resId));
		mStart = 0;
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mMovie == null) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			setMeasuredDimension(resolveSize(mMovie.width(), widthMeasureSpec),
					resolveSize(mMovie.height(), heightMeasureSpec));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mMovie == null) {
			return;
		}
		long now = SystemClock.uptimeMillis();
		if (mStart == 0) {
			mStart = now;
		}
		int duration = mMovie.duration();
		mMovie.setTime(duration > 0 ? (int) ((now - mStart) % duration) : 0);
		mMovie.draw(canvas, 0, 0);
		if (duration > 0) {
			invalidate();
		}
	}
}
