package com.alviren.activity;

import com.alviren.activity.base.ServerListActivity;

/**
 * 准点奖励完成情况：每日的日期和完成情况
 */
public class TakeAccomplishStatusActivity extends ServerListActivity {
	/**
	 * Each row shows date in tv_time and status in tv_status, in that order.
	 */
	public TakeAccomplishStatusActivity() {
		super("get_punctual_complete_status", new String[]{"date", "status"}, R.layout.activity_take_accomplish_status,
				R.layout.item_take_accomplish_status, new int[]{R.id.tv_time, R.id.tv_status});
	}
}
