/*
 * Lists the user's feedback records one page at a time and opens a record in the detail screen
 * when it is tapped. onCreate binds the views, reads the stored user name and session id, shows a
 * progress dialog and starts the first request. Each request runs on a new thread, posts the page
 * number with the credentials as a form, parses the JSON reply into FeedbackInfo rows and hands
 * them to mHandler. On the main thread the handler appends those rows to mList, which is the same
 * list object the adapter draws from, then advances page and decides whether the load-more footer
 * shows.
 */
package com.alviren.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.base.BaseActivity;
import com.alviren.activity.info.FeedbackInfo;
import com.alviren.activity.utils.DesUtil;
import com.alviren.activity.utils.ForbiddenProgram;
import com.alviren.activity.utils.OkHttpClientUtil;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The anonymous Handler holds a reference to the activity, and this annotation silences the lint
 * warning about that.
 */
@SuppressLint("HandlerLeak")
public class ProblemFeedbackListActivity extends BaseActivity implements View.OnClickListener {

    private Context ctx;
    /**
     * recode and remsg are written by the request thread, and the handler reads remsg to show a
     * failure, so the thread sets remsg before it posts message 1.
     */
    private String username, session_id, recode, remsg;
    /**
     * This is the one list behind the adapter, and only the handler adds to it, so every change to
     * it happens on the main thread.
     */
    private List<FeedbackInfo> mList = new ArrayList<>();
    private ListView mListView;
    private View moreView;
    private ProgressDialog progressDialog = null;
    private LinearLayout pb_load_progress;
    private ImageView iv_return;
    private ListAdapter mAdapter;

    private String urlGetFeedbackList = Urls.HY_CS_URL + "getFeedbackList";
    /**
     * The next page to request starts at 1 and rises only after a page loads, so a failed request
     * is retried later with the same number.
     */
    private int page = 1;

    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismissProgressDialog();
            // For a message without a callback, getMessageName gives "0x" plus the hex of what, so
            // what 0 (success) arrives as "0x0" and what 1 (failure) arrives as "0x1".
            switch (mHandler.getMessageName(msg)) {
                case "0x0":
                    // The page's rows join the adapter's list here, on the main thread, where the list view reads it.
                    mList.addAll((List<FeedbackInfo>) msg.obj);
                    // The footer shows only while the total is a multiple of 10: 20 rows shows it,
                    // 23 rows hides it, and an empty list shows it as well, because 0 % 10 is 0.
                    if (mList.size() % 10 == 0) {
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        moreView.setVisibility(View.GONE);
                    }
                    page++;
                    // setData receives the same list object it already holds, so in effect this
                    // call only redraws the rows through notifyDataSetChanged.
                    mAdapter.setData(mList);
                    break;
                case "0x1": //失败
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示程序的标题栏
        setContentView(R.layout.activity_problem_feedback_list);
        // ctx has to be set before initView, because the footer inflation there uses it.
        ctx = ProblemFeedbackListActivity.this;
        // initView must run first, because initData sets the adapter and the click listener on
        // mListView, which initView looks up.
        initView();
        initData();
        showProgressDialog();
        httpGetFeedbackList();
    }

