package com.dortevo.sdk.model.socket;

/**
 * "pushVisitorInfo": the server's answer to the visitor info.
 */
public class PushVisitorInfoRsp extends ChatServerMsg {
}
