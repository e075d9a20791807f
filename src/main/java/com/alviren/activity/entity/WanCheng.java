/*
 * Mutable holder of three strings (a date, a count and a completion rate), kept as unparsed text,
 * so any arithmetic on them needs conversion by the caller.
 */
package com.alviren.activity.entity;

//历史
public class WanCheng {
	private String riqi;//日期
	private String danshu;//单数
	private String wanchenglv;//completionRate
	public WanCheng(){}
	public WanCheng(String riqi, String danshu, String wanchenglv) {
		this.riqi = riqi;
		this.danshu = danshu;
		this.wanchenglv = wanchenglv;
	}
	public String getRiqi() {
		return riqi;
	}
	public void setRiqi(String riqi) {
		this.riqi = riqi;
	}
	public String getDanshu() {
		return danshu;
	}
	public void setDanshu(String danshu) {
		this.danshu = danshu;
	}
	public String getWanchenglv() {
		return wanchenglv;
	}
	public void setWanchenglv(String wanchenglv) {
		this.wanchenglv = wanchenglv;
	}
	
}
