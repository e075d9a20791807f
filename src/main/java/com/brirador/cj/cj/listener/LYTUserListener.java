/*
 * Concrete base class for user-account events in which each method does nothing, so callers
 * subclass it and override only some of them. Every event carries a from string, and some also
 * carry a state, new user info or a receive type.
 */
package com.brirador.cj.cj.listener;

import com.brirador.cj.bean.LYTMUserInfo;

public class LYTUserListener {

    public void forcingUsersOutOfLine(String from) {

    }

    public void userState(int userState, String from) {

    }

    public void updateStructure(String from) {

    }

    public void userExpired(String from) {

    }

    public void updatePassword(String from) {

    }

    public void updateUserInfo(String from, LYTMUserInfo to) {

    }

    public void updateReceiveType(String from, int receiveType) {

    }
}
