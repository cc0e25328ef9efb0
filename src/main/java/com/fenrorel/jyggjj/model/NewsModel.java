/*
 * Holds one news list entry as strings: id, title, comment count, source, image URL, target URL,
 * time and a flag for showing a classic image. Every field defaults to an empty string, so an
 * unset value reads as "" rather than null. Values such as the comment count and the time are
 * stored as given and are not parsed or checked here.
 */
package com.fenrorel.jyggjj.model;

public class NewsModel {
	private String id = ""; // 唯一标识
	private String title = ""; // 标题
	private String commentTimes = ""; // 评论数
	private String sources = ""; // 来源
	private String imgUrl = ""; // 影像URL
	private String webUrl = ""; // 跳转URL
	private String time = ""; // 时间
	private String showClassic = ""; // 是否展示经典图片

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The accessor for id is spelled getID, unlike its setter setId, so callers must use this
	 * spelling.
	 */
	public String getID() {
		return id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setCommentTimes(String times) {
		this.commentTimes = times;
	}

	public String getCommentTimes() {
		return commentTimes;
	}

	public void setSources(String sources) {
		this.sources = sources;
	}

	public String getSources() {
		return sources;
	}

	public void setImgUrl(String imgurl) {
		this.imgUrl = imgurl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setWebUrl(String weburl) {
		this.webUrl = weburl;
	}

	public String getWebUrl() {
		return webUrl;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public void setShowClassic(String showClassic) {
		this.showClassic = showClassic;
	}

	public String getShowClassic() {
		return showClassic;
	}
}
