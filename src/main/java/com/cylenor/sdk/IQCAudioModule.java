package com.cylenor.sdk;

/**
 * The call's voice: recording and playing
 */
public interface IQCAudioModule {
	void startProcess();

	void stopProcess();
}
