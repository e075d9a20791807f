package com.alviren.activity.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** WeChat calls the app back with a pay result: the handler shows it and closes. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    private static WXPayEntryActivity payResult(int errCode) {
        // The pay command type routes the intent to the pay-result handler, and the error code
        // carries the result.
        Intent fromWeChat = new Intent().putExtra(WXAPIFactory.EXTRA_COMMAND_TYPE, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(WXAPIFactory.EXTRA_ERROR_CODE, errCode);
        return Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
    }

    @Test
    public void payResultIsShownAndTheScreenCloses() {
        // 0 is success in the WeChat SDK. The page closes after showing it.
        WXPayEntryActivity paid = payResult(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());
        // -2, the SDK's user-cancel code, is reported as failed.
        payResult(-2);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }
}
