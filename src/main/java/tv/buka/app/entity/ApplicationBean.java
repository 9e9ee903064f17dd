/*
 * Holds one application's descriptive data in serializable fields with plain getters and setters.
 * copy overwrites every field of this object with another instance's values, so an object that is
 * already held elsewhere can be refreshed in place rather than replaced.
 */
package tv.buka.app.entity;

import java.io.Serializable;

public class ApplicationBean implements Serializable {
    /**
     * Fixed at 1, so serialized forms stay readable across builds only while the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    
    String App_key;
    String App_name;
    String App_desc;
    String App_intro_url;
    Number App_createtime;
    String Mobile;

    public String getApp_name() {
        return App_name;
    }

    public void setApp_name(String app_name) {
        App_name = app_name;
    }

    public String getApp_desc() {
        return App_desc;
    }

    public void setApp_desc(String app_desc) {
        App_desc = app_desc;
    }

    public String getApp_intro_url() {
        return App_intro_url;
    }

    public void setApp_intro_url(String app_intro_url) {
        App_intro_url = app_intro_url;
    }

    public String getApp_key() {
        return App_key;
    }

    public void setApp_key(String app_key) {
        App_key = app_key;
    }

    public Number getApp_createtime() {
        return App_createtime;
    }

    public void setApp_createtime(Number app_createtime) {
        App_createtime = app_createtime;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * Assigns all six fields from b by reference; String and Number values are shared rather than
     * duplicated. Passing null throws NullPointerException on the first field read.
     */
    public void copy(ApplicationBean b) {
        this.App_name = b.App_name;
        this.App_desc = b.App_desc;
        this.App_intro_url = b.App_intro_url;
        this.App_key = b.App_key;
        this.App_createtime = b.App_createtime;
        this.Mobile = b.Mobile;
    }

}
