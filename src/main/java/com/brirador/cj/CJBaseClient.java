/*
 * Creates and wires the client's managers in a fixed order, and leaves the concrete types to
 * factory methods in subclasses. inManager creates each manager only while its field is still
 * null, so repeated init calls reuse the existing objects. It then pushes the SocialConfig and the
 * message processor into them and links them through the session manager. The init overloads
 * resolve the config through getSocialConfig before handing off to BaseClient, and the getters
 * return the managers that were wired.
 */
package com.brirador.cj;

import android.content.Context;

import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.cj.listener.LYTUserInfoListener;
import com.brirador.cj.cj.manager.CJFileManager;
import com.brirador.cj.cj.manager.CJPushManager;
import com.brirador.cj.cj.manager.CJPushManagerImpl;
import com.brirador.cj.cj.manager.CJSessionManager;
import com.brirador.cj.cj.manager.CJZFileZManager;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.List;

public abstract class CJBaseClient extends BaseClient {

	public abstract SocialConfig getSocialConfig();
	
	public abstract LYTDBManager getDBManager(Context context);
	
	protected abstract void initClientManager(Context context);
	
	protected abstract BaseProcessor getCJMQProcessor();
	
	protected abstract CJZBaseChatManager getCJZChatManager();

	public abstract ChatManagerImpl getCJChatManager(CJZBaseChatManager cjzChatManager, Context context);

	protected abstract MessageManagerImpl getCJMessageManager();

	public abstract UserManagerImpl getUser();
	
	protected abstract GroupManagerImpl getCllientGroupManager();
	
	private void initLog() {
		
	}
	
	/**
	 * Creation order matters: the chat manager takes cjzChatManager, the file manager takes
	 * cjZFileManager, and the session manager takes the user, chat and database managers, so each
	 * of these must already exist when it is passed in.
	 */
	private void inManager(Context context) {
		if (null == lytdbManager) {
			lytdbManager = getDBManager(context);
		}
		
		if (null == userManager) {
			userManager = getUser();
		}

		 if (null == cjzChatManager) {
			 cjzChatManager = getCJZChatManager();
		}


		if(null == chatManager) {//获取聊天管理类
			chatManager = getCJChatManager(cjzChatManager, context);

		}

		if (null == cjZFileManager) {
			cjZFileManager = new CJZFileZManager(context);
		}

		if (null == cjFileManager) {
			cjFileManager = new CJFileManager(cjZFileManager);
		}
		
		if(null == sessionManager) {
			sessionManager = new CJSessionManager(userManager, chatManager, lytdbManager);
		}
		

		if (null == messageManager) {
			messageManager = getCJMessageManager();
		}
		
		if(null == baseProcessor) {
			baseProcessor = getCJMQProcessor();
		}
		
		if(null == cjPushManager) {
			cjPushManager = new CJPushManager();
		}
		
		// Runs on every call, so a reused cjzChatManager always gets the latest context.
		cjzChatManager.setContext(context);
		
		// Config goes to these managers only when mSocialConfig is non-null; otherwise they keep
		// whatever they held before.
		if(null != mSocialConfig) {
			userManager.setConfig(mSocialConfig);
			cjZFileManager.setConfig(mSocialConfig);
			sessionManager.setConfig(mSocialConfig);
			sessionManager.setConfig(mSocialConfig);
			chatManager.setConfig(mSocialConfig);
		}
		
		// Without a processor, the message manager is not registered with it and the user and chat
		// managers get none.
		if(null != baseProcessor) {
			messageManager.registTheme(baseProcessor);
			userManager.setProcessor(baseProcessor);
			cjzChatManager.setProcessor(baseProcessor);
		
		}
		
		userManager.setManager(sessionManager);
		// Called after the user manager has its session manager, and its config and processor when
		// they exist.
		userManager.init(context);//初始化用户管理类
		
		// The group manager factory runs here, after sessionManager and cjFileManager exist,
		// because the factory can pass both into the group manager.
		sessionManager.setGroupManager(getCllientGroupManager());
		chatManager.setManager(sessionManager);
		cjzChatManager.setFileManager(cjZFileManager);
		cjzChatManager.setSessionManager(sessionManager);
		sessionManager.setPushManager(cjPushManager);

	}

	@Override
	public void setUserInfoListener(LYTUserInfoListener listener) {
		if(chatManager != null){
			chatManager.setUserInfoListener(listener);
		}
	}

	@Override
	public void inintManager(Context context) {
		// inManager must run first, because initClientManager may use the session manager that
		// inManager creates.
		inManager(context);
		initClientManager(context);
		initLog();
	}
	@Override
	public void inintManager(Context context, String userId) {
		inManager(context);
		initClientManager(context);
		// groupManager is set through getCllientGroupManager during inManager; mSocialConfig is
		// passed without a null check.
		groupManager.setConfig(mSocialConfig);
	}
	
	@Override
	public ClientImpl init(Context mContext) {
		// The config is resolved before super.init runs, so inManager has it to push into the
		// managers.
		this.mContext = mContext.getApplicationContext();
		this.mSocialConfig = getSocialConfig();
		return super.init(mContext);
	}

	public ClientImpl init(Context mContext, String appkey, String appsecret, String companyCode, int function, List<String> region) {
		// getSocialConfig returns the existing config if there is one, so the credentials are
		// written into that same object.
		return super.init(mContext, appkey, appsecret, companyCode, function, getSocialConfig(), region);
	}
	

	@Override
	public ClientImpl init(Context mContext, String appkey, String appsecret, String companyCode, String PACKAGE_NAME, int function, List<String> region) {
		return super.init(mContext, appkey, appsecret, companyCode, PACKAGE_NAME, function, getSocialConfig(), region);
	}

	public ChatManagerImpl getChatManager() {
		return chatManager;
	}
	
	public UserManagerImpl getUserManager() {
		return userManager;
	}
	
	public FileManagerImpl getFileManager() {
		return cjFileManager;
	}
	
	public ChatRoomManagerImpl getChatRoomManeger() {
		return chatRoomManager;
	}
	
	public CJPushManagerImpl getPushManageger(){
		return cjPushManager;
	}

	public MessageManagerImpl getMessageManager(){
		return messageManager;
	}
	public SessionManagerImpl getSessionManager(){
		return sessionManager;
	}
	public GroupManagerImpl getGroupManager(){
		return groupManager;
	}

}
