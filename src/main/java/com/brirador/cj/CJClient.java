/*
 * Concrete client that supplies the CJ-specific managers, database and MQTT processor, together
 * with a fixed list of topic strings. The constructor builds the list once. It goes to the
 * processor, and the credential-taking iniCJClient overloads also pass it as the region list. The
 * processor, group manager and chat-room manager are each created once and then reused, while
 * every call to getUser makes a new user manager.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.cj.CJDbOpenHelper;
import com.brirador.cj.cj.config.CJConfig;
import com.brirador.cj.cj.manager.CJChatManager;
import com.brirador.cj.cj.manager.CJChatRoomManeger;
import com.brirador.cj.cj.manager.CJGroupManager;
import com.brirador.cj.cj.manager.CJMessageManager;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.manager.CJZChatManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.ArrayList;
import java.util.List;

public class CJClient extends CJBaseClient {

	 private List<String> list = new ArrayList<>();
	 private CJUserManager cjUserManager;
	public CJClient() {
		// 需要订阅的主题列表
		for (int i = 998; i < 2633; i++) {
			if (i !=1000){
				list.add(i + "");
			}
		}
		for (int i = 3800; i <= 3899; i++) {
			list.add(i + "");
		}
		// i + "" never produces a leading zero, so "0999" must be added on its own, and it is
		// distinct from "999".
		list.add("0999");
	}

	public ClientImpl iniCJClient(Context context) { // 初始化数据
		return init(context);
	}

	@Override
	public LYTDBManager getDBManager(Context context) {
		return new LYTDBManager(CJDbOpenHelper.getInstance(context));
	}

	@Override
	public SocialConfig getSocialConfig() {
		// Reusing the existing config keeps repeated init calls writing into the same object; a
		// new CJConfig is made only when none exists.
		return null != mSocialConfig ? mSocialConfig : new CJConfig();
	}

	@Override
	protected void initClientManager(Context context) {
		if (null == chatRoomManager) {
			chatRoomManager = new CJChatRoomManeger();
		}
		// sessionManager is non-null here only because inintManager runs inManager before this
		// method.
		chatRoomManager.setManager(sessionManager);
		sessionManager.setChatRoomManager(chatRoomManager);
	}

	@Override
	protected CJZBaseChatManager getCJZChatManager() {
		return new CJZChatManager();
	}

	@Override
	public ChatManagerImpl getCJChatManager(CJZBaseChatManager cjzChatManager, Context context) {
		return new CJChatManager(cjzChatManager, context);
	}

	@Override
	protected BaseProcessor getCJMQProcessor() {
		// Cached in BaseClient's field, so every call returns the same processor, built from this
		// client's topic list.
		if(null == baseProcessor) {
			baseProcessor = new CJMQProcessor(list);
		}
		return baseProcessor;
	}

	@Override
	protected MessageManagerImpl getCJMessageManager() {
		// Reads the cjzChatManager field, which inManager sets before it calls this factory.
		return new CJMessageManager(cjzChatManager);
	}

	@Override
	public UserManagerImpl getUser() {
		// Each call makes a new CJUserManager, but inManager calls this only while userManager is
		// null.
		cjUserManager = new CJUserManager();
		return cjUserManager;
	}

	@Override
	protected GroupManagerImpl getCllientGroupManager() {
		if (null == groupManager) {
			groupManager = new CJGroupManager();
		}
		// The links are set again on every call, so a reused group manager gets the current
		// session and file managers.
		groupManager.setManager(sessionManager);
		groupManager.setFileManager(cjFileManager);
		return groupManager;
	}

	public ClientImpl iniCJClient(Context context,String appkey, String appsecret,  String companyCode,int function) { // 初始化数据
		// The topic list is also passed as the region list; it is the same list instance that
		// getCJMQProcessor hands to the processor.
		return init(context, appkey, appsecret, companyCode, function, list);
	}

	public ClientImpl iniCJClient(Context context, String appkey,String appsecret,  String companyCode,String PACKAGE_NAME,int function) { // 初始化数据
		return init(context, appkey, appsecret, companyCode, PACKAGE_NAME, function, list);
	}

}
