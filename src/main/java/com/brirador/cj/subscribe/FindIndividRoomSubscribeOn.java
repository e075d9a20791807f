/*
 * Fetches the list from findIndividRooms, which takes no request parameters; the bean passed to
 * the constructor is only kept by the base class. Request failures go to onValueError, and the
 * body is handed to serializationArray as a list of LYTChatRoom.
 */
package com.brirador.cj.subscribe;

import com.brirador.cj.LYTListener;
import com.brirador.cj.SocialConfig;
import com.brirador.cj.api.APICallBack;
import com.brirador.cj.api.bean.LYTBaseBean;
import okhttp3.Headers;
import com.brirador.cj.bean.LYTChatRoom;
import com.brirador.cj.impl.SessionManagerImpl;

public class FindIndividRoomSubscribeOn extends BaseChatRoomSubscribeOn {
    
    public FindIndividRoomSubscribeOn(LYTBaseBean lytmGroup, SocialConfig mSocialConfig, SessionManagerImpl sessionManager) {
        super(lytmGroup, mSocialConfig, sessionManager);
    }
    
    @Override
    public void subscribeActual(LYTListener listener) {
    
        getApi().findIndividRooms().enqueue(new APICallBack<String>() {
            @Override
            public void doFailureCallback(int errorCode, Headers headers, String method, Throwable error) {

                onValueError(error);
            }
    
            @Override
            public void doSuccessCallback(Headers headers, String body) {
                // Exceptions thrown while parsing or reporting the rooms are only printed; they
                // are not passed to onValueError.
                try {
                    serializationArray(body, LYTChatRoom.class);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }
}
