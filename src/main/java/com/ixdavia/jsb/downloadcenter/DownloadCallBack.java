/*
 * Holds one shared instance that keeps at most one listener per callback interface. Each setter
 * replaces the previous listener, and passing null removes it. Each invoke method forwards its
 * arguments to its listener only when one is set and otherwise does nothing. This lets one
 * component register a listener and another trigger it without either holding a reference to the
 * other.
 */
package com.ixdavia.jsb.downloadcenter;

public class DownloadCallBack {
	private OnFileSuccessCallback mCallback;
	private OnDownloadingCallback mLoadingCallBack;
	private OnReceiverCallback mOnReceiverCallback;
	private OnGoldIsEnoughCallback mEnoughCallback;
	private OnHideBarrageSwitchViewCallBack mOnHideBarrageSwitchViewCallBack;
	private OnSendMsgCallBack mOnSendMsgCallBack;
	private OnHideOtherViewCallBack mOnHideOtherViewCallBack;
	private OnShowChatViewCallBack mOnShowChatViewCallBack;
	private OnPassUserIdCallBack mOnPassUserIdCallBack;
	private OnShowPositonCallBack mOnShowPositonCallBack;
	private OnSureInviteCode mOnSureInviteCode;
	private OnRemoveInviteCode mOnRemoveInviteCode;
	private OnSureEnable mOnSureEnable;
	
	/**
	 * Created on the first getInstance call and shared by every caller afterwards.
	 */
	static DownloadCallBack mBridge;

	public static DownloadCallBack getInstance() {
		// Lazy creation: the first caller creates the instance and later callers get the same
		// object.
		if(mBridge == null) {
			mBridge = new DownloadCallBack();
		}
		return mBridge;
	}

	
	public void setmOnSureEnable(OnSureEnable mOnSureEnable) {
		this.mOnSureEnable = mOnSureEnable;
	}


	public void setmOnRemoveInviteCode(OnRemoveInviteCode mOnRemoveInviteCode) {
		this.mOnRemoveInviteCode = mOnRemoveInviteCode;
	}


	public void setmOnSureInviteCode(OnSureInviteCode mOnSureInviteCode) {
		this.mOnSureInviteCode = mOnSureInviteCode;
	}


	public OnSendMsgCallBack getmOnSendMsgCallBack() {
		return mOnSendMsgCallBack;
	}

	public void setmOnSendMsgCallBack(OnSendMsgCallBack mOnSendMsgCallBack) {
		this.mOnSendMsgCallBack = mOnSendMsgCallBack;
	}

	public OnHideBarrageSwitchViewCallBack getmOnHideBarrageSwitchViewCallBack() {
		return mOnHideBarrageSwitchViewCallBack;
	}

	public void setmOnHideBarrageSwitchViewCallBack(
			OnHideBarrageSwitchViewCallBack mOnHideBarrageSwitchViewCallBack) {
		this.mOnHideBarrageSwitchViewCallBack = mOnHideBarrageSwitchViewCallBack;
	}

	public OnGoldIsEnoughCallback getmEnoughCallback() {
		return mEnoughCallback;
	}

	public void setmOnPassUserIdCallBack(
			OnPassUserIdCallBack mOnPassUserIdCallBack) {
		this.mOnPassUserIdCallBack = mOnPassUserIdCallBack;
	}

	public void setmEnoughCallback(OnGoldIsEnoughCallback mEnoughCallback) {
		this.mEnoughCallback = mEnoughCallback;
	}

	public void setmOnReceiverCallback(OnReceiverCallback mOnReceiverCallback) {
		this.mOnReceiverCallback = mOnReceiverCallback;
	}

	/**
	 * Backs invokeSuccess.
	 */
	public void setmCallback(OnFileSuccessCallback mCallback) {
		this.mCallback = mCallback;
	}

	public void setmLoadingCallBack(OnDownloadingCallback mLoadingCallBack) {
		this.mLoadingCallBack = mLoadingCallBack;
	}

	public void setmOnHideOtherViewCallBack(
			OnHideOtherViewCallBack mOnHideOtherViewCallBack) {
		this.mOnHideOtherViewCallBack = mOnHideOtherViewCallBack;
	}

