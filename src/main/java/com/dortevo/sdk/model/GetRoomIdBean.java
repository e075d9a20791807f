package com.dortevo.sdk.model;

/**
 * Answer of startSession: the room (session) the server opened.
 */
public class GetRoomIdBean extends BaseResponseItem<RoomData> {
}
