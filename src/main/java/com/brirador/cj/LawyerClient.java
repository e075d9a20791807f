/*
 * Builds a client variant by handing the base client lawyer-specific chat, message, user and
 * database helpers, a config and an MQ processor through overridden factory methods. The
 * constructor fills a fixed topic list, and that same list goes to the base init calls and to the
 * MQ processor, so both work from identical topics. The client type is kept in a local field that
 * is changed only through setClientType, which returns this client.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;
import com.brirador.cj.lawyer.LawyerMQProcessor;
import com.brirador.cj.lawyer.LawyerOpenHelper;
import com.brirador.cj.lawyer.config.LawyerConfig;
import com.brirador.cj.lawyer.manager.LawyerChatManager;
import com.brirador.cj.lawyer.manager.LawyerMessageManager;
import com.brirador.cj.lawyer.manager.LawyerUserManager;
import com.brirador.cj.lawyer.manager.LawyerZChatManager;

import java.util.ArrayList;
import java.util.List;

public class LawyerClient extends CJBaseClient {

    private int clientType = 0;
    /**
     * Holds 99 topic strings: "3901" through "3998", then "3899" at the end.
     */
    private List<String> topicList = new ArrayList<>();

    public LawyerClient() {
        // The upper bound is exclusive, so the last value added by the loop is "3998" and "3999"
        // is never added.
        for (int i = 3901; i < 3999; i++) {
            topicList.add("" + i);
        }
        topicList.add("3899");
    }

    public ClientImpl iniCJClient(Context context) {
        return init(context);
    }

    public ClientImpl iniCJClient(Context context, String appkey, String appsecret, String companyCode, int clientType) {
        // The clientType argument goes only to init; the local clientType field returned by
        // getClientType keeps whatever setClientType last stored.
        return init(context, appkey, appsecret, companyCode, clientType, topicList);
    }

    public ClientImpl iniCJClient(Context context, String appkey, String appsecret, String companyCode, String userJsonString, int clientType) {
        return init(context, appkey, appsecret, companyCode, userJsonString, clientType, topicList);
    }


    @Override
    public ChatManagerImpl getCJChatManager(CJZBaseChatManager currencyZchatmanager, Context context) {
        return new LawyerChatManager(currencyZchatmanager, context);
    }

    @Override
    protected BaseProcessor getCJMQProcessor() {
        return new LawyerMQProcessor(topicList);
    }

    @Override
    protected MessageManagerImpl getCJMessageManager() {
        // Reads the inherited cjzChatManager field, so the message manager gets whatever value
        // that field holds at the moment of the call.
        return new LawyerMessageManager(cjzChatManager);
    }

    @Override
    public CJZBaseChatManager getCJZChatManager() {
        return new LawyerZChatManager();
    }

    @Override
    protected void initClientManager(Context context) {

    }

    @Override
    public int getClientType() {
        return clientType;
    }

    @Override
    protected GroupManagerImpl getCllientGroupManager() {
        return null;
    }

    @Override
    public LYTDBManager getDBManager(Context context) {
        // Each call wraps the same shared LawyerOpenHelper instance in a new LYTDBManager.
        return new LYTDBManager(LawyerOpenHelper.getInstance(context));
    }

    @Override
    public SocialConfig getSocialConfig() {
        return new LawyerConfig();
    }

    @Override
    public UserManagerImpl getUser() {
        return new LawyerUserManager();
    }

    @Override
    public ClientImpl setClientType(int clientType) {
        this.clientType = clientType;
        return this;
    }

}
