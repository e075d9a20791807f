/*
 * Offers two modes on one screen, each a fragment in a ViewPager, with two tab buttons above that
 * stay in step with the page. Tapping a tab changes the page, and swiping runs onPageSelected.
 * Both paths first reset both tabs through changeView, then highlight the chosen tab with a light
 * blue background and white text. Page 0 pairs with JiShiFragment and the jishi tab, page 1 with
 * YuYuefragment and the yuyue tab, following the order in which the fragments are added to the
 * list.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alviren.activity.fragment.JiShiFragment;
import com.alviren.activity.fragment.YuYuefragment;

import java.util.ArrayList;

/**
 * 方式选择
 */
public class MoShiActivity extends FragmentActivity implements View.OnClickListener {
	private LinearLayout jishi_btn,yuyue_btn;
	private TextView tba1,tba2;
	private ViewPager mViewPager;
	private ImageView fanhui_btn;//返回
	/** Fragment列表 **/  
    private ArrayList<Fragment> fragmentList;  
    /**实例化Fragment**/
    private Fragment jishifragment,yuyuefragment;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题   
		setContentView(R.layout.moshi_activity);
		setView();
	}
	
	@SuppressLint("ResourceAsColor") 
	private void setView(){
		tba1=(TextView) findViewById(R.id.tba1);
		tba2=(TextView) findViewById(R.id.tba2);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		
		jishi_btn=(LinearLayout)findViewById(R.id.jishi_btn);
		yuyue_btn=(LinearLayout)findViewById(R.id.yuyue_btn);
		
		jishi_btn.setOnClickListener(this);
		yuyue_btn.setOnClickListener(this);
		// The page-change listener is attached only after setCurrentItem(0), so the first tab has
		// to be highlighted by hand here. A color resource loaded through getDrawable gives a
		// solid-color drawable.
		Drawable drawable = getResources().getDrawable(R.color.light_blue);
		jishi_btn.setBackgroundDrawable(drawable);
		tba1.setTextColor(getResources().getColor(R.color.white));
		fanhui_btn=(ImageView)findViewById(R.id.fanhui_btn);
		fanhui_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MoShiActivity.this.finish();
				
			}
		});
		
	
		// List order defines the page positions: index 0 becomes page 0 and index 1 becomes page
		// 1.
		fragmentList = new ArrayList<Fragment>();  
		jishifragment = new JiShiFragment();
		yuyuefragment = new YuYuefragment();
        fragmentList.add(jishifragment);
        fragmentList.add(yuyuefragment);
        
        mViewPager.setAdapter(new MyFragmentAdapter(getSupportFragmentManager(), fragmentList));
        mViewPager.setCurrentItem(0);
        
        // Handles swipes. For example, moving to page 1 resets both tabs, then paints the yuyue
        // tab light blue with white tba2 text. Positions other than 0 and 1 change nothing.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {  
            @Override  
            public void onPageSelected(int arg0) {  
                if (arg0 == 0) {  
                    Resources res = getResources();  
                    Drawable drawable = res.getDrawable(R.color.light_blue);  
                    changeView();
                    jishi_btn.setBackgroundDrawable(drawable);  
                    tba1.setTextColor(res.getColor(R.color.white));                  
                }else if (arg0 == 1) {  
                    Resources res = getResources();  
                    Drawable drawable = res.getDrawable(R.color.light_blue);  
                    changeView();
                    yuyue_btn.setBackgroundDrawable(drawable);  
                    tba2.setTextColor(res.getColor(R.color.white));                  
                }
            }  
            @Override  
            public void onPageScrolled(int arg0, float arg1, int arg2) {  
                   
            }  
            @Override  
            public void onPageScrollStateChanged(int arg0) {  
                   
            }  
        });  
			
	}
	
	@SuppressLint("ResourceAsColor") 
	private void changeView(){
		Drawable drawable = getResources().getDrawable(R.drawable.linearlayout);
		jishi_btn.setBackgroundDrawable(drawable);
		yuyue_btn.setBackgroundDrawable(drawable);
		tba1.setTextColor(getResources().getColor(R.color.light_blue));
		tba2.setTextColor(getResources().getColor(R.color.light_blue));
	}
	
	@SuppressLint("ResourceAsColor") 
	@Override
	public void onClick(View v) {
		// A tab click styles the tab at once and scrolls the pager; when the page actually
		// changes, onPageSelected applies the same styling again.
		Drawable drawable = getResources().getDrawable(R.color.light_blue);  
		switch (v.getId()) {
		case R.id.jishi_btn:
			changeView();
			jishi_btn.setBackgroundDrawable(drawable);
			tba1.setTextColor(getResources().getColor(R.color.white));
			mViewPager.setCurrentItem(0, true);
			break;
		case R.id.yuyue_btn:
			changeView();
			yuyue_btn.setBackgroundDrawable(drawable);
			tba2.setTextColor(getResources().getColor(R.color.white));
			mViewPager.setCurrentItem(1, true);
			break;
		default:
			break;
		}
	}


    /** Fragment适配器,显示Fragment列表 **/  
	public class MyFragmentAdapter extends FragmentPagerAdapter {
		/**
		 * Fragments served by position: getItem returns the list entry and getCount the list size,
		 * so positions run from 0 to size minus 1.
		 */
		ArrayList<Fragment> list;  
		public MyFragmentAdapter(FragmentManager fm, ArrayList<Fragment> list) {
			super(fm);
			this.list = list;
		}
		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter keeps the fragments it has created in the FragmentManager, so
			// this is called only for a position that has no fragment yet.
			return list.get(position);
		}
		@Override
		public int getCount() {
			return list.size();
		}
	}


}
