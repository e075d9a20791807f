/*
 * Requests offline messages for the rooms and groups the user belongs to, choosing which by
 * SocialConfig.function. start fetches the group list, the chat-room list or both through the
 * injected managers. It collects their ids and hands them to sessionManager.sendOfflineMessage,
 * and for chat rooms it also subscribes each room's topic. Nothing happens when the config is
 * null, and each branch is skipped when its manager is null.
 */
package com.brirador.cj.subscribe;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.LYTValueListener;
import com.brirador.cj.SocialConfig;
import retrofit2.Response;
import com.brirador.cj.bean.LYTChatRoom;
import com.brirador.cj.bean.LYTGroupInfo;
import com.brirador.cj.bean.msg.LYTMessage;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.ChatRoomManagerImpl;
import com.brirador.cj.impl.GroupManagerImpl;
import com.brirador.cj.impl.SessionManagerImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 请求离线消息
 */

public class RequestOfflineMessagesSubscribeOn extends CJBaseManager {

	/**
	 * Either manager may be null; group and getChatRoom check before use.
	 */
	private final ChatRoomManagerImpl chatRoomManager;
	private final GroupManagerImpl groupManager;

	public RequestOfflineMessagesSubscribeOn(final SessionManagerImpl sessionManager,
			final ChatRoomManagerImpl chatRoomManager, final GroupManagerImpl groupManagerImpl,
			SocialConfig mSocialConfig) {
		this.sessionManager = sessionManager;
		this.chatRoomManager = chatRoomManager;
		this.groupManager = groupManagerImpl;
		this.mSocialConfig = mSocialConfig;
	}

	public void start() {

		if (mSocialConfig != null) {

			// Value 1 fetches groups and sends read receipts, 2 fetches chat rooms, 3 does both,
			// and any other value does nothing.
			switch (mSocialConfig.function) {
				case 1:
					group();
					// A read receipt is built from each returned message's id, chat index and
					// recipient and sent through the session manager; a null or empty list sends
					// none.
					List<LYTMessage> list = sessionManager.queryTransferMessage(null);
					if (list != null && list.size() > 0) {
						for (LYTMessage lytMessage : list) {
							LYTMessage message = LYTMessage.createReadReceiptMessage(lytMessage.getMessageId(),
									lytMessage.getChatIndex(), lytMessage.getTo());
							sessionManager.sendReadReceiptMessage(message);
						}
					}
					break;
				case 2:
					getChatRoom();

					break;
				case 3:
					group();
					getChatRoom();

					break;
				default:

					break;
			}
		}
	}

	private void getChatRoom() {
		if (chatRoomManager != null) {
			try {
				chatRoomManager.findIndividRooms().listener(new LYTValueListener<List<LYTChatRoom>>() {
					@Override public void onError(Throwable t) {
						Log.e("RequestOfflin", "" + t);
					}

					@Override public void onSuccess(List<LYTChatRoom> individRooms) {
						try {
							// A null or empty room list sends no offline request at all.
							if (individRooms != null && individRooms.size() > 0) {
								List<String> array = new ArrayList<>();

								// Every room id goes into the request list, but only non-empty ids
								// are subscribed as topics, so an empty id still reaches
								// sendOfflineMessage.
								for (LYTChatRoom info : individRooms) {
									array.add(info.getRoomId());

									if (sessionManager != null && !TextUtils.isEmpty(info.getRoomId())) {
										sessionManager.subscribeChatRoomTopic(info.getRoomId());
									}
								}
								sessionManager.sendOfflineMessage(array);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} catch (Exception e) {
				// Exceptions from registering the listener are caught and printed, so start still
				// returns normally.
				e.printStackTrace();
			}
		}
	}

	private void group() {
		if (groupManager != null) {

			groupManager.groupList().listener(new LYTValueListener<List<LYTGroupInfo>>() {
				@Override public void onError(Throwable t) {
					Log.e("RequestOfflin", "" + t);
				}

				@Override public void onSuccess(List<LYTGroupInfo> data) {

					List<String> array = new ArrayList<>();

					// Group ids are sent as they are, and an empty group list still sends an empty
					// id list, unlike the chat-room path.
					for (LYTGroupInfo lytGroupInfo : data) {
						array.add(lytGroupInfo.getGroupId());
					}

					sessionManager.sendOfflineMessage(array);
				}
			});
		}
	}

	/**
	 * Fetches the group list with Retrofit's blocking execute on the AsyncTask worker thread and
	 * parses the body as a LYTGroupInfo; an IOException is printed rather than thrown.
	 */
	class RequestOfflineMessagesTask extends AsyncTask<Void, Void, List<String>> {

		@Override protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected List<String> doInBackground(Void... params) {
			try {
				Response response = getApi().groupList().execute();
				if (response.isSuccessful()) {
					String json = (String) response.body();
					LYTGroupInfo info = LYTGsonUtil.parseJsonWithGson(json, LYTGroupInfo.class);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(List<String> groupList) {
			super.onPostExecute(groupList);
		}
	}

}
