/*
 * Fetches the user's service evaluation scores and star counts and shows them. onCreate reads the
 * saved username and session_id, then setView binds the views and calls Http. Http posts the
 * credentials on a background thread, stores each field of the response as a string, and sends
 * what 0, 1 or 2 to the handler. The handler runs on the main thread and either fills the text
 * views and progress bars or shows a toast. The string fields pass data between the two threads
 * and are read only on message 0.
 */
package com.alviren.activity.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.utils.Urls;
import com.alviren.activity.view.CircleProgressView;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class FuWuActivity extends Activity {


    /**
     * Form POST target that takes only username and session_id.
     */
    private String url = Urls.HY_CS_URL + "service_evaluation";

    private String username; // 用户名
    private String id; // session_id

    private String TAG = "FuWuFragment";

    private SharedPreferences sharedPreferences;


    private TextView zonghe_tx; // 综合排名

    private TextView tx1; //  规范

    private TextView tx2; //  诚信

    private TextView tx3; //  文明

    private TextView tx4;// 安全

    private LinearLayout finish ; // 返回箭头

    private TextView xingyi_tx ;// 一星

    private TextView xinger_tx ;// 二星

    private TextView xingsan_tx; //三星

    private TextView xingsi_tx; //四星

    private TextView xingwu_tx; //五星

    /**
     * Gets the overall score as its progress value.
     */
    private CircleProgressView mCircleBar; //综合分数 圆形进度条

    /**
     * pb1 to pb4 show, in order, shipshape, honesty, civilized_service and safe_driving, the same
     * order as tx1 to tx4.
     */
    private ProgressBar pb1, pb2, pb3, pb4; // 水平进度条

    // <!-- 服务评价 -->

    private String synthetic_score; //  综合评分

    private String synthetic_ranking; //  综合排名

    private String civilized_service; //  文明

    private String honesty; //  诚信

    private String safe_driving; //安全

    private String shipshape; //规范

    private String one_grades; //  一星级数量

    private String two_grades; //  二星级数量

    private String three_grades; //三星级数量

    private String four_grades; //  四星级数量

    private String five_grades; //  五星级数量

    // 创建Handler
    Handler handler = new Handler() {

        // For these empty messages getMessageName yields "0x" plus the hex value of what, so what
        // 0, 1 and 2 match SUCCESS, SHIBAI and CHAXUN.
        public void handleMessage(Message msg) {

            // 写到UI
            if (handler.getMessageName(msg).equals(SUCCESS)) {
                //综合排名
                zonghe_tx.setText("击败了" + synthetic_ranking + "司机");
                tx1.setText(shipshape + "分"); // 规范
                tx2.setText(honesty + "分"); // 诚信
                tx3.setText(civilized_service + "分"); // 文明
                tx4.setText(safe_driving + "分");  // 安全

                xingyi_tx.setText(one_grades); //一星
                xinger_tx.setText(two_grades); //二星
                xingsan_tx.setText(three_grades); //三星
                xingsi_tx.setText(four_grades); // 四星
                xingwu_tx.setText(five_grades); // 五星

                // All five score strings must be plain integers; Integer.valueOf throws
                // NumberFormatException on text such as "4.5" or an empty string, and this runs on
                // the main thread.
                mCircleBar.setProgress(Integer.valueOf(synthetic_score));

                pb1.setProgress(Integer.valueOf(shipshape).intValue()); // 水平进度条
                pb2.setProgress(Integer.valueOf(honesty).intValue());
                pb3.setProgress(Integer.valueOf(civilized_service).intValue());
                pb4.setProgress(Integer.valueOf(safe_driving).intValue());
                Log.i(TAG, "Handler setText :/获取成功");

            }
            // Message 1 comes from any recode other than "200" or "701".
            if (handler.getMessageName(msg).equals(SHIBAI)) {
                Toast.makeText(FuWuActivity.this, "数据获取失败", Toast.LENGTH_LONG).show();
            }
            // Message 2 comes only from recode "701".
            if (handler.getMessageName(msg).equals(CHAXUN)) {
                Toast.makeText(FuWuActivity.this, "没有评价记录", Toast.LENGTH_LONG).show();

            }

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fuwu_fragment);

        // 从登录缓存读取用户名和session_id
        sharedPreferences = getSharedPreferences("text", FuWuActivity.this.MODE_PRIVATE);
        // Missing keys become empty strings and are posted as they are.
        username = sharedPreferences.getString("username", "");
        id = sharedPreferences.getString("session_id", "");
        Log.i(TAG, "SharedPreferences:/" + username);

        setView();
    }


    /**
     * 初始化布局
     */
    private void setView() {

        finish = (LinearLayout) findViewById(R.id.finish); //返回

        finish.setOnClickListener(new OnClickListener() {//返回

            @Override
            public void onClick(View v) {

                finish();
            }
        });

        mCircleBar = (CircleProgressView) findViewById (R.id.circleProgressbar);

        pb1 = (ProgressBar) findViewById(R.id.pb1);
        pb2 = (ProgressBar) findViewById(R.id.pb2); // 水平进度条
        pb3 = (ProgressBar) findViewById(R.id.pb3);
        pb4 = (ProgressBar) findViewById(R.id.pb4);


        zonghe_tx = (TextView) findViewById(R.id.zonghe_tx);//综合排名
        tx1 = (TextView) findViewById(R.id.tx1); //  规范
        tx2 = (TextView) findViewById(R.id.tx2); //  诚信
        tx3 = (TextView) findViewById(R.id.tx3); //  文明
        tx4 = (TextView) findViewById(R.id.tx4); //  安全

        xingyi_tx = (TextView) findViewById(R.id.xingyi_tx);// 一星
        xinger_tx = (TextView) findViewById(R.id.xinger_tx);// 二星
        xingsan_tx = (TextView) findViewById(R.id.xingsan_tx);// 三星
        xingsi_tx = (TextView) findViewById(R.id.xingsi_tx);// 四星
        xingwu_tx = (TextView) findViewById(R.id.xingwu_tx);// 五星

        // Called last, so every view is bound; the reply can only be handled after onCreate
        // returns to the main looper.
        Http(); //调用网络请求

    }

    /**
     * 线程处理
     */
    private void Http() {
        // The network call blocks, so it runs on a new thread that writes the string fields and
        // then posts a message.
        new Thread(new Runnable() {
            @Override
            public void run() {

                RequestBody formBody = new FormBody.Builder()
                        .add("username", username)
                        .add("session_id", id)
                        .build();

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("content-type", "application/x-www-form-urlencoded")
                        .post(formBody)
                        .build();
                try {
                    Response response = client.newCall(request).execute();
                    String datd = response.body().string(); // 接收传回来的数据到 datd
                    Log.i("服务评价:", datd);
                    JSONObject jObject = new JSONObject(datd);

                    String recode = jObject.getString("recode");
                    String remsg = jObject.getString("remsg");

                    // recode is compared as text: "200" means success, "701" means no records, and
                    // anything else is failure.
                    if (recode.equals("200")) {

                        // data is read as a string and parsed again into an object.
                        JSONObject json = new JSONObject(jObject.getString("data"));

                        synthetic_score = json.getString("synthetic_score"); //综合评分

                        synthetic_ranking = json.getString("synthetic_ranking"); // 综合排名

                        civilized_service = json.getString("civilized_service"); // 文明

                        honesty = json.getString("honesty"); //诚信

                        safe_driving = json.getString("safe_driving"); //安全

                        shipshape = json.getString("shipshape"); //规范

                        one_grades = json.getString("one_grades"); //  一星级数量

                        two_grades = json.getString("two_grades"); //  二星级数量

                        three_grades = json.getString("three_grades"); //三星级数量

                        four_grades = json.getString("four_grades"); //四星级数量

                        five_grades = json.getString("five_grades"); //五星级数量

                        Log.i(TAG, "recode.equals(200)/" + synthetic_score+"/"+synthetic_ranking+"/"+civilized_service+"/"+honesty+"/"+safe_driving+"/"+shipshape+"/"+one_grades+"/"+two_grades+"/"+three_grades+"/"+four_grades+"/"+five_grades);
                        // Sent only after all eleven fields have been assigned from this response.
                        handler.sendEmptyMessage(0);

                    }

                    else if (recode.equals("701")){

                        handler.sendEmptyMessage(2);
                    }

                    else {
                        handler.sendEmptyMessage(1);
                    }


                } catch (IOException e) {
                    // On an I/O or JSON error only the stack trace is printed; no message is sent,
                    // so no toast appears and the views stay as they were.
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        }).start();
    }


    /**
     * These match what getMessageName builds from what values 0, 1 and 2.
     */
    private final static String SUCCESS = "0x0"; // 请求成功
    private final static String SHIBAI = "0x1"; // 请求失败
    private final static String CHAXUN = "0x2"; // 暂无评论

}
