/*
 * Pairs a camera stream URL and a numeric flag with a flag name (defaulting to "rtsp") and a
 * Codec. check reports whether the configuration is complete, delegating the codec part to
 * Codec.check.
 */
package tv.buka.sdk.entity.setting;

public class IPCameraConfig {

    private String url;
    private Codec codec;
    private int flag;
    private String flagName = "rtsp";

    public IPCameraConfig(){

    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Codec getCodec() {
        return codec;
    }

    public void setCodec(Codec codec) {
        this.codec = codec;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getFlagName() {
        return flagName;
    }

    public void setFlagName(String flagName) {
        this.flagName = flagName;
    }

    /**
     * Requires a positive flag, so the default of 0 fails until setFlag is called.
     */
    public boolean check(){

        return url!=null && flag>0 && flagName!=null && codec!=null && codec.check();
    }
}
