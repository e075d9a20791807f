package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * The data of a request that only reports that it was done.
 */
public class LYTResultInfo extends LYTBaseBean {
}
