/*
 * Checks a pooled (拼单) dispatch with the server and, on success, shows a dialog describing up to
 * two orders. The constructor shows a progress dialog and starts a background POST. That thread
 * stores the raw reply in data and the server message in remsg, then sends mHandler a code: 0 for
 * a network failure, 1 for an unreadable reply, 2 for a server refusal and 3 for success. mHandler
 * dismisses the progress dialog, then either shows a toast or calls showCoupleOrderDialog, which
 * parses data again and passes button presses to the supplied listener.
 */
package com.alviren.activity.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alviren.activity.R;
import com.alviren.activity.interfaces.CoupleOrderHandlerClickListener;
import com.alviren.activity.interfaces.DialogOnClickListener;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼单
 */
public class CoupleOrderHandler
{

    private Context             ctx;
    /**
     * Preferences file "text" supplies the request credentials: a DesUtil-encoded username and a
     * plain session_id.
     */
    private SharedPreferences   mSharedPreferences;
    private CoupleOrderHandlerClickListener listener;

    private ProgressDialog dialog       = null;

    private String urlGetCoupleOrder   = Urls.HY_CS_URL + "verifyCoupleOrder";
    /**
     * remsg and data are written by the worker thread before it sends its message, and the handler
     * reads them only after receiving that message.
     */
    private String remsg        = "";
    private String data         = "";


    public CoupleOrderHandler(Context context, String dispatch_id, CoupleOrderHandlerClickListener listener)
    {
        ctx = context;
        this.listener = listener;
        mSharedPreferences = ctx.getSharedPreferences("text", Context.MODE_PRIVATE);
        // The progress dialog opens before the request starts, and the handler dismisses it
        // whenever either caught outcome of the worker sends a message.
        progressDialogShow();
        httpGetOrderInfo(dispatch_id);
    }


    private void httpGetOrderInfo(final String dispatch_id)
    {
        // execute() blocks, so the request runs on its own thread and reports back only through
        // mHandler.
        new Thread(new Runnable() {
            public void run() {
                try {

                    // If a credential is missing from the preferences, it falls back to an empty
                    // string rather than failing.
                    RequestBody formBody = new FormBody.Builder()
                            .add("username", DesUtil.decode(ctx,mSharedPreferences.getString("username", "")))
                            .add("session_id", mSharedPreferences.getString("session_id", ""))
                            .add("dispatch_id", dispatch_id)
                            .build();

                    OkHttpClient client = OkHttpClientUtil.getInstance(ctx);
                    Request request=new Request.Builder()
                            .url(urlGetCoupleOrder)
                            .addHeader("content-type", "application/x-www-form-urlencoded")
                            .post(formBody)
                            .build();
                    Response response=client.newCall(request).execute();
                    // The raw body is kept in data because showCoupleOrderDialog parses it again
                    // to read the order array.
                    data=response.body().string();
                    JSONObject jsonObject = new JSONObject(data);
                    // getString throws JSONException when recode or remsg is absent, which leads
                    // to message 1 ("数据错误").
                    String recode = jsonObject.getString("recode");
                    remsg = jsonObject.getString("remsg");
                    // Only the exact text "200" counts as success; any other recode shows the
                    // server's remsg in a toast.
                    if (recode.equals("200")) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                    mHandler.sendEmptyMessage(1);
                }

            }
        }).start();
    }


