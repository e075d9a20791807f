package com.brirador.cj.bean;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

/**
 * The conversation list with the total of unread messages.
 */
public class SessoinListInfo extends LYTBaseBean {
    /**
     * Unread total across all conversations. It is set on its own through setCount, apart from the
     * msgCount of each entry in the list.
     */
    private long count;
    private List<LYTSessoinList> lytSessoinLists;

    public long getCount() {
        return count;
    }

    public List<LYTSessoinList> getLytSessoinLists() {
        return lytSessoinLists;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public void setLytSessoinLists(List<LYTSessoinList> lytSessoinLists) {
        this.lytSessoinLists = lytSessoinLists;
    }
}
