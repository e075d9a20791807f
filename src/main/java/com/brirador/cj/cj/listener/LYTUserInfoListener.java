/*
 * Lookup callback that returns the user info for a given user ID.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.bean.LYTUserInfo;

public interface LYTUserInfoListener {

    LYTUserInfo onUserInfo(String userID);
}
