package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * Read-and-burn switch of a conversation: its type is the switch itself (READMODELABNOMAL on,
 * READMODELNOMAL off, READMODELCLEAR clears); it carries no content.
 */
public class LYTZReadModelMesaageBody extends LYTZMessageBody implements Serializable {

    public LYTZReadModelMesaageBody(String messageType) {
        // Nothing else is stored. The switch lives only in the type passed here.
        this.messageType = messageType;
    }
}
