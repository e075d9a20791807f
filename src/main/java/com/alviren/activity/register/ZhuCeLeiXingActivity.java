package com.alviren.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.alviren.activity.R;

/**
 * 注册类型：有车（HavaACar）或没车（HavaNoCar），作为 JoinMode 交给身份证验证页
 */
public class ZhuCeLeiXingActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhuce_leixing_activity);
		findViewById(R.id.iv_return).setOnClickListener(this);
		findViewById(R.id.youche_btn).setOnClickListener(this);
		findViewById(R.id.wuche_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.youche_btn:
				next("HavaACar");
				break;
			case R.id.wuche_btn:
				next("HavaNoCar");
				break;
			default:
				finish();
				break;
		}
	}

	private void next(String joinMode) {
		Intent intent = new Intent(this, IdentityCardActivity.class);
		intent.putExtra("JoinMode", joinMode);
		startActivityForResult(intent, 1001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1001：注册流程已结束，关闭本页
		if (resultCode == 1001) {
			finish();
		}
	}
}
