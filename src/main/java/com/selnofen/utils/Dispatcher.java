package com.selnofen.utils;

/**
 * A named dispatcher of the SDK's background work, with its thread count
 */
public class Dispatcher {
	private final String mName;
	private final int mThreadCount;

	public Dispatcher(String name, int threadCount) {
		mName = name;
		mThreadCount = threadCount;
	}
}
