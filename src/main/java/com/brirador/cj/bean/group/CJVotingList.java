/*
 * Holds one page of LYTZVotingMessageBody items with paging data: page number, element counts,
 * page size, total pages and elements, first and last flags, and sort text.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.bean.msg.LYTZVotingMessageBody;

import java.util.List;

public class CJVotingList {
    public int number;
    public int numberOfElements;
    public int size;
    public int totalPages;
    public int totalElements;
    public boolean first;
    public boolean last;
    public String sort;
    public List<LYTZVotingMessageBody> content;
}
