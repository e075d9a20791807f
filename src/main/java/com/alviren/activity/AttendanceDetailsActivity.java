/*
 * Shows the details of one attendance request, received as the parcelable "data" extra, in
 * labelled text views, and closes when the return image is tapped. initView must run before
 * initData, because initData writes into the views it finds.
 */
package com.alviren.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.AttendanceSetListInfo;

import java.util.List;

public class AttendanceDetailsActivity extends BaseActivity implements View.OnClickListener{

	private ImageView iv_return;
	private TextView tv_content,tv_time_frame,tv_time,tv_remark,tv_status,tv_reply;
	private Context ctx;
	private AttendanceSetListInfo attendanceSetListInfo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_attendance_details);
		ctx = this;
		initView();
		initData();
	}
	private void initData() {
		attendanceSetListInfo = getIntent().getParcelableExtra("data");
		try {
			if (attendanceSetListInfo != null) {
				tv_content.setText(attendanceSetListInfo.getType());
				String timeStr = "";
				// The null check sits inside the loop condition, so a missing time list just
				// leaves the period text as the date alone. Each pair adds two spaces and then
				// "start至end".
				for (int i = 0; (attendanceSetListInfo.getTime() != null && i < attendanceSetListInfo.getTime().size()); i++) {
					List<String> time = attendanceSetListInfo.getTime().get(i);
					timeStr += "  "+ time.get(0)+"至"+time.get(1);
				}
				tv_time_frame.setText("时段："+attendanceSetListInfo.getDate() + timeStr);
				tv_time.setText("申请时间："+attendanceSetListInfo.getCreate_time());
				tv_remark.setText("备注："+attendanceSetListInfo.getRemark());
				tv_status.setText("审批状态："+attendanceSetListInfo.getSchedule());
				tv_reply.setText("回复："+attendanceSetListInfo.getReason());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void initView() {
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time_frame = (TextView) findViewById(R.id.tv_time_frame);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_reply = (TextView) findViewById(R.id.tv_reply);
		
		iv_return.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;

		default:
			break;
		}
	}
}
