/*
 * Audio codecs with a numeric mode; getType returns the constant with that mode or null, e.g. 0
 * gives AAC.
 */
package tv.buka.sdk.options;

public enum AudioCodecType {
    AudioCodecTypeAAC(0);

    private int mode;

    AudioCodecType(int mode){
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public static AudioCodecType getType(int mode) {
        for (AudioCodecType type : values()) {
            if (type.mode == mode) {
                return type;
            }
        }
        return null;
    }
}
