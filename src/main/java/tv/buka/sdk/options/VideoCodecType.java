/*
 * Lists the supported video codecs, each with a name string and an integer code, and getType maps
 * a name back to its constant.
 */
package tv.buka.sdk.options;

public enum  VideoCodecType {
    CodecTypeH264("H264",2),
    CodecTypeHW264("HW264",3),
    CodecTypeH265("H265",4);

    private String plname;
    private int vcodec;

    VideoCodecType(String plname,int vcodec){
        this.vcodec = vcodec;
        this.plname = plname;
    }

    public String getPlname() {
        return plname;
    }

    public void setPlname(String plname) {
        this.plname = plname;
    }

    public int getVcodec() {
        return vcodec;
    }

    public void setVcodec(int vcodec) {
        this.vcodec = vcodec;
    }

    /**
     * Matches the name exactly and case-sensitively against each constant's current plname, e.g.
     * "H265" gives CodecTypeH265. An unknown or null name returns null.
     */
    public static VideoCodecType getType(String name) {
        for (VideoCodecType type : values()) {
            if (type.plname.equals(name)) {
                return type;
            }
        }
        return null;
    }
}
