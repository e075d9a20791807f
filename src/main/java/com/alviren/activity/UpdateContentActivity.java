package com.alviren.activity;

import com.alviren.activity.base.ServerListActivity;

/**
 * 升级讲稿：各版本的更新内容
 */
public class UpdateContentActivity extends ServerListActivity {
	/**
	 * Each row shows version in text1 and content in text2.
	 */
	public UpdateContentActivity() {
		super("get_update_content", new String[]{"version", "content"}, R.layout.activity_update_content,
				android.R.layout.simple_list_item_2, new int[]{android.R.id.text1, android.R.id.text2});
	}
}
