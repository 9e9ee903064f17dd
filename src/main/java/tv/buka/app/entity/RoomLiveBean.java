/*
 * Serializable snapshot of a live room: its id, title and status text, a user count, a stream
 * count and a type string. All are read and set through plain accessors, with no checks.
 */
package tv.buka.app.entity;

import java.io.Serializable;

public class RoomLiveBean implements Serializable {
    /**
     * Fixed at 1, so serialized instances stay readable only while the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String RoomId;// string 房间Id
    private String RoomTitle;// string 房间标题
    private String RoomStatus;// 房间状态
    /**
     * Kept as Number, so readers convert with intValue or longValue before doing arithmetic, and a
     * value that was never set reads as null.
     */
    private Number NumUser;
    private Number NumStream;
    private String Type;
    public String getRoomId() {
        return RoomId;
    }
    public void setRoomId(String roomId) {
        RoomId = roomId;
    }
    public String getRoomTitle() {
        return RoomTitle;
    }
    public void setRoomTitle(String roomTitle) {
        RoomTitle = roomTitle;
    }
    public String getRoomStatus() {
        return RoomStatus;
    }
    public void setRoomStatus(String roomStatus) {
        RoomStatus = roomStatus;
    }
    public Number getNumUser() {
        return NumUser;
    }
    public void setNumUser(Number numUser) {
        NumUser = numUser;
    }
    public Number getNumStream() {
        return NumStream;
    }
    public void setNumStream(Number numStream) {
        NumStream = numStream;
    }
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }

}