    private void initData() {
        SharedPreferences preferences = getSharedPreferences("text", MODE_PRIVATE);
        // The stored user name is decoded with DesUtil, while the session id is used as stored;
        // both are sent with every page request.
        username = DesUtil.decode(ProblemFeedbackListActivity.this, preferences.getString("username", ""));
        session_id = preferences.getString("session_id", "");

        // The adapter is given mList itself, not a copy, so rows added to mList reach it directly.
        mAdapter = new ListAdapter(mList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= mList.size()) return; // the load-more footer is no record
                FeedbackInfo info = mList.get(position);
                Intent intent = new Intent(ctx, ProblemFeedbackDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("data", info);
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

        });
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.mListView);
        // The footer is inflated without a parent and added below the rows, and its progress area
        // also serves as the load-more button.
        moreView = LayoutInflater.from(ctx).inflate(R.layout.footer_more, null);
        pb_load_progress = (LinearLayout) moreView.findViewById(R.id.pb_load_progress);
        mListView.addFooterView(moreView);
        iv_return = (ImageView) findViewById(R.id.iv_return);

        iv_return.setOnClickListener(this);
        pb_load_progress.setOnClickListener(this);
    }

    private void showProgressDialog() {
        // One dialog is created lazily and reused; a user can cancel it with back, which only
        // dismisses it and leaves the request thread running.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(ctx);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.pb_load_progress:
                // This loads the page number held in page, which the last successful load has
                // already advanced.
                showProgressDialog();
                httpGetFeedbackList();
                break;
            default:
                break;
        }
    }


    /**
     * 初始化 加载
     */
    private void httpGetFeedbackList() {

        // The network call blocks, so it runs off the main thread, and its results go back only
        // through mHandler because views are not touched here.
        new Thread(new Runnable() {
            @Override
            public void run() {
                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", session_id)
                        .add("page", page + "")
                        .build();

                OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                Request request = new Request.Builder()
                        .url(urlGetFeedbackList)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();

                try {
                    Response response = client.newCall(request).execute();
                    String result = response.body().string();
                    JSONObject object = new JSONObject(result);
                    recode = object.getString("recode");
                    remsg = object.getString("remsg");

                    // Only recode "200" counts as success, and in that case data holds the rows as
                    // a JSON array string.
                    if (recode.equals("200")) {
                        JSONArray ary = new JSONArray(object.getString("data"));
                        List<FeedbackInfo> rows = new ArrayList<>();
                        for (int i = 0; i < ary.length(); i++) {
                            // A row that fails to parse is logged and skipped, so a page can
                            // deliver fewer rows than the server sent, which also changes the
                            // outcome of the multiple-of-10 footer test.
                            try {
                                // object is reused for the current row, since the reply object is
                                // no longer needed at this point.
                                object = ary.getJSONObject(i);

                                FeedbackInfo info = new FeedbackInfo();
                                info.setClient_type(Util.getJSONObjectString(object,"client_type"));
                                info.setReason(Util.getJSONObjectString(object,"reason"));
                                info.setDescribe(Util.getJSONObjectString(object,"describe"));
                                info.setCtime(Util.getJSONObjectString(object,"ctime"));
                                info.setSchedule(Util.getJSONObjectString(object,"schedule"));
                                info.setDeal_time(Util.getJSONObjectString(object,"deal_time"));
                                // getList returns null when a row has no filename array, and the
                                // detail screen checks for that null.
                                info.setFilename(getList(object));
                                rows.add(info);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // 0x000 is simply what 0, and the parsed rows travel in obj.
                        mHandler.obtainMessage(0x000, rows).sendToTarget();
                    } else if (!ForbiddenProgram.isCorrect(ProblemFeedbackListActivity.this, recode, remsg)) {
                        mHandler.sendEmptyMessage(0x001);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // These local messages replace the server's remsg before the failure message
                    // is posted.
                    remsg = "网络开了小差，请重试";
                    mHandler.sendEmptyMessage(0x001);
                } catch (JSONException e) {
                    e.printStackTrace();
                    remsg = "数据发生错误，请重试";
                    mHandler.sendEmptyMessage(0x001);
                }
            }
        }).start();
    }

    /**
     * optJSONArray returns null when filename is absent or is not an array; array.length() then
     * throws, the catch logs it and null is returned. A present array yields its items as strings,
     * so ["a.jpg","b.jpg"] gives two URLs.
     */
    private List<String> getList(JSONObject object) {
        try {
            List<String> list = new ArrayList<>();
            JSONArray array = object.optJSONArray("filename");
            for (int i = 0; i < array.length(); i++) {
                String url = array.getString(i);
                list.add(url);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    class ListAdapter extends BaseAdapter {
        private List<FeedbackInfo> mList;

        public ListAdapter(List<FeedbackInfo> list) {
            // A null list is replaced by an empty one, so getCount and getView always have a list
            // to read.
            mList = list == null ? new ArrayList<com.alviren.activity.info.FeedbackInfo>() : list;
        }

        /**
         * A null argument is ignored, and the current rows are kept.
         */
        public void setData(List<FeedbackInfo> list) {
            if (list != null) {
                mList = list;
                notifyDataSetChanged();
            }
        }

        /**
         * Empties the held list in place; while the adapter holds the activity's mList, that list
         * is cleared as well.
         */
        public void clearDeviceList() {
            if (mList != null)
                mList.clear();
            else
                mList = new ArrayList<>();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList != null ? mList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, because the rows have no stable key.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so the five view lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(ctx).inflate(
                        R.layout.item_feedback, null);
                holder = new ViewHolder();
                holder.tv_reason = (TextView) convertView.findViewById(R.id.tv_reason);
                holder.tv_issue = (TextView) convertView.findViewById(R.id.tv_issue);
                holder.tv_describe = (TextView) convertView.findViewById(R.id.tv_describe);
                holder.tv_ctime = (TextView) convertView.findViewById(R.id.tv_ctime);
                holder.tv_schedule = (TextView) convertView.findViewById(R.id.tv_schedule);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Any exception raised here is logged, and the view is returned as it stands.
            try {
                FeedbackInfo feedbackInfo = mList.get(position);
                // reason is the text before the first comma, and issue is the rest starting at
                // that comma, comma included. For "a,b", reason is "a" and issue is ",b". Without
                // a comma, reason is the whole text and issue is empty.
                int comma = feedbackInfo.getReason().indexOf(",");
                if (comma < 0) comma = feedbackInfo.getReason().length();
                String reason = feedbackInfo.getReason().substring(0,comma);
                String issue = feedbackInfo.getReason().substring(comma,feedbackInfo.getReason().length());

                holder.tv_reason.setText(reason);
                holder.tv_issue.setText(issue);
                holder.tv_describe.setText(feedbackInfo.getDescribe());
                holder.tv_ctime.setText(feedbackInfo.getCtime());
                holder.tv_schedule.setText(feedbackInfo.getSchedule());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Caches a row's five text views in that row's tag, so getView can skip the lookups on reuse.
     */
    class ViewHolder {
        public TextView tv_reason, tv_issue, tv_describe, tv_ctime, tv_schedule;
    }
}
