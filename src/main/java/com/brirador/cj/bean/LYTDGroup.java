package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

/**
 * A dissolved group.
 */
public class LYTDGroup extends LYTBaseBean {
    /**
     * The id of the dissolved group, the only field this notice carries.
     */
    public String groupId;
}
