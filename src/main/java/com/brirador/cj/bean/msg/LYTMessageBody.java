/*
 * Abstract base; each subclass sets the shared lytObject and casts it to its own type.
 */
package com.brirador.cj.bean.msg;

import java.io.Serializable;

/**
 * 消息体
 */

public abstract class LYTMessageBody extends LYTBase<LYTZMessageBody>implements Serializable {
    protected LYTZMessageBody lytObject;
}
