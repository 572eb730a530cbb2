package com.melvafen.client.android;

/**
 * Listener for check add loading state.
 *
 */
public interface MMAdListener {

	/** Notification that add was loaded and before placing it to place-holder.
	 * @param placeHolder - place-holder what add will be put to.*/
    public void preAdLoad(MMPlaceHolder placeHolder);

    /** Notification that add was placed to place-holder.
	 * @param placeHolder - place-holder what content add. */
    public void postAdLoad(MMPlaceHolder placeHolder);

    /** Notification that there is no add with matching parameters.
     * @param placeHolder - place-holder what add will be put to */
    public void onMatchFailed(MMPlaceHolder placeHolder);
    
    /**
     * Notifies that Http server did not respond in time
     * @param placeHolder
     */
	public void onHttpTimeout(MMPlaceHolder placeHolder);
	
	 /**
     * We get notification that user click on ad
     * 
     * @param placeHolder
     * @param eventName
     */
    public void onAdClick(MMPlaceHolder placeHolder,String eventName);
}
