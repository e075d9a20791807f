package com.alviren.activity;

import com.alviren.activity.base.ServerListActivity;

/**
 * 准点奖励记录：每次领取的时间和金额
 */
public class TakeAwardRecordActivity extends ServerListActivity {
	/**
	 * Each row shows create_time in tv_time and reward_money in tv_money.
	 */
	public TakeAwardRecordActivity() {
		super("get_punctual_reward_record", new String[]{"create_time", "reward_money"}, R.layout.activity_take_award_record,
				R.layout.item_take_award_record, new int[]{R.id.tv_time, R.id.tv_money});
	}
}
