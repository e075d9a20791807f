package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A user's information.
 */
public class LYTUserInfo extends LYTBaseBean {
}
