/*
 * Supplies the Currency variants of the managers, processor, database helper and config through
 * the factory overrides of CJBaseClient. It builds one list of topic codes in its constructor.
 * That same list instance goes to the MQ processor and to the init overloads that take
 * credentials.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.adapter.CurrencyMQProcessor;
import com.brirador.cj.adapter.CurrencyOpenHelper;
import com.brirador.cj.adapter.config.CurrencyConfig;
import com.brirador.cj.adapter.manager.CurrencyChatManager;
import com.brirador.cj.adapter.manager.CurrencyMessageManager;
import com.brirador.cj.adapter.manager.CurrencyUserManager;
import com.brirador.cj.adapter.manager.CurrencyZChatManager;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CurrencyClient extends CJBaseClient {

    /**
     * Topic codes shared by getCJMQProcessor and the iniCJClient overloads; it is filled once, in
     * the constructor.
     */
    private List<String> list2 = new ArrayList<>();

    public CurrencyClient() {
        // Adds 3800 through 3899 inclusive, 100 codes, then "0999" separately, because i + "" has
        // no leading zero; the list ends with 101 entries.
        for (int i = 3800; i <= 3899; i++) {// 3800 - 3899
            list2.add(i + "");
        }
        list2.add("0999");// 同步
    }

    @Override
    protected void initClientManager(Context context) {
    }


    @Override
    public ChatManagerImpl getCJChatManager(CJZBaseChatManager cjzChatManager, Context context) {
        return new CurrencyChatManager(cjzChatManager, context);
    }

    @Override
    protected BaseProcessor getCJMQProcessor() {
        return new CurrencyMQProcessor(list2);
    }

    @Override
    protected MessageManagerImpl getCJMessageManager() {
        return new CurrencyMessageManager(cjzChatManager);
    }

    @Override
    public LYTDBManager getDBManager(Context context) {
        return new LYTDBManager(CurrencyOpenHelper.getInstance(context));
    }

    /**
     * No group manager is supplied for this client.
     */
    @Override
    protected GroupManagerImpl getCllientGroupManager() {
        return null;
    }

    @Override
    public CJZBaseChatManager getCJZChatManager() {
        return new CurrencyZChatManager();
    }

    /**
     * Passes the shared code list along with the merchant, terminal and key credentials; the
     * one-argument overload below calls init without the list.
     */
    public ClientImpl iniCJClient(Context context, String merchant, String terminal, String terminalKey, int timeout) {
        return init(context, merchant, terminal, terminalKey, timeout, list2);
    }

    public ClientImpl iniCJClient(Context context, String merchant, String phone, String terminal, String terminalKey, int timeout) {
        return init(context, merchant, phone, terminal, terminalKey, timeout, list2);


    }

    public ClientImpl iniCJClient(Context context) {
        return init(context);
    }

    @Override
    public SocialConfig getSocialConfig() {
        return new CurrencyConfig();
    }

    @Override
    public UserManagerImpl getUser() {
        return new CurrencyUserManager();
    }


}
