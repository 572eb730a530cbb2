package com.selnofen.networkutils;

/**
 * 
 * @(#) Http Request parse listener
 * 
 */
public interface ParseListener<T> {
	/**
	 * <br>
	 * <p>
	 * Description: parse the http data .
	 * </p>
	 * <br>
	 * 
	 * @return T
	 */
	public T parse(String response);
}
