package com.alviren.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页：新版本第一次启动时显示。进入时把当前版本名记入 guidePage，QiDongActivity 据此不再打开本页。
 */
public class GuidePageActivity extends Activity {
	/**
	 * Both pages are inflated once and kept for the activity's life. The adapter adds and removes
	 * these same instances rather than creating new ones.
	 */
	private List<View> views = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_guide_page);
		LayoutInflater inflater = LayoutInflater.from(this);
		views.add(inflater.inflate(R.layout.guide_view1, null));
		View last = inflater.inflate(R.layout.guide_view2, null);
		views.add(last);
		// Only the second page has the enter button; the first page can only be left by swiping.
		last.findViewById(R.id.btn_enter).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				enter();
			}
		});
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_guide_page);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so an identity check is
				// enough.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	/** 记下已看过引导页的版本，再同 QiDongActivity 一样进入主页或登录页 */
	private void enter() {
		// This is the same "text" preferences file that holds username and session_id for the
		// other screens.
		SharedPreferences sharedPreferences = getSharedPreferences("text", MODE_PRIVATE);
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so the version is stored before the next screen starts. If
		// the name lookup fails, "" is stored.
		sharedPreferences.edit().putString("guidePage", version).commit();
		Intent intent = new Intent();
		// A non-empty stored username opens the main page; an empty or missing one opens login.
		if (!sharedPreferences.getString("username", "").equals("")) {
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, DengLuActivity.class);
		}
		startActivity(intent);
		finish();
	}
}
