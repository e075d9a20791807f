// Stand-in for WeChat opensdk's factory (com.tencent.mm.opensdk.openapi). WeChat is not installed
// on this device: the API says so and opens nothing. An intent WeChat calls the app back with
// carries its response as the int extras EXTRA_COMMAND_TYPE and EXTRA_ERROR_CODE; handleIntent
// hands that response to the handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public final class WXAPIFactory {
    /** the extras of an intent from WeChat: the response's command type (ConstantsAPI) and error code (BaseResp.ErrCode) */
    public static final String EXTRA_COMMAND_TYPE = "wechat_command_type", EXTRA_ERROR_CODE = "wechat_error_code";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }

            @Override
            public boolean isWXAppInstalled() {
                return false;
            }

            @Override
            public boolean isWXAppSupportAPI() {
                return false;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean openWXApp() {
                return false;
            }

            /** hands the response an intent from WeChat carries (command type and error code) to the handler's onResp */
            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                final int type = intent == null ? 0 : intent.getIntExtra(EXTRA_COMMAND_TYPE, 0);
                if (type == 0) {
                    return false;
                }
                // This is always a plain BaseResp of the given type. WeChat's SDK builds a typed
                // response instead, such as PayResp for a payment.
                BaseResp resp = new BaseResp() {
                    @Override
                    public int getType() {
                        return type;
                    }
                };
                resp.errCode = intent.getIntExtra(EXTRA_ERROR_CODE, BaseResp.ErrCode.ERR_OK);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