	public void setmOnShowChatViewCallBack(
			OnShowChatViewCallBack mOnShowChatViewCallBack) {
		this.mOnShowChatViewCallBack = mOnShowChatViewCallBack;
	}

	public void setmOnShowPositonCallBack(
			OnShowPositonCallBack mOnShowPositonCallBack) {
		this.mOnShowPositonCallBack = mOnShowPositonCallBack;
	}

	/**
	 * Every invoke method follows this pattern: call the listener if it is set, otherwise return
	 * silently.
	 */
	public void invokeShowChatRoom() {
		if (mOnShowChatViewCallBack != null) {
			mOnShowChatViewCallBack.onShow();
		}
	}

	/**
	 * The position is passed through unchanged.
	 */
	public void invokePositon(int position) {
		if (mOnShowPositonCallBack != null) {
			mOnShowPositonCallBack.onShow(position);
		}
	}

	public void invokeUserId(String userId) {
		if (mOnPassUserIdCallBack != null) {
			mOnPassUserIdCallBack.onPassUserId(userId);
		}
	}

	public void invokeGoldIsEnough(boolean isEnough) {
		if (mEnoughCallback != null) {
			mEnoughCallback.onGoldIsEnough(isEnough);
		}
	}

	/**
	 * Triggers OnHideBarrageSwitchViewCallBack.onHide.
	 */
	public void invokeHideBsgSwitchView() {
		if (mOnHideBarrageSwitchViewCallBack != null) {
			mOnHideBarrageSwitchViewCallBack.onHide();
		}
	}

	public void invokeSendMsg() {
		if (mOnSendMsgCallBack != null) {
			mOnSendMsgCallBack.onSend();
		}
	}

	public void invokeSuccess() {
		if (mCallback != null) {
			mCallback.onComplete();
		}
	}

	public void invokeLoading() {
		if (mLoadingCallBack != null) {
			mLoadingCallBack.onLoading();
		}
	}

	/**
	 * Triggers onReceiver on the listener given to setmOnReceiverCallback.
	 */
	public void invokeReceiver() {
		if (mOnReceiverCallback != null) {
			mOnReceiverCallback.onReceiver();
		}
	}

	public void invokeHideOthers(boolean flag) {
		if (mOnHideOtherViewCallBack != null) {
			mOnHideOtherViewCallBack.onHideOthers(flag);
		}
	}
	
	public void invokeSureInviteCode(String sureCode) {
		if (mOnSureInviteCode != null) {
			mOnSureInviteCode.onSure(sureCode);
		}
	}
	
	public void invokeRemoveInviteCode() {
		if (mOnRemoveInviteCode != null) {
			mOnRemoveInviteCode.onRemove();
		}
	}
	
	/**
	 * Passes the flag to the listener set through setmOnSureEnable.
	 */
	public void invokeEnable(boolean b) {
		if (mOnSureEnable != null) {
			mOnSureEnable.onEnable(b);
		}
	}

	/**
	 * Implemented by the listener given to setmCallback and called by invokeSuccess.
	 */
	public interface OnFileSuccessCallback {
		public void onComplete();
	}

	public interface OnDownloadingCallback {
		public void onLoading();
	}

	public interface OnReceiverCallback {
		public void onReceiver();
	}

	public interface OnGoldIsEnoughCallback {
		public void onGoldIsEnough(boolean isEnough);
	}

	public interface OnHideBarrageSwitchViewCallBack {
		public void onHide();
	}

	public interface OnSendMsgCallBack {
		public void onSend();
	}

	public interface OnHideOtherViewCallBack {
		public void onHideOthers(boolean flag);
	}

	public interface OnShowChatViewCallBack {
		public void onShow();
	}

	/**
	 * Receives the value given to invokePositon.
	 */
	public interface OnShowPositonCallBack {
		public void onShow(int data);

	}

	public interface OnPassUserIdCallBack {
		public void onPassUserId(String userId);
	}
	
	/**
	 * Receives the code given to invokeSureInviteCode.
	 */
	public interface OnSureInviteCode {
		public void onSure(String sureInviteCode);
	}
	
	public interface OnRemoveInviteCode {
		public void onRemove();
	}
	
	/**
	 * Receives the flag given to invokeEnable.
	 */
	public interface OnSureEnable {
		public void onEnable(boolean b);
	}

}
