/*
 * Event carrying one flag, fixed at construction, that says whether the notice is hidden.
 */
package com.dortevo.sdk.EventBusBean;

public class NoticeHideBean extends BaseEventBusBean {

	private boolean isHidden;

	public NoticeHideBean(boolean isHidden) {
		this.isHidden = isHidden;
	}

	public boolean isHidden() {
		return isHidden;
	}

}
