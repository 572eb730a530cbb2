/*
 * Shows a placeholder's ads as a layout view. When inflated from XML, it reads its settings from
 * the attribute set, builds an app, a page and a placeholder from them, and links them to itself.
 * When built in code, it is handed an existing placeholder. Its children are a flipper holding two
 * image views, a transparent click button and a progress spinner. Each new ad is loaded into
 * whichever image is hidden, and the flipper then animates to it. Window visibility changes and
 * clicks are passed on to the owning placeholder.
 */
package com.melvafen.client.android;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.Random;

public class MMPlaceHolderView extends FrameLayout {

	private ImageView image1;
	private ImageView image2;
	private MMAdViewFlipper flipper;
	private ProgressBar bar;
	private ImageButton button;
	MMPlaceHolder parentPlaceHolder;
	boolean isFirst = true;

	public MMPlaceHolderView(Context context, AttributeSet set) {
		super(context, set);

		String deliveryServerIp = "";
		boolean isDebugMode = false;
		String contexFullName = "";
		String placeHolderName = "";
		boolean showAdsOnlyAfterLoaded = false;
		int multiMatch = 1;
		int rotateTime = 5000;
		boolean isResize = false;
		int defaultCreativId = -1;
		String defaultCreativUrl = "";
		String defaultInteractioUrl = "";

		// Attribute names are matched as plain names with any namespace ignored; unknown names are
		// skipped, and a repeated name keeps its last value.
		for (int i = 0; i < set.getAttributeCount(); i++) {
			String name = set.getAttributeName(i);
			if ("delivery_server_ip".equals(name)) {
				deliveryServerIp = set.getAttributeValue(i);
			} else if ("is_debug_mode".equals(name)) {
				isDebugMode = set.getAttributeBooleanValue(i, isDebugMode);
			} else if ("context_full_name".equals(name)) {
				contexFullName = set.getAttributeValue(i);
			} else if ("place_holder_name".equals(name)) {
				placeHolderName = set.getAttributeValue(i);
			} else if ("show_ads_only_after_loaded".equals(name)) {
				showAdsOnlyAfterLoaded = set.getAttributeBooleanValue(i, showAdsOnlyAfterLoaded);
			} else if ("multi_match".equals(name)) {
				multiMatch = set.getAttributeIntValue(i, multiMatch);
			} else if ("rotate_time".equals(name)) {
				rotateTime = set.getAttributeIntValue(i, rotateTime);
			} else if ("is_resize".equals(name)) {
				isResize = set.getAttributeBooleanValue(i, isResize);
			} else if ("default_creative_id".equals(name)) {
				defaultCreativId = set.getAttributeResourceValue(i, defaultCreativId);
			} else if ("default_creative_url".equals(name)) {
				defaultCreativUrl = set.getAttributeValue(i);
			} else if ("default_interaction_url".equals(name)) {
				defaultInteractioUrl = set.getAttributeValue(i);
			}
		}

		// Blank required values are joined with newlines; a missing IP and placeholder name give
		// "delivery_server_ip is empty\nplace_holder_name is empty".
		String message = "";
		if ("".equals(deliveryServerIp.trim())) {
			message += "delivery_server_ip is empty";
		}
		if ("".equals(contexFullName.trim())) {
			message += ("".equals(message) ? "" : "\n") + "context_full_name is empty";
		}
		if ("".equals(placeHolderName.trim())) {
			message += ("".equals(message) ? "" : "\n") + "place_holder_name is empty";
		}

		// When a value is missing, only the error is logged: no subviews are built and
		// parentPlaceHolder stays null, which the null checks in onSizeChanged and
		// onWindowVisibilityChanged handle.
		if (message.length() <= 0) {
			MMApp app = new MMApp(deliveryServerIp);
			app.setDebugMode(isDebugMode);
			MMPage page = app.createPage(contexFullName);
			MMPlaceHolder placeHolder = new MMPlaceHolder(placeHolderName);
			placeHolder.setMultiMatch(multiMatch, rotateTime);
			placeHolder.setShowAdsOnlyAfterLoaded(showAdsOnlyAfterLoaded);
			placeHolder.setResize(isResize);
			if (!"".equals(defaultCreativUrl.trim())) {
				placeHolder.setDefaultAd(defaultCreativUrl, defaultInteractioUrl);
			}
			// The resource id is applied after the URL, so when both attributes are given the
			// id-based default replaces the URL one.
			if (defaultCreativId >= 0) {
				placeHolder.setDefaultAd(defaultCreativId, defaultInteractioUrl);
			}

			page.addPlaceHolder(placeHolder);

			placeHolder.setPlaceHoldeView(this);
			parentPlaceHolder = placeHolder;
			// The subviews are built before showAd, so the image views, flipper and button already
			// exist when the first ad is shown.
			createSubViews(context);
			placeHolder.showAd(context);
		} else {
			Log.e(MMPlaceHolderView.class.getSimpleName(), message);
		}
	}

