/*
 * Builds a snapshot of the local session list plus a total unread count and passes it to
 * onSuccess. subscribeActual reads on the LYTClient executor and posts the result to
 * CJBaseManager.handler. The inner AsyncTask sums the count the same way. Before summing, it
 * overwrites each session's display name and icon from the stored user info of the message's
 * target, and it delivers its result from onPostExecute. In both paths only sessions whose disturb
 * value is 0 or 1 add to the count.
 */
package com.brirador.cj.subscribe;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.base.LocalBaseGroupSubscribeOn;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.bean.LYTSessoinList;
import com.brirador.cj.bean.SessoinListInfo;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

/**
 * 本地会话列表
 */
public class LocalSessionlistSubscribeOn extends LocalBaseGroupSubscribeOn {

    public LocalSessionlistSubscribeOn(SessionManagerImpl sessionManager, SocialConfig config) {
        super(sessionManager, config);
    }

    @Override
    public void subscribeActual(LYTListener subscribe) {
        //查询本地数据库 1.获取会话列表
        LYTClient.get().execute(new Runnable() {
            @Override
            public void run() {
                // Running total of unread messages across counted sessions, held as a long.
                long count = 0;
                final SessoinListInfo sessoinListInfo = new SessoinListInfo();
                final List<LYTSessoinList> lytSessoinLists =  sessionManager.getLocalSessionList(getTableName());
                // A null or empty list leaves the count at 0. The list itself, possibly null, is
                // still set on the result.
                if(lytSessoinLists!=null&&lytSessoinLists.size()>0){
                    for (LYTSessoinList lytSessoinList:lytSessoinLists) {
                        // For example, sessions with disturb values 0, 1 and 2 holding 3, 4 and 5
                        // unread messages give a count of 7, because the disturb-2 session is
                        // skipped.
                        if(lytSessoinList.getDisturb() == 1||lytSessoinList.getDisturb() == 0){
                            count += lytSessoinList.getMsgCount();//会话的未读消息数
                        }
                    }
                }
                sessoinListInfo.setCount(count);
                sessoinListInfo.setLytSessoinLists(lytSessoinLists);
                CJBaseManager.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuccess(sessoinListInfo);
                    }
                });

            }
        });
    }

    /**
     * doInBackground does the lookup and the counting. onPostExecute then calls onSuccess, which
     * AsyncTask runs on the main thread.
     */
    class LocalSessionlistTask extends AsyncTask<Object, Object, SessoinListInfo> {
        @Override
        protected SessoinListInfo doInBackground(Object... params) {
            long count = 0;
            SessoinListInfo sessoinListInfo = new SessoinListInfo();
            final List<LYTSessoinList> lytSessoinLists =  sessionManager.getLocalSessionList(getTableName());
            // Each session's target user id is looked up. A stored name or picture replaces the
            // display value only when it is non-empty, so blank user info keeps the existing
            // fields.
            for (LYTSessoinList lytSessoinListt: lytSessoinLists) {
                String userId =  lytSessoinListt.getLytMessage().getTo();
                if(!TextUtils.isEmpty(userId)){
                    LYTLawyerUser lytLawyerUser =  sessionManager.getUserInfo(getTableName(),userId);
                    if(lytLawyerUser!=null){
                        if(!TextUtils.isEmpty(lytLawyerUser.userName)){
                            lytSessoinListt.getLytMessage().getLytObject().setName(lytLawyerUser.userName);
                        }
                        if(!TextUtils.isEmpty(lytLawyerUser.picture)){
                            lytSessoinListt.getLytMessage().getLytObject().setIocn(lytLawyerUser.picture);
                        }
                    }
                }

            }
            // Same counting rule as subscribeActual: only disturb 0 or 1 adds the session's unread
            // count.
            if(lytSessoinLists!=null&&lytSessoinLists.size()>0){

                for (LYTSessoinList lytSessoinList:lytSessoinLists) {
                    if(lytSessoinList.getDisturb() == 1||lytSessoinList.getDisturb() == 0){
                        long msgCount = lytSessoinList.getMsgCount();//会话的未读消息数
                        count += msgCount;
                    }
                }
            }
            sessoinListInfo.setCount(count);
            sessoinListInfo.setLytSessoinLists(lytSessoinLists);
            return sessoinListInfo;
        }

        @Override
        protected void onPostExecute(SessoinListInfo sessoinListInfo) {
            onSuccess(sessoinListInfo);
        }
    }
}
