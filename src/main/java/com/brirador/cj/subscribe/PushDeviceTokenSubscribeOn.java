/*
 * Registers the device's push token with the server for the current user. The request carries the
 * token, manufacturer, user id, app version and device id. A failed upload is retried once with
 * the same request object, and only the second failure reaches onError.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTClient;
import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.CJDeviceToken;
import com.brirador.cj.cj.manager.CJUserManager;
import com.brirador.cj.cj.utils.LYTSystemUtils;

public class PushDeviceTokenSubscribeOn extends CJUserManager {

	private final String deviceToken;
	private final String manufacture;

	public PushDeviceTokenSubscribeOn(String deviceToken, SocialConfig mSocialConfig, String manufacture) {
		this.mSocialConfig = mSocialConfig;
		this.deviceToken = deviceToken;
		this.manufacture = manufacture;

	}

	@Override
	public void subscribeActual(LYTListener listener) {
		final CJDeviceToken tokenInfo = new CJDeviceToken();
		tokenInfo.os = 3;
		tokenInfo.deviceToken = deviceToken;
		tokenInfo.manufacture = manufacture;
		tokenInfo.userId = mSocialConfig.getUserId();

		// Version and device id are looked up inside a try, so an exception leaves those fields
		// unset and the upload still goes ahead.
		try {
			tokenInfo.version = LYTSystemUtils.getVersionName(LYTClient.get().getContext());
			tokenInfo.mobileId = LYTClient.get().getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}

		getApi().updatePushDeviceToken(tokenInfo).enqueue(new APICallBack<String>() {

			@Override
			public void doSuccessCallback(Headers headers, String bodyString) {
				serializationObjects(bodyString, String.class);
			}

			// tokenInfo is final and shared, so the retry sends exactly the fields built above; no
			// further retry follows this one.
			@Override
			public void doFailureCallback(int code, final Headers headers, final String bodyString, final Throwable t) {

				//可以尝试重传
				getApi().updatePushDeviceToken(tokenInfo).enqueue(new APICallBack<String>() {
					@Override public void doSuccessCallback(Headers headers, String bodyString) {
						serializationObjects(bodyString, String.class);
					}

					@Override
					public void doFailureCallback(int code, Headers headers, String bodyString, Throwable t) {
						onError(t);
					}
				});
			}
		});
	}
}
