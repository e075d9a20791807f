package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A change of a user's information.
 */
public class LYTMUserInfo extends LYTBaseBean {
}
