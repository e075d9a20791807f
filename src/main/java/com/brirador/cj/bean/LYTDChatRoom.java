package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A dissolved chat room.
 */
public class LYTDChatRoom extends LYTBaseBean {
}
