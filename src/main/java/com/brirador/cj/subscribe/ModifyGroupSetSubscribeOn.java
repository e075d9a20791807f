/*
 * Sends a group's settings change to the server and, once the call succeeds, copies the group's
 * state into the local session table as its receive type. The success callback casts lytBaseBean
 * back to LYTMGroup to read groupId and state.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTMGroup;
import com.brirador.cj.bean.LYTResultInfo;
import com.brirador.cj.impl.SessionManagerImpl;

public class ModifyGroupSetSubscribeOn extends BaseGroupSubscribeOn {

	public ModifyGroupSetSubscribeOn(LYTMGroup group, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
		super(group, mSocialConfig, sessionManager);
	}

	@Override
	public void subscribeActual(LYTListener listener) {
		getApi().modifyGroupSet(lytBaseBean).enqueue(new APICallBack<String>() {
			@Override
			public void doSuccessCallback(Headers headers, String bodyString) {

				LYTMGroup lytsGroup = (LYTMGroup) lytBaseBean;

				// state must be a decimal integer string, or Integer.parseInt throws
				// NumberFormatException. The local update runs on any successful HTTP callback,
				// before the body is examined.
				sessionManager.changSessoinReceiveType(getTableName(), lytsGroup.groupId,
						Integer.parseInt(lytsGroup.state));

				serializationObjects(bodyString, LYTResultInfo.class);
			}

			@Override
			public void doFailureCallback(int code, Headers headers, String bodyString, Throwable t) {
				// The local table stays as it was and the throwable is passed on unchanged.
				onError(t);
			}
		});

	}
}
