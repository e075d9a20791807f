/*
 * Holds the list of at-mention entries for an AT message and reports the AT type name. toJson
 * serializes this object with Gson under a hand-built parameterized type. That type's raw type is
 * this class, and its one type argument is the given class.
 */
package com.brirador.cj.bean.msg;

import com.google.gson.Gson;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * @提醒消息
 */
public class LYTZATMessageBody extends LYTZMessageBody implements Serializable {
    private List<LYTATMessageInfo> lytatMessageInfos;

    public LYTZATMessageBody() {
    }

    public LYTZATMessageBody(List<LYTATMessageInfo> lytatMessageInfos) {
        this.lytatMessageInfos = lytatMessageInfos;
    }

    public List<LYTATMessageInfo> getLytatMessageInfos() {
        return lytatMessageInfos;
    }

    public void setLytatMessageInfos(List<LYTATMessageInfo> lytatMessageInfos) {
        this.lytatMessageInfos = lytatMessageInfos;
    }

    @Override
    public String getMessageType() {
        return LYTMessage.Type.AT.getName();
    }

    public <T> String toJson(final Class<T> messageClass) {
        return new Gson().toJson(this, type(LYTZATMessageBody.class, messageClass));
    }

    /**
     * Builds a ParameterizedType for Gson from a raw class and its type arguments, and the null
     * owner marks it as a top-level type.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }
}
