package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * The request for a page of roaming messages of one session.
 */
public class LYTSynchronus extends LYTBaseBean {
    /**
     * Public fields, filled in directly by whoever builds the request.
     */
    public String userId;
    public String sessionId;
    public long chatIndex;
    public int count;
    public int flag;
    public boolean isFirst;
}
