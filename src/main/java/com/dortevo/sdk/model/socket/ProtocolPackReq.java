package com.dortevo.sdk.model.socket;

/**
 * A message that packs itself into the text sent to the server.
 */
public interface ProtocolPackReq {
    /**
     * Returns the complete text for one message.
     */
    String buildString();
}