    /**
     * The no-arg Handler binds to the looper of the thread that builds this object, and as a field
     * initializer it exists before the constructor body starts the worker.
     */
    Handler     mHandler = new Handler()
    {
        public void handleMessage (Message msg)//在这里，接收到的是其他线程传过来的消息，通过判断消息的类型，更新UI
        {
            progressDialogDismiss();
            // For a plain message without a callback, getMessageName returns "0x" followed by the
            // hex value of what, so sendEmptyMessage(3) arrives as "0x3".
            switch(mHandler.getMessageName(msg)){
                case "0x0":
                    Toast.makeText(ctx, "网络连接错误，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case "0x1":
                    Toast.makeText(ctx, "数据错误，请重试", Toast.LENGTH_SHORT).show();
                    break;
                case "0x2":
                    Toast.makeText(ctx, remsg, Toast.LENGTH_SHORT).show();
                    break;
                case "0x3":
                    showCoupleOrderDialog();
                    break;
            }
        }
    };


    /**
     * 显示对话框
     */
    private void showCoupleOrderDialog() {
        try {
            // Parses the stored reply again, and the local remsg shadows the field while reading
            // the same key.
            final JSONObject jsonObject = new JSONObject(data);
            String remsg = jsonObject.getString("remsg");
            JSONArray dataArray = jsonObject.optJSONArray("data");
            // The server message becomes the dialog body, "抢单" labels the first button, and the
            // layout supplies up to two order blocks.
            DialogTextViewBuilder.Builder builder = new DialogTextViewBuilder.Builder(ctx, "", remsg, "抢单", R.layout.dialog_couple_order)
                    .twoButton("取消")
                    .isCancelable()
                    .notClose()
                    .listener(new DialogOnClickListener() {
                        @Override
                        public void twoClick(AlertDialog alertDialog) {
                            alertDialog.dismiss();
                            listener.onTwoClick();
                        }

                        @Override
                        public void oneClick(AlertDialog alertDialog) {
                            // Sends the top-level dispatch_id and the open dialog to the listener.
                            // Unlike the cancel path, it does not dismiss the dialog, so the
                            // listener decides when it closes.
                            listener.onOneClick(Util.getJSONObjectString(jsonObject, "dispatch_id"),alertDialog);
                        }

                    });
            DialogTextViewBuilder build = builder.build(false);
            View dialogView = build.getDialogView();

            // Container for the second order, made visible only when the reply holds exactly two
            // entries.
            LinearLayout    ll_order_two = (LinearLayout) dialogView.findViewById(R.id.ll_order_two);

            TextView        tv_type1    = (TextView) dialogView.findViewById(R.id.tv_type1);
            TextView        tv_money1   = (TextView) dialogView.findViewById(R.id.tv_money1);
            TextView        tv_date1    = (TextView) dialogView.findViewById(R.id.tv_date1);
            TextView        tv_origin1  = (TextView) dialogView.findViewById(R.id.tv_origin1);
            TextView        tv_terminal1= (TextView) dialogView.findViewById(R.id.tv_terminal1);
            TextView        tv_flight1  = (TextView) dialogView.findViewById(R.id.tv_flight1);

            // This inner try means a failure while filling the first order does not stop the
            // second block from being filled.
            try {
                JSONObject jsonObject1  = dataArray.optJSONObject(0);
                // Builds a line of the form pick_type/motorcycle_type—travel, for example
                // "接机/舒适型—单程".
                tv_type1.setText(Util.getJSONObjectString(jsonObject1, "pick_type") + "/" + Util.getJSONObjectString(jsonObject1, "motorcycle_type") + "—" + Util.getJSONObjectString(jsonObject1, "travel"));
                tv_money1.setText(Util.getJSONObjectString(jsonObject1, "money") + "元");
                tv_date1.setText(Util.getJSONObjectString(jsonObject1, "pick_time"));
                tv_origin1.setText(Util.getJSONObjectString(jsonObject1, "on_car_address"));
                tv_terminal1.setText(Util.getJSONObjectString(jsonObject1, "leave_car_address"));
                String  flight_num  = Util.getJSONObjectString(jsonObject1, "flight_num");
                // The flight row is hidden when the value is empty or the literal text "null".
                if (flight_num.equals("") || flight_num.equals("null")) {
                    tv_flight1.setVisibility(View.GONE);
                } else {
                    tv_flight1.setText(flight_num);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The length must be exactly 2; with three or more entries, only the first is shown.
            if (dataArray.length() == 2) {
                ll_order_two.setVisibility(View.VISIBLE);

                TextView        tv_type2    = (TextView) dialogView.findViewById(R.id.tv_type2);
                TextView        tv_money2   = (TextView) dialogView.findViewById(R.id.tv_money2);
                TextView        tv_date2    = (TextView) dialogView.findViewById(R.id.tv_date2);
                TextView        tv_origin2  = (TextView) dialogView.findViewById(R.id.tv_origin2);
                TextView        tv_terminal2= (TextView) dialogView.findViewById(R.id.tv_terminal2);
                TextView        tv_flight2  = (TextView) dialogView.findViewById(R.id.tv_flight2);
                try {
                    JSONObject jsonObject2  = dataArray.optJSONObject(1);
                    tv_type2.setText(Util.getJSONObjectString(jsonObject2, "pick_type") + "/" + Util.getJSONObjectString(jsonObject2, "motorcycle_type") + "—" + Util.getJSONObjectString(jsonObject2, "travel"));
                    tv_money2.setText(Util.getJSONObjectString(jsonObject2, "money") + "元");
                    tv_date2.setText(Util.getJSONObjectString(jsonObject2, "pick_time"));
                    tv_origin2.setText(Util.getJSONObjectString(jsonObject2, "on_car_address"));
                    tv_terminal2.setText(Util.getJSONObjectString(jsonObject2, "leave_car_address"));
                    String flight_num   = Util.getJSONObjectString(jsonObject2, "flight_num");
                    if (flight_num.equals("") || flight_num.equals("null")) {
                        tv_flight2.setVisibility(View.GONE);
                    } else {
                        tv_flight2.setText(flight_num);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // If parsing or the builder fails, the error is only logged and no order fields are
            // filled.
            e.printStackTrace();
        }
    }



    /**
     * 打开加载动画
     */
    private void progressDialogShow() {
        // Reuses one ProgressDialog across calls, and because it is cancelable the user can close
        // it before the reply arrives.
        if (dialog == null) {
            dialog = new ProgressDialog(ctx);
            dialog.setCancelable(true);
        }
        dialog.show();
    }

    /**
     * 关闭加载动画
     */
    private void progressDialogDismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
