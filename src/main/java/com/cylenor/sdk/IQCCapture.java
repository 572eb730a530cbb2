package com.cylenor.sdk;

/**
 * Takes the local camera's frames into the call
 */
public interface IQCCapture {
	void apiStart();

	void apiSetVideSize(int width, int height);

	void apiSendVideoData(Boolean isFrontCamera, byte[] data);

	void apiStop();
}
