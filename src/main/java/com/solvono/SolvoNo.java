package com.solvono;

import android.content.Context;
import android.view.SurfaceView;

/**
 * JNI bridge to the solvono-android library. Every Ave* method is native. If a symbol is missing
 * from the loaded library, UnsatisfiedLinkError is thrown only when that method is first called,
 * not when the class loads.
 */
public class SolvoNo {
	
	/**
	 * Created lazily and only read or written inside the synchronized getInstance. Nothing shown
	 * resets it, so one instance lives for the whole process.
	 */
	private static SolvoNo mSolvoNo;
	private static final String TAG = "SolvoNo";

	//--------------------------------------------------------------------------------
	// | Public
	//--------------------------------------------------------------------------------
	public enum AecmModes
	{
		/**
		 * The native mode setters take a plain int. If callers pass ordinal(), inserting or
		 * reordering constants in these enums silently changes the mode sent.
		 */
		QUIET_EARPIECE_OR_HEADSET,
		EARPIECE,
		LOUD_EARPIECE,
		SPEAKERPHONE,
		LOUD_SPEAKERPHONE
	};

	/**
	 * The trailing comma is legal Java. Appending a constant after AECM keeps the existing
	 * ordinals.
	 */
	public enum EcModes {
		UNCHANGED, DEFAULT, CONFERENCE, AEC, AECM,
	};


	public enum AgcModes {
		UNCHANGED, DEFAULT, 
		// Adaptive mode intended for use if an analog volume control is
		// available
		// on the capture device. It will require the user to provide coupling
		// between the
		// OS mixer controls and AGC through the StreamAnalog() function.
		// It consumes the fewest number of bits, and achieves the best quality
		// AGC.
		ADAPTIVE_ANALOG,

		// Adaptive mode intended for situations in which an analog volume
		// control
		// is unavailable. It operates in a similar fashion to the adaptive
		// analog
		// mode, but with scaling instead applied in the digital domain. As with
		// the analog mode, it additionally uses a digital compression stage.
		ADAPTIVE_DIGITAL,

		// Fixed mode which enables only the digital compression stage also used
		// by
		// the two adaptive modes.
		//
		// It is distinguished from the adaptive modes by considering only a
		// short time-window of the input signal. It applies a fixed gain
		// through
		// most of the input level range, and compresses (gradually reduces
		// gain
		// with increasing level) the input signal at higher levels. This mode
		// preserves the relative scaling between interpreted signal levels, but
		// may amplify the signal to loud for the new analog level, which may
		// saturate.
		// Requires a digital compression stage.
		FIXED_DIGITAL
	};

	public enum NsModes // type of Noise Suppression
	{
		UNCHANGED, // previously set mode
		DEFAULT, // platform default
		CONFERENCE, // conferencing default
		LOW_SUPPRESSION, // lowest suppression
		MODERATE_SUPPRESSION, HIGH_SUPPRESSION, // highest suppression
		VERY_HIGH_SUPPRESSION, // high suppression & turn gain to 0dB
	};
	//--------------------------------------------------------------------------------
	// | Native
	//--------------------------------------------------------------------------------
	//VoiceEngine
	public native String AveGetVersion();
	public native int AveCreate();
	public native int AveDestroy();
	public native int AveInit(String url,String sidUrl,int type);
	public native int AveCreateEx();
	public native int AveIsConnected();
	public native int AveGetCPULoad();
	public native int AveGetOnHoldStatus(int channel,boolean onHold, int state);
	//AudioCodec
	public native Status AveSetOnHoldStatus(int channel);
	public native int AveSetRecordingDevice(int index,int state);
	public native int AveSetPlayoutDevice(int index);
	public native int AveSetAudioSendCodec(int channel,int index);
	public native int AveGetMicVolume();
	public native int AveSetMicVolume(int volume);
	public native int AveGetSpeechInputLevel();
	public native int AveGetSpeakerVolume();
	public native int AveSetSpeakerVolume(int volume);
	public native int AveSetLoudspeakerStatus(boolean enabled);
	public native int AveGetRecordingDeviceName(int index,String name,String guid);
	public native int AveGetNumOfRecordingDevices();
	public native int AveGetNumOfPlayoutDevices();
	public native int AveGetPlayoutDeviceName(int index, String name,String guid);

	public native Status AveGetEcStatus();
	
