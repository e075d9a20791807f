package com.alviren.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.info.WanCheng;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 完成率：按日列出 ChengJiActivity 传来的 jsonshuzu（每日的日期、单数、完成率）
 */
public class WanChengLvActyvity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wancheng_list);
		findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		List<WanCheng> list = new ArrayList<WanCheng>();
		String jsonshuzu = getIntent().getStringExtra("jsonshuzu");
		// 成绩未加载完时 jsonshuzu 为 null，列表为空
		if (jsonshuzu != null) {
			// Parses a JSON array of WanCheng objects and keeps the order of the array.
			list.addAll(Arrays.asList(new Gson().fromJson(jsonshuzu, WanCheng[].class)));
		}
		((ListView) findViewById(R.id.listview)).setAdapter(new ArrayAdapter<WanCheng>(this, 0, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Recycled rows are reused. All three text fields are set on every bind, so no
				// text from an earlier item remains.
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.wancheng_list_item, parent, false);
				}
				WanCheng wanCheng = getItem(position);
				((TextView) convertView.findViewById(R.id.riqi_tx)).setText(wanCheng.getRiqi());
				((TextView) convertView.findViewById(R.id.danshu_tx)).setText(wanCheng.getDanshu());
				((TextView) convertView.findViewById(R.id.wanchenglv_tx)).setText(wanCheng.getWanchenglv());
				return convertView;
			}
		});
	}
}
