package com.brirador.cj.bean.msg;

/**
 * 图片消息体
 */
public class LYTImageMessageBody extends LYTFileMessageBody {
    /**
     * False: the image is scaled down before it is uploaded.
     */
    private boolean sendOriginalImage;

    /**
     * The remote URL is the uploaded picture's address that the message carries.
     */
    public LYTImageMessageBody(LYTZImageMessageBody httpBody) {
        super(httpBody);
        setRemoteUrl(httpBody.getPicUrl());
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    /**
     * Writes the size onto the wrapped wire body, so width and height travel with the message.
     */
    public void setSize(int width, int height) {
        ((LYTZImageMessageBody) lytObject).setSize(width, height);
    }
}
