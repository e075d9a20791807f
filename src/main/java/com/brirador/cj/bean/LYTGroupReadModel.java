/*
 * Public-field bean grouping a user id, a group id and a long maxIndex.
 */
package com.brirador.cj.bean;

public class LYTGroupReadModel {
    public String userId;
    public String groupId;
    public long maxIndex;
}
