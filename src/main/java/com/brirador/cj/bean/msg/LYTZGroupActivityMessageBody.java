package com.brirador.cj.bean.msg;

/**
 * Group activity created or changed: the same fields as the deleted-activity body, under its own
 * type.
 */
public class LYTZGroupActivityMessageBody extends LYTDGroupActivityMessageBody {

    /**
     * Overrides the inherited code so a created or changed activity goes out as 1016, not as the
     * deletion code 1018.
     */
    @Override
    public String getMessageType() {
        return "1016";
    }
}
