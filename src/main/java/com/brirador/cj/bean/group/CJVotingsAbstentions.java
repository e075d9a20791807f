/*
 * Wraps a single public list of voter strings.
 */
package com.brirador.cj.bean.group;

import java.util.List;

public class CJVotingsAbstentions {
    public List<String> voters;
}
