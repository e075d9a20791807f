/*
 * Shows one feedback record taken from the launching Intent: its time, progress, reason and
 * description go into text views, and up to three of its image URLs are loaded into three image
 * views through the shared ImageLoader. onCreate sets the layout, binds the views in initView and
 * then fills them in initData, so every view exists before any text is set. The back arrow is the
 * only click handled, and it closes the screen.
 */
package com.alviren.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.FeedbackInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 只显示３个图片  */
public class ProblemFeedbackDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Context ctx;
    private ImageView iv_return,iv_one,iv_two,iv_three;
    private TextView tv_ctime,tv_schedule,tv_reason_and_issue,tv_describe;
    /**
     * A single shared loader instance; displayImage loads each URL into its view asynchronously.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the no-title feature to be requested before setContentView, or it
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
        setContentView(R.layout.activity_problem_feedback_details);
        ctx = ProblemFeedbackDetailsActivity.this;
        initView();
        initData();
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

    private void initData() {
        Intent intent = getIntent();
        // The record is a Parcelable inside a Bundle, and both the extra key and the inner key are
        // "data", which matches how the list screen packs it on a row click.
        Bundle bundle = intent.getBundleExtra("data");
        FeedbackInfo feedbackInfo = bundle.getParcelable("data");
        tv_ctime.setText(feedbackInfo.getCtime());
        tv_schedule.setText(feedbackInfo.getSchedule());
        tv_reason_and_issue.setText(feedbackInfo.getReason());
        tv_describe.setText(feedbackInfo.getDescribe());

        // The URL list is null when the record had no readable filename array, and then all three
        // images stay as the layout left them.
        if (feedbackInfo.getFilename() != null) {
            for (int i = 0; i < feedbackInfo.getFilename().size(); i++) {
                String url = feedbackInfo.getFilename().get(i);
                // The index picks the slot: URLs 0, 1 and 2 go to the three views in order, and a
                // fourth or later URL falls to default and is not shown.
                switch (i) {
                    case 0:
                        imageLoader.displayImage(url, iv_one);
                        break;
                    case 1:
                        imageLoader.displayImage(url, iv_two);
                        break;
                    case 2:
                        imageLoader.displayImage(url, iv_three);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    private void initView() {
        iv_return = (ImageView) findViewById(R.id.iv_return);
        tv_ctime = (TextView) findViewById(R.id.tv_ctime);
        tv_schedule = (TextView) findViewById(R.id.tv_schedule);
        tv_reason_and_issue = (TextView) findViewById(R.id.tv_reason_and_issue);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_return.setOnClickListener(this);
    }


}