	public native int AveSetEcStatus(boolean enable, int mode);
	public native int AveSetAecmStatus(boolean enable, int mode);
	public native Status AveGetAecmStatus();
	public native Status AveGetAgcStatus();
	public native int AveSetAgcStatus(boolean enable, int mode);
	public native int AveSetAgcConfig(AgcConfig config);
	public native Status AveGetNsStatus();
	public native int AveSetNsStatus(boolean enable, int mode);
	public native Status AveGetRxAgcStatus(int channel);
	public native int AveSetRxAgcStatus(int channel, boolean enable, int mode);
	public native int AveSetRxNsStatus(int channel, boolean enable, int mode);
	public native boolean AveSetTypingDetectionStatus();
	public native int AveGetPlayoutBufferSize();
	public native long AveGetEstimatedBandwidth(int channel);
	/**
	 * v is a float. classid picks which timeout it applies to.
	 */
	public native int AveSetTimeout(int channel,int classid,float v);
	public native int AveSetRotateCapturedFrames(int channel,int rotate);
	
	
	//AudioDevice
	public native int AveNumberOfCaptureDevices();
	public native CameraDesc AveGetCaptureDevice(int index);
	public native int AveAllocateCaptureDevice(CameraDesc camera);
	public native int AveConnectCaptureDevice(int recordDeviceId,int channel);
	public native int AveReleaseCaptureDevice(int guid);
	public native int AveStartCapture(int guid);
	/**
	 * All numeric limits are passed as ints and the path is split into directory and name. avi and
	 * switch_on are int flags, not booleans.
	 */
	public native int AveStartRecordingMicrophone(String recordPath,String recordName,int interval,int max,int volume, int switch_on, int avi);
	public native int AveSetRelay(boolean open);
	public native int AveStopRecordingMicrophone();
	public native int AveSetInputMute(int guid, boolean mute);
	public native int AveAllocateFakeCamera(int type,int framerate);
	public native int AveConnectFakeCamere(int channel,int recordDeviceId);
	public native int AveReleaseFakeCamera(int recordDeviceId);
	public native int AveStartFakeAudio(int channel,boolean flag);
	public native int AveStopFakeAudio(int channel);
	public native int AveStartAudioSend(int channel);
	public native int AveStopAudioSend(int channel);
	//LocalFile
	public native int AveStartPlayingFileAsMicrophone(int channel,String fileNameUTF8,boolean loop,boolean mixWith,int stream_or_file,float volumeScaling);
	public native int AveStopPlayingFileAsMicrophone(int channel);
	public native int AveStartPlayingFileLocally(int channel,String fileNameUTF8,boolean loop,int stream,float volumn,int start,int amount);
	public native int AveStopPlayingFileLocally(int channel);
	//VideoRender
	public native int AveAddRenderer(int channel,SurfaceView view,int zOrder,float left,float top,float right,float bottom);
	public native int AveRemoveRenderer(int channel);
	public native int AveStartPreviewVideo(int deviceId,int zOrder,SurfaceView view);
	public native int AveStartPreviewVideoEx(int recordDeviceId, int zOrder,SurfaceView localView,SurfaceView remoteView);
	public native int AveStartPreviewFakeVideo(int cameraId,int zOrder,SurfaceView view);
	public native int AveStopPreviewVideo(int channel, int flag);
	public native int AveStartRendererVideo(int channel,SurfaceView view);
	public native int AveStartRendererVideoEx(int channel,SurfaceView local,SurfaceView remote);
	public native int AveStopRendererVideo(int channel,SurfaceView view);
	public native int AveStartRender(int channel);
	public native int AveStopRender(int channel);
	public native int AveYUVResolution(int width,int height,int frametype);
	//AudioCodec
	public native int AveGetAudioDeviceLayer();
    public native int AveGetSpeechOutputLevel(int channel);
    public native AudioCodecInst AveGetRecCodec(int channel);
    public native int AveSetOutputVolumePan(int channel,float left,float right);
    public native int AveGetOutputVolumePanLeft(int channel);
    public native int AveGetOutputVolumePanRight(int channel);
	public native DelayEstimate AveGetDelayEstimate(int channel);
	public native int AveGetAudioNumOfCodecs();
	public native AudioCodecInst AveGetAudioCodec(int index);
	public native AudioCodecInst AveGetAudioSendCodec(int channel);
	//RTP/RTCP
	public native int AveSetLocalReceiver(int channel,int rtp_port,int rtcp_port,String ip,String multicastIp);
	public native int AveSetSendDestination(int channel,int rtpPort,String ip,int sourcePort,int rtcpPort);
    public native int AveSetNACKStatus(int channel,boolean enable);
	public native int AveSetFECStatus(int channel,boolean enable, int redPayload,int fecPayload);
 	public native int AveSetHybridNACKFECStatus(int channel,boolean enable, int redPayload,int fecPayload);
	public native int AveSetRTCPStatus(int channel,int mode);
	public native int AveSetTMMBRStatus(int channel,boolean enable);
	public native int AveSetVADStatus(int channel, boolean enable, int mode,boolean disableDTX);
	public native RTCPStatistics AveGetRTCPStatistics(int channel);
	public native RTCPStatistics AveGetReceivedRTCPStatistics(int channel);
	//Codec
	public native int AveSetTraceFilter(int level);
	public native int AveSetTraceFile(String file, boolean flag);
	public native int AveInitSockets();
	public native int AveCleanupSockets();
	/**
	 * Java short is signed, so ports above 32767 must be cast and arrive negative. For example,
	 * (short) 50000 == -15536. The native side must read the value back as unsigned.
	 */
	public native int AveSetVideoLocalReceiver(int channel, short port, short rtcpPort, String ip);
	public native int AveSetVideoSendCodec(int channel, int valid,VideoCodecInst instance);
	/**
	 * All four ports are signed shorts with the same range rule as AveSetVideoLocalReceiver.
	 */
	public native int AveSetVideoSendDestination(int channel, String ip,short portStart, short portRTCP, short portVideoIn,short portRTCPIn);
	public native int AveSetVideoReceiveCodec(int channel,int valid,VideoCodecInst instance);
	public native int AveStartVideoSend(int channel);
	public native int AveStopVideoSend(int channel);
	public native int AveStartVideoReceive(int channel);
	public native int AveStopVideoReceive(int channel);
	//AviFiles
	public native int AveStartRecordFile(String fileNameUTF8,int codecInstance,boolean sub);
	public native int AveStopRecordFile(int channel);
	//Stream
	public native StreamStatus AveStartPublishStream(String rtmpUrl,int view,int hw,int vbitrate,int fps,int abitrate,int width,int height,int rotate,String key,String roomname,String name,int viewid,IAveObserver cb);
	public native int AveStopPublishStream(int fd);
	/**
	 * cb is the IAveObserver handed to native code for this playback.
	 */
	public native int AveStartPlayStream(String rtmpUrl,int rotate,int slow_mo,int view,int scale_mode,int tunnel_mode,int viewid,int width,int height,int fps,String key,String roomname,String name,int back,int hw_decoder,IAveObserver cb);
 	public native int AveStopPlayStream(int fd);
 	public native int AveStopPlayVideoFile(int channel);
	public native int AveStopUDPLive(int guid,int duration);
	public native int AveStartUDPLive(int fd,int duration);
	public native int AveStartUDPRecord(int fd, int len,String ip,String file);
	public native int AveStopUDPRecord(int guid,int duration);
    /**
     * The streaming id is a long. The Open, Close and List calls below take a long params argument
     * and pass it to native code as is.
     */
    public native long AveGetStreamingId();
    public native int AveCloseStreaming(long params,int result);
    public native int AveOpenStreaming(long params,int result);
    public native boolean AveGetStreamingList(long params,int result) ;
    public native int AveGetVideoNumberOfCodecs();
    public native VideoCodecInst AveGetVideoCodec(int channel);
    public native int AveSetServerInfo(int fd,String addr, int serverType,int port);
    
  
	//RTSP
    public native int AveStartRTSPCapture(int guid,int fd,String url,String username,String userpwd,int duration);
    public native int AveStopRTSPCapture(int guid);   
    //JNI
    public native void unRegister();
    /**
     * Takes an Android Context. unRegister is the paired call.
     */
    public native void register(Context context);
    
    /**
     * Private so that getInstance is the only way to get an instance.
     */
    private SolvoNo() {
    	
    }

    /**
     * Locked on SolvoNo.class, so two threads calling at once still get the same object.
     */
    public synchronized static SolvoNo getInstance() {
        if (mSolvoNo == null) {
        	mSolvoNo = new SolvoNo();
        }
        return mSolvoNo;
    }

    static {
        // Runs once, when the class is initialized, which is before any native method can be
        // called. If the library cannot be found, UnsatisfiedLinkError is thrown here and class
        // initialization fails. Later uses of SolvoNo then throw NoClassDefFoundError.
        System.loadLibrary("solvono-android");
    }
}
