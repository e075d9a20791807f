/*
 * Holds the shared manager fields and configuration for an SDK client, and implements the init
 * entry points of ClientImpl. The credential-taking init overloads check that the key, secret and
 * company code (and the package name, where taken) are non-empty, copy them into the supplied
 * SocialConfig, and then call the subclass's inintManager to set up the managers. The one-argument
 * init skips all checks and goes straight to inintManager. setAPIURL points the ApiModule
 * singleton at one of several base URLs chosen by number, and setLog only stores a flag that
 * isOpen reads back.
 */
package com.brirador.cj;

import android.content.Context;
import android.text.TextUtils;

import com.brirador.cj.api.modules.ApiModule;
import com.brirador.cj.base.CJZBaseChatManager;
import com.brirador.cj.cj.config.LYTChatConfigManager;
import com.brirador.cj.cj.manager.CJPushManagerImpl;
import com.brirador.cj.db.LYTDBManager;
import com.brirador.cj.impl.ChatManagerImpl;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.ClientImpl;
import com.brirador.cj.impl.FileManagerImpl;
import com.brirador.cj.impl.FileZManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.MessageManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.cj.impl.UserManagerImpl;

import java.util.List;

public abstract class BaseClient implements ClientImpl{
	protected Context mContext;
	
	protected LYTDBManager lytdbManager;
	protected UserManagerImpl userManager;
	protected CJZBaseChatManager cjzChatManager;
	protected ChatManagerImpl chatManager;
	protected FileManagerImpl cjFileManager;
	protected FileZManagerImpl cjZFileManager;
	protected SessionManagerImpl sessionManager;
	protected ChatRoomManagerImpl chatRoomManager;
	protected GroupManagerImpl groupManager;
	protected CJPushManagerImpl cjPushManager;
	protected MessageManagerImpl messageManager;
	
	protected SocialConfig mSocialConfig;
	/**
	 * Log switch, false until setLog is called; nothing else in this class reads or changes it.
	 */
	protected boolean isOpen = false;
	protected BaseProcessor baseProcessor;

	@Override
	public ClientImpl setClientType(int clientType) {
		// The argument is ignored and nothing is stored; the method only returns this so calls can
		// be chained.
		return this;
	}
	
	@Override
	public int getClientType() {
		// Always 0, whatever was passed to setClientType earlier.
		return 0;
	}
	
	public abstract void inintManager(Context context);
	public abstract void inintManager(Context context, String userId);
	/**
	 * 设置域名
	 * @param clientType 1、2:外网环境  3:武汉环境  5:广州外网  6:测试环境  7、8:广州内网  9、10:预发布，其他值不修改
	 */
	@Override
	public ClientImpl setAPIURL(int clientType) {
		// Values 4, 0 and anything above 10 match no case, so ApiModule keeps its current URL; for
		// example, setAPIURL(4) changes nothing and still returns this.
		switch(clientType) {
		case 1:
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL);	
			break;
		case 2://外网
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL_REST);
			break;
		case 3://武汉
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL147);	
			break;
		case 5://广州外网
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL148);	
			break;
		case 6://测试
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_TEST_REST);		
			break;
		case 7:
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_REST48);	
			break;		
		case 8://广州内网
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL148S);	
			break;
		case 9:
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URL36);	
			break;
		case 10: //预发布
			ApiModule.getInstance().setAPI(ApiModule.API_BASE_URLPRE);	
			break;
		}
		return this;
	}	

	/**
	 * 初始化sdk
	 *
	 * @param mContext 上下文
	 * @return ClientImpl
	 */
	public ClientImpl init(Context mContext) {
		// No credential checks here; managers are built with whatever mSocialConfig already holds,
		// which may be null unless a subclass sets it first.
		inintManager(mContext);
		return this;
	}

	/**
	 * 初始化sdk
	 *
	 * @param mContext 上下文
	 * @param function 功能
	 * @param region   子域列表
	 * @return ClientImpl
	 */
	@Override
	public ClientImpl init(Context mContext, String appkey, String appsecret, String companyCode, int function, SocialConfig socialConfig, List<String> region) {
		// A null or empty key throws NullPointerException, and its message is the bad value
		// itself, so the message is null or empty.
		if (TextUtils.isEmpty(appkey)) {
			throw new NullPointerException(appkey);
		}
		
		if (TextUtils.isEmpty(appsecret)) {
			throw new NullPointerException(appsecret);
		}
		
		if (TextUtils.isEmpty(companyCode)) {
			throw new NullPointerException(companyCode);
		}
		
		// socialConfig must not be null, because the field writes below dereference it and would
		// throw a NullPointerException.
		this.mSocialConfig = socialConfig;
		// The config manager gets the application context, so it does not keep a reference to an
		// Activity passed in as mContext.
		LYTChatConfigManager.get().setAppContext(mContext.getApplicationContext());
		mSocialConfig.appkey = appkey;
		mSocialConfig.appsecret = appsecret;
		mSocialConfig.companyCode = companyCode;
		mSocialConfig.function = function;
		mSocialConfig.region = region;
		// The config is saved before the managers are built; the PACKAGE_NAME overload below does
		// not make this call.
		mSocialConfig.saveSocialConfig(mSocialConfig);
		// Runs after every config field is filled, so any manager that reads mSocialConfig during
		// setup sees the new credentials.
		inintManager(mContext.getApplicationContext());
		return this;
	}

	/**
	 * 初始化sdk
	 *
	 * @param mContext    上下文
	 * @param function    功能
	 * @param PACKAGE_NAME 作为用户id保存到配置中
	 * @param region      子域列表
	 * @return ClientImpl
	 */
	@Override
	public ClientImpl init(Context mContext, String appkey, String appsecret, String companyCode, String PACKAGE_NAME, int function, SocialConfig socialConfig, List<String> region) {
		if (TextUtils.isEmpty(appkey)) {
			throw new NullPointerException(appkey);
		}
		
		if (TextUtils.isEmpty(appsecret)) {
			throw new NullPointerException(appsecret);
		}
		
		if (TextUtils.isEmpty(companyCode)) {
			throw new NullPointerException(companyCode);
		}
		
		if (TextUtils.isEmpty(PACKAGE_NAME)) {
			throw new NullPointerException(PACKAGE_NAME);
		}
		
		this.mSocialConfig = socialConfig;
		// Unlike the overload above, this passes the caller's context as given, not its
		// application context.
		LYTChatConfigManager.get().setAppContext(mContext);
		mSocialConfig.appkey = appkey;
		mSocialConfig.appsecret = appsecret;
		mSocialConfig.companyCode = companyCode;
		// The package name is stored as the user id in the config.
		mSocialConfig.setUserId(PACKAGE_NAME);
		mSocialConfig.function = function;
		mSocialConfig.region = region;
		// Goes to the two-argument inintManager, which receives the package name as the user id.
		inintManager(mContext, PACKAGE_NAME);
		return this;
	}
	
	@Override
	public boolean isOpen() {
		return this.isOpen;
	}
	@Override
	public void setLog(boolean isOpen) {
		this.isOpen = isOpen;
	}
}
