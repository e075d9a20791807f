/*
 * Receives WeChat SDK callbacks for this app. onCreate and onNewIntent both pass an intent to
 * IWXAPI.handleIntent, which calls back onResp or onReq on this activity. onResp shows a toast for
 * the outcome and then finishes the activity. For payment responses the toast says success or
 * failure; for other responses it shows a string resource chosen by error code. onReq only shows a
 * toast.
 */
package com.alviren.activity.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.alviren.activity.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
    private Context ctx;
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    	setContentView(R.layout.tuijian_fragment);
    	ctx = this;
        initWechat();
    }
    private void initWechat() {
	    api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        
        // Passes the launching intent to the SDK, which then calls onResp or onReq on this
        // handler.
        api.handleIntent(getIntent(), this);
    }
    
    
    private String buildTransaction(final String type) {
    	return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    
	@Override  
	protected void onNewIntent(Intent intent) {  
	    super.onNewIntent(intent);  
	    // Replaces the stored intent so that later getIntent calls return this one instead of the
	    // first launch intent.
	    this.setIntent(intent); 
	    api.handleIntent(intent, this); 
	}  
	@Override
	public void onResp(BaseResp resp) {
		Toast.makeText(this, "回调",Toast.LENGTH_LONG).show();  
		// A payment response counts as success only when errCode is 0; any other value is shown as
		// failure.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == 0) {
				Toast.makeText(this, "支付成功",Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, "支付失败",Toast.LENGTH_LONG).show();
			}
			finish();
		}
		else {
			int result = 0;
			switch (resp.errCode) {
		    case BaseResp.ErrCode.ERR_OK:
		        result = R.string.errcode_success;
		        break;
		    case BaseResp.ErrCode.ERR_USER_CANCEL:
		        result = R.string.errcode_cancel;
		        break;
		    case BaseResp.ErrCode.ERR_AUTH_DENIED:
		        result = R.string.errcode_deny;
		        break;
		    // Any code other than OK, user cancel and auth denied gets the unknown message.
		    default:
		        result = R.string.errcode_unknown;
		        break;
			}
			
			Toast.makeText(this, result,Toast.LENGTH_LONG).show();
			finish();
		}
	
	}
	@Override  
	public void onReq(BaseReq req) {
		Toast.makeText(this, "回调1",Toast.LENGTH_LONG).show();  
		// No request type leads to any action beyond the toast above.
		switch (req.getType()) {  
        case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:  
            break;  
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:  
		    break;  
		default:  
		    break;  
		}  	
	}  
	
}
