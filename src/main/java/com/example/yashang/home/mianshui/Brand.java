package com.example.yashang.home.mianshui;

/**
 * Holds one brand entry as an ad code and a link. The no-argument constructor leaves both fields
 * null, and toString prints both fields.
 */
public class Brand {
	private String adCode;
	private String link;
	public Brand() {
		
	}
	public Brand(String adCode, String link) {
		this.adCode = adCode;
		this.link = link;
	}
	public String getAdCode() {
		return adCode;
	}
	public void setAdCode(String adCode) {
		this.adCode = adCode;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	@Override
	public String toString() {
		return "Brand [adCode=" + adCode + ", link=" + link + "]";
	}
	
	
	
}
