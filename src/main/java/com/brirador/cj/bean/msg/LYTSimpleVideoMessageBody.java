package com.brirador.cj.bean.msg;

/**
 * 简单视频事件消息体
 */
public class LYTSimpleVideoMessageBody extends LYTMessageBody {

    public LYTSimpleVideoMessageBody(LYTZSimpleVideoMessageBody httpBody) {
        // Wraps the wire body as it is and adds no fields of its own.
        lytObject = httpBody;
    }
}
