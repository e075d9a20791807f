/*
 * Public-field bean with a lawyer's picture, owner user id and name; it does not extend
 * LYTBaseBean.
 */
package com.brirador.cj.bean;

public class LYTLawyerUser {

    /**
     * 律师头像
     */
    public String picture;
    /**
     * 群主Id  （ 所有创建的用户）
     */
    public String userId;
    /**
     * 律师姓名
     */
    public String userName;
}
