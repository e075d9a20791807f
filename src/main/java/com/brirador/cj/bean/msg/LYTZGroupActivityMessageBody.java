package com.brirador.cj.bean.msg;

import android.os.Parcel;

/**
 * Group activity created or changed: the same fields as the deleted-activity body, under its own
 * type.
 */
public class LYTZGroupActivityMessageBody extends LYTDGroupActivityMessageBody {

    public LYTZGroupActivityMessageBody() {
    }

    public LYTZGroupActivityMessageBody(Parcel in) {
        super(in);
    }

    @Override
    public String getMessageType() {
        return "1016";
    }
}
