package com.alviren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alviren.activity.Utils.HongBao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢红包的列表
 * @Title: QiangHongBaoListviewActivity.java 
 * @Package com.alviren.activity 
 */
public class QiangHongBaoListviewActivity extends Activity {

	private LinearLayout finish;// 按钮
	private ListView listview_lb;// listview
	MyAdapter adapter;// 适配器
	private List<HongBao> list = new ArrayList<HongBao>();// 队列
	private JSONArray arr;
	private TextView hbjinger;
	private String je;
	private TextView hbname;
	private String name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qianghongbao_liebiao);
		Intent intent = getIntent();
		try {
			// The "arr" extra must hold JSON array text. If the extra is missing or cannot be
			// parsed, the JSONException is caught here and the list stays empty.
			if (intent.getStringExtra("arr") == null) {
				throw new JSONException("arr extra is missing");
			}
			arr = new JSONArray(intent.getStringExtra("arr"));
			je = intent.getStringExtra("je");
			name = intent.getStringExtra("name");
			// A bad entry stops the loop, but rows already added are kept, so the list can show
			// only part of the data.
			for(int i = 0 ; i < arr.length(); i++){
				HongBao hongbao = new HongBao();
				JSONObject jsonObject = new JSONObject(arr.get(i).toString());
				hongbao.setJiner(jsonObject.getString("grab_account"));
				// The name field of HongBao is reused here to hold the grabber's phone number,
				// which the adapter shows in shouji_tx.
				hongbao.setName(jsonObject.getString("phone"));
				hongbao.setShijian(jsonObject.getString("grab_time"));
				list.add(hongbao);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// setView runs even after a parse failure, so the header and an empty or partial list are
		// still shown.
		setView();
	}

	private void setView() {
		finish = (LinearLayout) findViewById(R.id.finish);
		listview_lb = (ListView) findViewById(R.id.listview_lb);
		hbjinger = (TextView) findViewById(R.id.hbjinger);
		hbname = (TextView) findViewById(R.id.hbname);
		hbname.setText(name);
		// When the "je" extra is missing, je is null, and string concatenation shows it as
		// "null元".
		hbjinger.setText(je+"元");
		adapter = new MyAdapter(QiangHongBaoListviewActivity.this);
		listview_lb.setAdapter(adapter);
		finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	private class MyAdapter extends BaseAdapter {
		private LayoutInflater flater;
		public MyAdapter(Context context) {
			flater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = flater.inflate(R.layout.listview_hblb_item, null);
				viewHolder = new ViewHolder();
				viewHolder.jiner_tx = (TextView) convertView
						.findViewById(R.id.jiner_tx);
				viewHolder.shouji_tx = (TextView) convertView
						.findViewById(R.id.shouji_tx);
				viewHolder.shijian_tx = (TextView) convertView
						.findViewById(R.id.shijian_tx);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Each row's amount gets the same unit suffix as the header, so a value of "1.5"
			// appears as "1.5元".
			viewHolder.jiner_tx.setText(list.get(position).getJiner()+"元");
			viewHolder.shouji_tx.setText(list.get(position).getName());
			viewHolder.shijian_tx.setText(list.get(position).getShijian());
			return convertView;
		}

	}

	class ViewHolder {
		private TextView jiner_tx;
		private TextView shouji_tx;
		private TextView shijian_tx;

	}
}
