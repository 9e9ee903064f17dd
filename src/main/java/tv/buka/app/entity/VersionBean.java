/*
 * Describes an available app release with a title, content text, a download URL, a display name
 * and two integer codes, one current and one minimum. The codes are primitive ints, so an unset
 * code reads as 0 rather than null, unlike the String fields. The class only stores values; it
 * does no parsing or comparison.
 */
package tv.buka.app.entity;

public class VersionBean {
    
    private String product_version_title;
    private String product_version_content;
    /**
     * Kept as plain text; no URL syntax is checked here.
     */
    private String product_version_download_url;
    private String product_version_name;
    /**
     * Stored only; this class never compares it with product_version_code or with any installed
     * version, and never checks that it is no greater than the current code.
     */
    private int product_version_min_code;
    private int product_version_code;
    
    public String getProduct_version_title() {
        return product_version_title;
    }
    public void setProduct_version_title(String product_version_title) {
        this.product_version_title = product_version_title;
    }
    public String getProduct_version_content() {
        return product_version_content;
    }
    public void setProduct_version_content(String product_version_content) {
        this.product_version_content = product_version_content;
    }
    public String getProduct_version_download_url() {
        return product_version_download_url;
    }
    public void setProduct_version_download_url(String product_version_download_url) {
        this.product_version_download_url = product_version_download_url;
    }
    public String getProduct_version_name() {
        return product_version_name;
    }
    public void setProduct_version_name(String product_version_name) {
        this.product_version_name = product_version_name;
    }
    public int getProduct_version_min_code() {
        return product_version_min_code;
    }
    public void setProduct_version_min_code(int product_version_min_code) {
        this.product_version_min_code = product_version_min_code;
    }
    public int getProduct_version_code() {
        return product_version_code;
    }
    public void setProduct_version_code(int product_version_code) {
        this.product_version_code = product_version_code;
    }

}
