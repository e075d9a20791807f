// Stand-in for WeChat opensdk's version figures (com.tencent.mm.opensdk.constants): the lowest
// WeChat API level that pays.
package com.tencent.mm.opensdk.constants;

public final class Build {
    public static final int PAY_SUPPORTED_SDK_INT = 0x22000001;

    private Build() {
    }
}
