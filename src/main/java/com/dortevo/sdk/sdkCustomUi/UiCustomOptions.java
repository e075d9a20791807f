/*
 * Holds public, mutable appearance settings for the chat screens, grouped by area: title bar,
 * network status strip, tips bar, message list items, bottom toolbar, transfer dialog,
 * leave-message page, image picker and preview, and a few standalone text colors. Text sizes are
 * floats and every other setting is an int. Nothing in this class checks, converts or reads any of
 * these values.
 */
package com.dortevo.sdk.sdkCustomUi;

public class UiCustomOptions {
    //标题栏
    public int msgTitle_backgroudColor = 0;
    public int msgTitle_backgroudHeight = 0;
    public float msgTitle_centerTitleSize = 0;
    public int msgTitle_centerTitleColor = 0;
    public int msgTitle_backBtn = 0;
    public int msgTitle_transferBtn = 0;
    public int msgTitle_closeBtn = 0;
    //网络状态
    public int network_height = 0;
    public int network_background = 0;
    public float network_textSize = 0;
    public int network_textColor = 0;
    public int network_leftImg = 0;
    //提示框
    public int tips_layoutHeight = 0;
    public int tips_layoutBackground = 0;
    public float tips_textSize = 0;
    public int tips_textColor = 0;
    public int tips_textNameColor = 0;
    public int tips_leftImg = 0;
    //消息列表 系统提示
    public int msgItem_tips_layoutBackground = 0;
    public float msgItem_tips_textSize = 0;
    public int msgItem_tips_textColor = 0;
    //消息列表 客服聊天
    public int msgItem_accept_layoutBackground = 0;
    public int msgItem_accept_avatar = 0;
    /**
     * The robot avatar is separate from the agent avatar above, so each can be set independently.
     */
    public int msgItem_robot_avatar = 0;
    public float msgItem_accept_textSize = 0;
    public int msgItem_accept_textColor = 0;
    public int msgItem_knowlege_titleColor = 0;
    public float msgItem_knowlege_titleSize = 0;
    public int msgItem_knowlege_textColor = 0;
    public float msgItem_knowlege_textSize = 0;
    //消息列表 游客聊天
    public int msgItem_send_layoutBackground = 0;
    public int msgItem_send_avatar = 0;
    public float msgItem_send_textSize = 0;
    public int msgItem_send_textColor = 0;
    //底部工具栏
    public int voiceBtnImage = 0;
    public int emojiBtnImage = 0;
    public int photoBtnImage = 0;
    public int keybordBtnImage = 0;
    public int sendBtnBackground = 0;
    //转接弹框
    public int transfer_themeColor = 0;
    public int transfer_btnCancleBackground = 0;
    public int transfer_btnSureBackground = 0;
    //留言
    public int leave_tipsTextColor;
    public int leave_submitBtnBackground;
    //图片添加页面
    public int chooseImg_titleBackground;
    public int chooseImg_titleHeight;
    public int chooseImg_titleSendBackgound;
    public int imagePreview_titleSendBackground;
    public int imagePreview_titleHeight;
    //客服转接文字颜色
    public int transfer_TextColor;
    //评价文字颜色
    public int evaluate_TextColor;
    //重新创建会话文字颜色
    public int recreateSession_TextColor;

}
