package com.alviren.activity;

import android.os.Bundle;

import com.alviren.activity.base.ServerListActivity;
import com.alviren.activity.utils.FunctionPresentation;

/**
 * 消息记录：司机收到过的推送消息
 */
public class HistoryMessageActivity extends ServerListActivity {
	/**
	 * Each row shows content in text1 and create_time in text2, as returned by
	 * get_history_message.
	 */
	public HistoryMessageActivity() {
		super("get_history_message", new String[]{"content", "create_time"}, R.layout.activity_history_message,
				android.R.layout.simple_list_item_2, new int[]{android.R.id.text1, android.R.id.text2});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the list request has already started by this point.
		FunctionPresentation.getInstance().getWantPresentation(this, 4);
	}
}
