/*
 * Holder for one int receive type, which reads as 0 until set.
 */
package com.brirador.cj.bean.msg;

public class LYTReceiveType {

    private int receiveType;

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }
}
