/*
 * Carries one user's profile as strings, covering identity, display, contact, birthday, sex and
 * city details. There is no validation or conversion: setters store whatever they are given, null
 * included, and getters return it unchanged. Values that look numeric or date-like stay as text,
 * so callers do any parsing and formatting themselves.
 */
package tv.buka.app.entity;

/**
 * 用户对象
 */
public class UserBean {

    /**
     * A String, so two ids must be compared with equals rather than ==.
     */
    private String User_id;//用户id
    private String User_nickname;//用户昵称
    private String User_avatar;//用户头像
    private String User_realname;//用户真实姓名
    private String User_idcard;//用户身份证
    private String User_contact;//用户联系方式
    private String User_profile;//用户简介
    /**
     * Stored as raw text; no date format is enforced here.
     */
    private String User_birthday;//用户生日
    /**
     * Free text with no allowed set of values checked here.
     */
    private String User_sex;//用户性别
    private String City_id;//城市id
    /**
     * Kept as a String, so leading zeros and formatting characters survive as given.
     */
    private String Phone_num;//手机号

    public String getUser_id() {
        return User_id;
    }

    public void setUser_id(String user_id) {
        User_id = user_id;
    }

    public String getUser_nickname() {
        return User_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        User_nickname = user_nickname;
    }

    public String getUser_avatar() {
        return User_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        User_avatar = user_avatar;
    }

    public String getUser_realname() {
        return User_realname;
    }

    public void setUser_realname(String user_realname) {
        User_realname = user_realname;
    }

    public String getUser_idcard() {
        return User_idcard;
    }

    public void setUser_idcard(String user_idcard) {
        User_idcard = user_idcard;
    }

    public String getUser_contact() {
        return User_contact;
    }

    public void setUser_contact(String user_contact) {
        User_contact = user_contact;
    }

    public String getUser_profile() {
        return User_profile;
    }

    public void setUser_profile(String user_profile) {
        User_profile = user_profile;
    }

    public String getUser_birthday() {
        return User_birthday;
    }

    public void setUser_birthday(String user_birthday) {
        User_birthday = user_birthday;
    }

    public String getUser_sex() {
        return User_sex;
    }

    public void setUser_sex(String user_sex) {
        User_sex = user_sex;
    }

    public String getCity_id() {
        return City_id;
    }

    public void setCity_id(String city_id) {
        City_id = city_id;
    }

    public String getPhone_num() {
        return Phone_num;
    }

    public void setPhone_num(String phone_num) {
        Phone_num = phone_num;
    }

}
