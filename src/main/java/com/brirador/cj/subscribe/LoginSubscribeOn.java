/*
 * Logs a user in or out of the messaging service, depending on the flag set before subscription.
 * On login, subscribeActual configures the shared BaseProcessor with app key, company code, user
 * id, secret key and heartbeat. getToken then requests a user config, decrypts its MQTT
 * credentials with the token, stores both in SocialConfig and persists them before an MQTT
 * connection is reused or opened. On logout, the processor's client is cancelled through
 * LYTClient.execute and the outcome is posted to CJBaseManager.handler. setInfo, seIsLogin and
 * setNewUserId fill the fields that subscribeActual reads, so they come first.
 */
package com.brirador.cj.subscribe;

import android.text.TextUtils;
import android.util.Log;

import com.brirador.cj.BaseProcessor;
import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.LYTResponseListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTCError;
import com.brirador.cj.api.bean.LYTMqttInfo;
import okhttp3.Headers;
import com.brirador.cj.bean.UserConfig;
import com.brirador.cj.cj.CJBaseManager;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.impl.SessionManagerImpl;
import com.brirador.social.manager.LYTMQTTClient;
import com.brirador.social.manager.LYTNetworkHelper;
import com.brirador.social.mqtt.mqttv.msgdispose.AesUtil;

public class LoginSubscribeOn extends CJUserManager {

	/**
	 * Chooses the branch of subscribeActual and is read again when the token response arrives, so
	 * clearing it while the request is pending stops the config from being saved.
	 */
	private boolean isLogin;

	private String userId;

	/**
	 * Number of failed token requests; only setNewUserId resets it, so earlier failures count
	 * toward the retry limit until a new user id is set.
	 */
	private int count;

	/**
	 * Both the config and the processor are dereferenced on the login path, so both must be
	 * non-null before a login.
	 */
	public void setInfo(SocialConfig mSocialConfig, SessionManagerImpl sessionManager, BaseProcessor lytmqProcessor) {
		this.mSocialConfig = mSocialConfig;
		this.lytmqProcessor = lytmqProcessor;
		setManager(sessionManager);
	}

	public void seIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public void setNewUserId(String userId) {
		this.userId = userId;
		count = 0;
	}

	@Override
	public void subscribeActual(LYTListener listener) {
		if (isLogin) {
			setUserId(userId);
			setConfig(mSocialConfig);
			lytmqProcessor.registerClient(lytmqProcessor);
			lytmqProcessor.setAppkey(mSocialConfig.appkey);
			lytmqProcessor.setCompanyCode(mSocialConfig.companyCode);
			lytmqProcessor.setUserId(userId);
			lytmqProcessor.setSecretKey(getKey());
			lytmqProcessor.setHeartbeat(mSocialConfig.isHeartbeat);

			// If a connection already exists, basic topics are subscribed at once; otherwise the
			// token callback starts the connection.
			if (LYTMQTTClient.get().isConnected()) {
				lytmqProcessor.subscribeBasicTopic();
			}

			getToken();//请求参数
		} else {

			// Each cancel outcome is posted to CJBaseManager.handler, so onSuccess or onError runs
			// on that handler's thread.
			LYTClient.get().execute(new Runnable() {
				@Override
				public void run() {
					// Heartbeat is switched off only when cancelClient returns true; a failed
					// cancel leaves it unchanged and reports an error.
					if (LYTMQTTClient.get().cancelClient(lytmqProcessor)) {
						if (lytmqProcessor != null) {
							lytmqProcessor.setHeartbeat(false);
						}

						CJBaseManager.handler.post(new Runnable() {
							@Override
							public void run() {
								onSuccess();
							}
						});
					} else {
						CJBaseManager.handler.post(new Runnable() {
							@Override
							public void run() {
								onError(new Throwable("退出失败"));
							}
						});
					}
				}
			});

		}
	}

