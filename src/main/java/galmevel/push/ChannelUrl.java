/*
 * Serializable holder for one channel address, with a URL_TYPE_* kind and a URL_LEVEL_* definition
 * level. The push parser sets only url, so type stays unknown, postion and level stay -1, and
 * title stays null.
 */
package galmevel.push;

import java.io.Serializable;

public class ChannelUrl implements Serializable {
	private static final long serialVersionUID = 5585163046038870004L;

	/**
	 * url类型未知
	 */
	public final static int URL_TYPE_UNKNOWN = 0;
	/**
	 * url是测试的
	 */
	public final static int URL_TYPE_TEST = 1;
	/**
	 * url是正常的
	 */
	public final static int URL_TYPE_NORMAL = 2;

	public int type = URL_TYPE_UNKNOWN;
	public String url = null;
	public int postion = -1;
	public String title = null;

	/**
	 * 标清
	 */
	public final static int URL_LEVEL_STANDARD_DEFINITION = 0;
	/**
	 * 高清
	 */
	public final static int URL_LEVEL_HIGH_DEFINITION = 1;
	/**
	 * 超清
	 */
	public final static int URL_LEVEL_SUPER_DEFINITION = 2;

	/**
	 * -1 matches none of the URL_LEVEL_* values, which marks the level as unset.
	 */
	public int level = -1;
	public String ext = null;
}
