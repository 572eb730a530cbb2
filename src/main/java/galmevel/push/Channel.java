/*
 * Serializable record describing one video channel. In this code the push parser fills only
 * playType, videoName, videoId and channelUrl, and the notification intent reads those same fields
 * back.
 */
package galmevel.push;

import java.io.Serializable;

public class Channel implements Serializable {
	private static final long serialVersionUID = -2040181500501640282L;
	public int createTime;
	public String videoName;
	public String tpId;
	public String showName;
	public int showId;
	public int videoId;
	public int videoType;
	public int playType;
	public String tabletRef;
	public String imageSource;
	public String imageTv;
	public ChannelUrl channelUrl;
	public char firstChar;
	public String director;
	public String actor;
	public String releaseYear;
	public String area;
	public String videoSize;
	public String description;
	public String contentPictrues;
	public String imgname;
	public String imgdesc;
	public String imgabouturl;
	public String[] imageurls;
	public String areaRange;
	public int areaPosition;
	public String columnType;
	public int cpId;
	public int orderNum;
	public String duration;
	public String shareUrl;

	public String image;
	public int views;
	public String score;
	public String note;

	public String recImage;
	public String recImageNo;

	/**
	 * Starts at -1 rather than 0, so a showType that was never assigned stays distinct from type
	 * 0.
	 */
	public int showType = -1;

	public String status;
}
