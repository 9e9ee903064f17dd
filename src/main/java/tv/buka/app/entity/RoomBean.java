/*
 * Holds one room's fields behind plain accessors. It adds one derived check, isCreator, which
 * compares the stored Creator with the phone number of the logged-in user that DaoManager reports.
 * Every other method only stores or returns a field.
 */
package tv.buka.app.entity;

import com.geekbean.android.utils.GB_StringUtils;

import tv.buka.app.manager.DaoManager;

public class RoomBean {
    private String Room_id;
    private String Name;
    private String App_key;
    private String Pwd;
    private Number Create_time;
    private Number Locked;
    private Number Status;
    private String Run_status;
    private String Creator;
    private String Type;
    
    public String getRoom_id() {
        return Room_id;
    }
    public void setRoom_id(String room_id) {
        Room_id = room_id;
    }
    public String getName() {
        return Name;
    }
    public void setName(String name) {
        Name = name;
    }
    public String getApp_key() {
        return App_key;
    }
    public void setApp_key(String app_key) {
        App_key = app_key;
    }
    public String getPwd() {
        return Pwd;
    }
    public void setPwd(String pwd) {
        Pwd = pwd;
    }
    public Number getCreate_time() {
        return Create_time;
    }
    public void setCreate_time(Number create_time) {
        Create_time = create_time;
    }
    public Number getLocked() {
        return Locked;
    }
    public void setLocked(Number locked) {
        Locked = locked;
    }
    public Number getStatus() {
        return Status;
    }
    public void setStatus(Number status) {
        Status = status;
    }
    public String getRun_status() {
        return Run_status;
    }
    public void setRun_status(String run_status) {
        Run_status = run_status;
    }
    
    public String getCreator() {
        return Creator;
    }
    public void setCreator(String creator) {
        Creator = creator;
    }
    
    /**
     * Returns true when Creator is blank, so a room with no recorded creator counts as the current
     * user's. Otherwise it is true only when Creator exactly equals the logged-in phone number.
     * For example, Creator "abc" against "abc" gives true, and against "abd" gives false. The
     * comparison is case-sensitive and does no trimming.
     */
    public boolean isCreator() {
        return GB_StringUtils.isBlank(Creator) 
                || ( GB_StringUtils.isNotBlank(Creator) && Creator.equals(DaoManager.getInstance().userLoginInfo().getPhone_num()));
    }
    public String getType() {
        return Type;
    }
    public void setType(String type) {
        Type = type;
    }
    
}
