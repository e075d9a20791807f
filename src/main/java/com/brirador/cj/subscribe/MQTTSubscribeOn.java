/*
 * Fetches MQTT connection settings from the API, stores them on the shared SocialConfig and
 * persists them both with the config and as JSON through saveMqttInfo. setInfo must supply the
 * config and session manager before subscription.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTMqttInfo;
import okhttp3.Headers;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTGsonUtil;
import com.brirador.cj.exception.CJSDKUserException;
import com.brirador.cj.impl.SessionManagerImpl;

public class MQTTSubscribeOn extends CJUserManager {

	private String bean;

	private boolean isLogin;

	public void setInfo(String bean, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
		this.mSocialConfig = mSocialConfig;
		this.bean = bean;

		setManager(sessionManager);
	}

	public void seIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	@Override
	public void subscribeActual(LYTListener listener) {
		getApi(mSocialConfig).mqttConfig(1).enqueue(new APICallBack<String>() {
			@Override
			public void doSuccessCallback(Headers headers, String bodyString) {
				LYTMqttInfo lytMqttInfo = serializationObjects(bodyString, LYTMqttInfo.class);

				if (lytMqttInfo != null) {
					mSocialConfig.lytMqttInfo = lytMqttInfo;
					saveConfig(mSocialConfig);
					// onSuccess is reported only when the JSON save returns true; a null parse
					// result or a failed save ends with no callback.
					if (saveMqttInfo(LYTGsonUtil.toJsonString(lytMqttInfo))) {
						onSuccess();
					}
				}
			}

			@Override
			public void doFailureCallback(int code, Headers headers, String bodyString, Throwable t) {
				// Every request failure is reported as CJSDKUserException 34083, so the HTTP code
				// and the original throwable are dropped.
				onError(new CJSDKUserException(34083));
			}
		});
	}
}
