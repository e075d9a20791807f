package com.dortevo.sdk.model.socket;

/**
 * "pushWaitingInfo": how many visitors wait before this one.
 */
public class PushWaitingInfoRsp extends ChatServerMsg {
    /**
     * Null when the push carries no content.
     */
    private WaitingInfo content;

    public WaitingInfo getContent() {
        return content;
    }

    public void setContent(WaitingInfo content) {
        this.content = content;
    }

    public static class WaitingInfo {
        /**
         * 0 when the field is missing, which reads the same as nobody waiting ahead.
         */
        private int waitingCount;

        public int getWaitingCount() {
            return waitingCount;
        }

        public void setWaitingCount(int waitingCount) {
            this.waitingCount = waitingCount;
        }
    }
}
