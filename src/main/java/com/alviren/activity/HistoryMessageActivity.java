package com.alviren.activity;

import com.alviren.activity.base.ServerListActivity;

/**
 * 消息记录：司机收到过的推送消息
 */
public class HistoryMessageActivity extends ServerListActivity {
	public HistoryMessageActivity() {
		super("get_history_message", new String[]{"content", "create_time"}, R.layout.activity_history_message,
				android.R.layout.simple_list_item_2, new int[]{android.R.id.text1, android.R.id.text2});
	}
}
