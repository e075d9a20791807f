package com.alviren.activity.getui;

import android.content.Context;
import android.content.Intent;

import com.alviren.activity.utils.LogUtil;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;

/**
 * 个推消息接收：client id 存为 cid（登录时上传）；透传消息以广播 TOUCHUAN（extra xiaoxi）交给 MainActivity
 */
public class DemoIntentService extends GTIntentService {

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        LogUtil.i("cid", clientId);
        // commit() writes synchronously, so "cid" in the "text" preferences is already stored when
        // this returns.
        context.getSharedPreferences("text", Context.MODE_PRIVATE).edit().putString("cid", clientId).commit();
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage message) {
        byte[] payload = message.getPayload();
        if (payload != null) {
            Intent intent = new Intent("TOUCHUAN");
            // setPackage keeps the broadcast inside this app, so only its own receivers get
            // TOUCHUAN.
            intent.setPackage(context.getPackageName());
            // Bytes are decoded with the platform default charset. A null payload sends nothing.
            intent.putExtra("xiaoxi", new String(payload));
            context.sendBroadcast(intent);
        }
    }
}