	/**
	 * Skips attribute parsing; the caller supplies an already configured placeholder.
	 */
	MMPlaceHolderView(Context context, MMPlaceHolder placeHolder) {
		super(context);
		parentPlaceHolder = placeHolder;
		createSubViews(context);
	}

	/**
	 * Children are stacked in add order: the flipper at the bottom, the click button over it and
	 * the spinner on top. Inside the flipper, image2 is child 0 and image1 is child 1, so the
	 * flipper starts out showing image2.
	 */
	void createSubViews(Context context) {
		flipper = new MMAdViewFlipper(context);
		flipper.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
		addView(flipper);

		image2 = new ImageView(context);
		image2.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
		flipper.addView(image2);

		image1 = new ImageView(context);
		image1.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER));
		flipper.addView(image1);

		button = new ImageButton(context);
		button.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		button.setBackgroundColor(Color.TRANSPARENT);
		// The button stays invisible, and so takes no clicks, until updateAd has shown the first
		// ad.
		button.setVisibility(INVISIBLE);
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				parentPlaceHolder.adPressed();
			}
		});
		addView(button);

		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		bar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		addView(bar);
	}

	public MMPlaceHolder getPlaceHolder() {
		return parentPlaceHolder;
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		showMessage("OnWindowVisibilityChanged called");
		super.onWindowVisibilityChanged(visibility);
		if (parentPlaceHolder == null) {
			return;
		}
		if (visibility == View.VISIBLE) {
			// Before the first ad arrives, the spinner is shown in place of the empty flipper.
			if (isFirst) {
				bar.setVisibility(View.VISIBLE);
				flipper.setVisibility(View.INVISIBLE);
			}
		}

		parentPlaceHolder.visibilityChanged(visibility == View.VISIBLE ? true : false);
	}

	@Override
	protected void onSizeChanged(int width, int height, int x, int y) {
		showMessage("OnSizeChanged called: " + " width=" + width +", height=" + height +", x=" + x +", y=" + y);
		super.onSizeChanged(width, height, x, y);
		// The button is null only when the XML constructor failed validation and no subviews were
		// built.
		if (button == null) {
			return;
		}
		// One params object with exact pixel sizes is shared by the button, the flipper and both
		// images.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
		button.setLayoutParams(params);
		flipper.setLayoutParams(params);
		image1.setLayoutParams(params);
		image2.setLayoutParams(params);
	}

	void updateAd(MMAd ad, int times) {
		showMessage("UpdateAd called");
		setVisibility(View.VISIBLE);
		bar.setVisibility(View.INVISIBLE);
		flipper.setVisibility(View.VISIBLE);

		// The two images alternate: the new bitmap goes into the one not on screen. From image1,
		// showNext wraps around to child 0 (image2); from image2, showPrevious wraps around to
		// child 1 (image1).
		if (flipper.getCurrentView() == image1) {
			image2.setImageBitmap(ad.getBitmap());
			if (parentPlaceHolder.isResize()) {
				image2.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				image2.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			// A slide is used only for rotating ads (times > 1), never for the first ad, and then
			// only on a random half of calls; otherwise a cross-fade is used.
			if (times > 1 && new Random().nextBoolean() && !isFirst) {
				flipper.setInAnimation(inFromRightAnimation());
				flipper.setOutAnimation(outToLeftAnimation());
			} else {
				flipper.setInAnimation(fadeFromAnimation());
				flipper.setOutAnimation(fadeToAnimation());
			}

			flipper.showNext();
		} else {
			image1.setImageBitmap(ad.getBitmap());
			if (parentPlaceHolder.isResize()) {
				image1.setScaleType(ImageView.ScaleType.FIT_XY);
			} else {
				image1.setScaleType(ImageView.ScaleType.FIT_CENTER);
			}
			if (times > 1 && new Random().nextBoolean() && !isFirst) {
				flipper.setInAnimation(inFromLeftAnimation());
				flipper.setOutAnimation(outToRightAnimation());
			} else {
				flipper.setInAnimation(fadeFromAnimation());
				flipper.setOutAnimation(fadeToAnimation());
			}
			flipper.showPrevious();
		}

		ViewGroup.LayoutParams params = getLayoutParams();
		int scrDens = ad.getBitmap().getDensity();
		// For a wrap_content side, the size is the bitmap's size scaled by its own density over
		// 160; for example, a 320-pixel-wide bitmap with density 240 gives 480. A side that is not
		// wrap_content keeps the current size. The change reaches only the children, through
		// onSizeChanged.
		if (params.width == FrameLayout.LayoutParams.WRAP_CONTENT || params.height == FrameLayout.LayoutParams.WRAP_CONTENT) {
			onSizeChanged(params.width == FrameLayout.LayoutParams.WRAP_CONTENT ? ad.getBitmap().getWidth()*scrDens/160 : getWidth(), params.height  == FrameLayout.LayoutParams.WRAP_CONTENT ? ad.getBitmap().getHeight()*scrDens/160 : getHeight(), getWidth(), getHeight());
		}

		button.setVisibility(VISIBLE);
		isFirst = false;
	}

	private Animation inFromRightAnimation() {
		return fromToAnimation(1.0f, 0.0f);
	}

	private Animation outToLeftAnimation() {
		return  fromToAnimation(0.0f, -1.0f);
	}

	private Animation inFromLeftAnimation() {
		return fromToAnimation(-1.0f, 0.0f);
	}

	private Animation outToRightAnimation() {
		return fromToAnimation(0.0f, 1.0f);
	}

	/**
	 * Shifts along X only, in fractions of the parent's width, so 1.0 is one full width to the
	 * right; it runs for 500 ms with an accelerating interpolator.
	 */
	private Animation fromToAnimation(float fromXDelta, float toXDelta) {
		Animation inFromRight = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, fromXDelta,Animation.RELATIVE_TO_PARENT, toXDelta,
				Animation.RELATIVE_TO_PARENT, 0.0f,Animation.RELATIVE_TO_PARENT, 0.0f
				);
		inFromRight.setDuration(500);
		inFromRight.setInterpolator(new AccelerateInterpolator());
		return inFromRight;
	}

	private Animation fadeToAnimation() {
		Animation fadeTo = new AlphaAnimation(1.0f, 0.0f);
		fadeTo.setDuration(500);
		return fadeTo;
	}

	private Animation fadeFromAnimation() {
		Animation fadeFrom = new AlphaAnimation(0.0f, 1.0f);
		fadeFrom.setDuration(500);
		return fadeFrom;
	}

	private void showMessage(String message) {
		try {
			// Any null in the placeholder, page or app chain throws and is swallowed, so nothing
			// is logged before the view is linked.
			if (parentPlaceHolder.getParentPage().getParentApp().isDebugMode() && message != null)
				Log.d(MMPlaceHolderView.class.getSimpleName(), message);
		} catch (Exception e) {
			;
		}
	}

}
