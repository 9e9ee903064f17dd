/*
 * Pairs a number Num with a list of RoomBean entries. The list reference is stored and returned
 * exactly as given, with no copying and no check that Num matches its size.
 */
package tv.buka.app.entity;

import java.io.Serializable;
import java.util.List;

public class MainRoomBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private Number Num;
    private List<RoomBean> Data;

    public Number getNum() {
        return Num;
    }

    public void setNum(Number num) {
        Num = num;
    }

    public List<RoomBean> getData() {
        return Data;
    }

    public void setData(List<RoomBean> data) {
        Data = data;
    }

}
