// Stand-in for WeChat opensdk's command types (com.tencent.mm.opensdk.constants).
package com.tencent.mm.opensdk.constants;

public interface ConstantsAPI {
    int COMMAND_GETMESSAGE_FROM_WX = 3;
    int COMMAND_SHOWMESSAGE_FROM_WX = 4;
    int COMMAND_PAY_BY_WX = 5;
}
