/*
 * Event that carries a styled notice text. The SpannableStringBuilder is set once in the
 * constructor and read back through its getter.
 */
package com.dortevo.sdk.EventBusBean;

import android.text.SpannableStringBuilder;

public class NoticeBean extends BaseEventBusBean {
	/*
	 * 通知文字
	 */
	private SpannableStringBuilder builder;

	public NoticeBean(SpannableStringBuilder build) {
		// The reference is stored as given, so later edits to that builder show through
		// getBuilder.
		this.builder = build;
	}

	public SpannableStringBuilder getBuilder() {
		return builder;
	}

}
