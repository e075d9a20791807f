/*
 * Pairs one chosen voting option id with the string of the vote's creator.
 */
package com.brirador.cj.bean.group;

public class CJVotesInfo {
    public String createdBy;
    public int votingOptionId;
}