	/**
	 * Each failure calls getToken again. Failures one to three retry, and the fourth sets count to
	 * 4 and reports an error, so at most four requests go out per reset. When retries run out, an
	 * unavailable network is reported as LYTCError 96358 instead of the original throwable.
	 */
	private void getToken() {
		getApi().getTokenV3(userId, 3).enqueue(new APICallBack<String>() {

			@Override
			public void doSuccessCallback(Headers headers, String bodyString) {
				Log.e("LoginSubscribeOn", "请求参数成功");

				UserConfig userConfig = serializationObjects(bodyString, UserConfig.class);

				if (userConfig != null) {

					SocialConfig mSocialConfig = LoginSubscribeOn.this.mSocialConfig;

					mSocialConfig.setUserId(userId);

					String token = userConfig.getToken();
					if (!TextUtils.isEmpty(token)) {

						token = mSocialConfig.token = userConfig.getToken();

						if (isLogin) {

							// Saved here with the token, then saved again once the MQTT info is
							// attached.
							saveConfig(mSocialConfig);

							LYTMqttInfo info = getMqttInfo(userConfig);
							if (info != null) {

								try {
									//需先解密userName和password
									String userName = info.userName;
									String password = info.password;

									// The AES key is the first 16 characters of the token. A
									// shorter token throws inside the try, as does a failed
									// decrypt. Both fields are assigned only after both decrypts
									// succeed, so in either case info keeps its encrypted values.
									String key = token.substring(0, 16);

									userName = AesUtil.decrypt(userName, key);
									password = AesUtil.decrypt(password, key);

									Log.e("LoginSubscribeOn", "userName1:" + userName);

									info.userName = userName;
									info.password = password;
								} catch (Exception e) {
									e.printStackTrace();
								}

								mSocialConfig.lytMqttInfo = info;
								saveConfig(mSocialConfig);
								// The connection step runs only when saveMqttInfo returns true; an
								// open connection is reused through onMqttConnectionSuccess,
								// otherwise onMqttConnect opens one.
								if (saveMqttInfo(LYTGsonUtil.toJsonString(info))) {
									if (LYTMQTTClient.get().isConnected()) {
										lytmqProcessor.onMqttConnectionSuccess();
									} else {
										onMqttConnect();
									}
								}
							}

							// onSuccess fires after the MQTT step whether or not saveMqttInfo
							// succeeded.
							onSuccess();
						}
					}
				}
			}

			@Override public void doFailureCallback(int code, final Headers headers, final String bodyString,
					final Throwable t) {

				count++;
				if (count < 4) {
					getToken();
				} else {
					if (!LYTNetworkHelper.isNetworkAvailable(LYTClient.get().getContext())) {
						onError(new LYTCError(96358, "网络错误"));
					} else {

						onError(t);
					}
				}
			}
		});

	}

	private void getToken01() {

		getApi().getToken(userId, 3).enqueue(new APICallBack<String>() {

			@Override
			public void doSuccessCallback(Headers headers, String bodyString) {

				String token = serializationObjects(bodyString, String.class);
				Log.e("LoginSubscribeOn", "Token received");

				if (token != null && !TextUtils.isEmpty(token)) {

					SocialConfig mSocialConfig = LoginSubscribeOn.this.mSocialConfig;

					mSocialConfig.setUserId(userId);

					mSocialConfig.token = token;

					if (isLogin) {
						saveConfig(mSocialConfig);
						Log.e("LoginSubscribeOn", "isConnected:" + LYTMQTTClient.get().isConnected());
						if (!LYTMQTTClient.get().isConnected()) {

							getMqttInfo(token).listener(new LYTResponseListener() {
								@Override
								public void onSuccess() {
									Log.e("LoginSubscribeOn", "请求参数成功:");
									onMqttConnect();
								}

								@Override
								public void onError(final Throwable throwable) {
									Log.e("LoginSubscribeOn", "请求MQTT参数失败:");
								}
							});

							LoginSubscribeOn.this.onSuccess();
						} else {
							lytmqProcessor.onMqttConnectionSuccess();
						}
					}
				}
			}

			@Override public void doFailureCallback(int code, final Headers headers, final String bodyString,
					final Throwable t) {
				LoginSubscribeOn.this.onError(t);
			}
		});

	}

	/**
	 * Copies the connection fields of the user config into a new LYTMqttInfo, so the result is
	 * never null.
	 */
	private LYTMqttInfo getMqttInfo(final UserConfig userConfig) {
		LYTMqttInfo lytMqttInfo = new LYTMqttInfo();
		lytMqttInfo.userName = userConfig.userName;
		lytMqttInfo.password = userConfig.password;
		lytMqttInfo.clientId = userConfig.clientId;
		lytMqttInfo.antMessageUrl = userConfig.antMessageUrl;
		lytMqttInfo.fileUploadUrl = userConfig.fileUploadUrl;
		lytMqttInfo.host = userConfig.host;
		lytMqttInfo.port = userConfig.port;
		lytMqttInfo.topicIds = userConfig.topicIds;
		return lytMqttInfo;
	}
}
