/*
 * Holds one set of video encoding settings (frame size, bitrate bounds, frame rate and codec type)
 * and validates them with check. getInstance lazily creates one shared instance, so setters called
 * through it affect every caller of getInstance. The implicit public constructor still allows
 * separate instances, such as the one IPCameraConfig stores.
 */
package tv.buka.sdk.entity.setting;

import tv.buka.sdk.options.VideoCodecType;

public class Codec {

    private static Codec mInstance = null;

    private int width;

    private int height;

    private int startBitrate;

    private int maxBitrate;

    private int minBitrate;

    private int targetBitrate;

    private int maxFramerate;

    private VideoCodecType codecType;

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static Codec getInstance(){
        if(mInstance == null){
            mInstance = new Codec();
        }
        return mInstance;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStartBitrate() {
        return startBitrate;
    }

    public void setStartBitrate(int startBitrate) {
        this.startBitrate = startBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public int getTargetBitrate() {
        return targetBitrate;
    }

    public void setTargetBitrate(int targetBitrate) {
        this.targetBitrate = targetBitrate;
    }

    public int getMaxFramerate() {
        return maxFramerate;
    }

    public void setMaxFramerate(int maxFramerate) {
        this.maxFramerate = maxFramerate;
    }

    public VideoCodecType getCodecType() {
        return codecType;
    }

    public void setCodecType(VideoCodecType codecType) {
        this.codecType = codecType;
    }
    
    /**
     * Passes only when every value is positive, codecType is set, min is below max, and start and
     * target lie inclusively between them; e.g. min 500, max 2000, target 2000, start 500 passes,
     * but min equal to max fails.
     */
    public boolean check(){
        return width>0 && height>0 && codecType !=null &&
                 maxBitrate>0 && maxFramerate>0 && targetBitrate>0 && minBitrate>0 && startBitrate>0 &&
                minBitrate < maxBitrate && targetBitrate<=maxBitrate && targetBitrate>=minBitrate &&
                startBitrate<=maxBitrate && startBitrate>=minBitrate;
    }
}
