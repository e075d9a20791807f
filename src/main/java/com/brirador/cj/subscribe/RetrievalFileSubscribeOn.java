/*
 * Searches one session's stored files by type and content text, runs the query through
 * LYTClient.execute and delivers the list to onSuccess through CJBaseManager.handler.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.CJMChatManager;
import com.brirador.cj.impl.SessionManagerImpl;

import java.util.List;

/**
 * 检索文件
 */
public class RetrievalFileSubscribeOn extends CJMChatManager {

	private final String sessoinId;
	private final int fileType;

	private final String content;

	public RetrievalFileSubscribeOn(SessionManagerImpl sessionManager, SocialConfig mSocialConfig, String sessoinId,
			int fileType, String content) {
		super(sessionManager, mSocialConfig);
		this.sessoinId = sessoinId;
		this.fileType = fileType;
		this.content = content;
	}

	@Override
	protected void subscribeActual(LYTListener listener) {

		LYTClient.get().execute(new Runnable() {
			@Override
			public void run() {
				// The table name passed is getTableName() with the session id appended directly;
				// fileType and content go through unchanged.
				final List list = sessionManager.retrievalFile(getTableName() + sessoinId, fileType, content);
				// The result is held in a final local so the posted Runnable can deliver it to
				// onSuccess on the handler's thread.
				CJBaseManager.handler.post(new Runnable() {
					@Override
					public void run() {
						onSuccess(list);
					}
				});
			}
		});

	}

}
