/*
 * Sends a user's id, name and icon to the server as an LYTLawyerUser and parses the reply as an
 * array of strings. The three values are captured in the constructor, which also stores the social
 * config in the inherited field.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTLawyerUser;
import com.brirador.cj.cj.manager.CJUserManager;

public class AddUserInfoSubscribeOn extends CJUserManager {

    private final String userId;
    private final String userName;
    private final String userIcon;

    public AddUserInfoSubscribeOn(String userId, String userName, String userIcon, SocialConfig mSocialConfig){
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
        this.mSocialConfig = mSocialConfig;
    }

    @Override
    public void subscribeActual(LYTListener listener) {
        final LYTLawyerUser lawyerUser = new LYTLawyerUser();
        lawyerUser.userId = userId;
        lawyerUser.userName = userName;
        // The icon value travels in the bean's picture field.
        lawyerUser.picture = userIcon;
        getApi().addUserInfo(lawyerUser).enqueue(new APICallBack<String>() {
            @Override
            public void doSuccessCallback(Headers headers, String bean) {
                serializationArray(bean, String.class);
            }

            @Override
            public void doFailureCallback(int statusCode, Headers headers, String string, Throwable throwable) {
                // The status code and error body are not inspected; only the throwable is passed
                // on.
                onError(throwable);
            }
        });
    }
}
