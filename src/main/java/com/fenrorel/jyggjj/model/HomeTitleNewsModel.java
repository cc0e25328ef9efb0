/*
 * Holds one item of a scrolling banner as four strings: an id, an image URL, a target web URL and
 * a title. Every field starts as an empty string, so a getter returns "" rather than null until
 * its setter runs.
 */
package com.fenrorel.jyggjj.model;

public class HomeTitleNewsModel {
	//滚动条
	private String id = ""; // 唯一标识
	private String imgUrl = ""; // 影像URL
	private String webUrl = ""; // 跳转URL 
	private String title = ""; // 标题 
	
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}
	public void setImgUrl(String imgurl){
		this.imgUrl = imgurl;
	}
	public String getImgUrl(){
		return imgUrl;
	}
	public void setWebUrl(String weburl){
		this.webUrl = weburl;
	}
	public String getWebUrl(){
		return webUrl;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getTitle(){
		return title;
	}
}
