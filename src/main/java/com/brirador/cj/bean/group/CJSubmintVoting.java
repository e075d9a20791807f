/*
 * Carries one user's vote submission: the user id, the voting id and the list of chosen options.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.api.bean.LYTBaseBean;

import java.util.List;

public class CJSubmintVoting extends LYTBaseBean {
    public String userId;
    public String votingId;
    public List<CJVotesInfo> votes;
}
