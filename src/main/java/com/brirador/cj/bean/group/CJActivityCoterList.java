/*
 * Carries one page of LYTGroupMember entries together with the total count and the page number and
 * size.
 */
package com.brirador.cj.bean.group;

import com.brirador.cj.bean.LYTGroupMember;

import java.util.List;

public class CJActivityCoterList {
    public long total;
    public long pageNum;
    public long pageSize;
    public List<LYTGroupMember> list;
}
