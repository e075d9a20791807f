/*
 * Carries one page of CJGroupActivityInfo records along with a boxed total count, page number and
 * page size.
 */
package com.brirador.cj.bean.group;

import java.util.List;

public class CJActivityList {
    public  List<CJGroupActivityInfo> list;
    public Long totalCount;
    public Long pageNum;
    public Long pageSize;
}
