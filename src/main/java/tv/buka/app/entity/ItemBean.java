/*
 * Describes one display row with a title, detail text, an arrow flag and an optional payload of
 * any type. It has three constructors, each filling fewer fields than the one before.
 */
package tv.buka.app.entity;

public class ItemBean {

    private String title;
    private String detail;
    private boolean hasArrow;
    /**
     * Untyped, so whoever reads it must cast it back to the type the creator stored.
     */
    private Object data;

    public ItemBean(String title, String detail, Object data, boolean hasArrow) {
        super();
        this.title = title;
        this.detail = detail;
        this.data = data;
        this.hasArrow = hasArrow;
    }

    /**
     * Leaves data null.
     */
    public ItemBean(String title, String detail, boolean hasArrow) {
        super();
        this.title = title;
        this.detail = detail;
        this.hasArrow = hasArrow;
    }

    /**
     * Leaves data null and hasArrow false, the field defaults.
     */
    public ItemBean(String title, String detail) {
        super();
        this.title = title;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public boolean isHasArrow() {
        return hasArrow;
    }

    public void setHasArrow(boolean hasArrow) {
        this.hasArrow = hasArrow;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

}
