package com.alviren.activity;

import com.alviren.activity.base.ServerListActivity;

/**
 * 我的搭档：同车搭档司机的姓名和电话
 */
public class TeammateActivity extends ServerListActivity {
	/**
	 * Each row shows name in text1 and phone in text2.
	 */
	public TeammateActivity() {
		super("get_teammate", new String[]{"name", "phone"}, R.layout.activity_teammate,
				android.R.layout.simple_list_item_2, new int[]{android.R.id.text1, android.R.id.text2});
	}
}
