/*
 * Tracks which streams this client publishes and plays, keeps the list of remote streams announced
 * by the server, and forwards media operations to the native library instance. Publishing and
 * playing are recorded in maps keyed by StreamStatus; a publish counts only when its key is in
 * both the surface and config maps. Start and stop methods change those maps only around a native
 * call, and play lookups compare StreamStatus values loosely through isSameStreamStatus. Remote
 * stream events arrive through onStreamCreated, onStreamDestroyed and onDisconnected, which update
 * the stream list and notify each MediaListener.
 */
package tv.buka.sdk.manager;

import android.content.Context;
import android.view.SurfaceView;

import com.solvono.StreamStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.setting.Config;
import tv.buka.sdk.entity.setting.LocalCameraConfig;
import tv.buka.sdk.entity.setting.MediaConfig;
import tv.buka.sdk.jni.LibBukaInstance;
import tv.buka.sdk.listener.MediaListener;
import tv.buka.sdk.options.AudioCodecType;
import tv.buka.sdk.options.VideoCodecType;

public class MediaManager extends Manager<MediaListener>
{
  private static MediaManager mInstance = null;
  /**
   * Remote streams announced by the server, unique by their json string; exposed live by
   * getStreamList.
   */
  private ArrayList<Stream> mStreamList = new ArrayList<Stream>();
  /**
   * View each played stream renders into, keyed by the StreamStatus given to startPlay.
   */
  private Map<StreamStatus, SurfaceView> mPlayStatusSurface = new HashMap<StreamStatus, SurfaceView>();

  /**
   * Config of each published stream; for an IP camera this is the live config, not the preview
   * one.
   */
  private Map<StreamStatus, Config> mPublishStatusConfig = new HashMap<StreamStatus, Config>();
  /**
   * Preview view of each published stream; it must share its keys with the config map for
   * isPublish to report true.
   */
  private Map<StreamStatus, SurfaceView> mPublishStatusSurface = new HashMap<StreamStatus, SurfaceView>();

  private MediaManager()
  {
  }

  public static MediaManager getInstance()
  {
    if (mInstance == null)
      mInstance = new MediaManager();
    return mInstance;
  }

  /**
   * Acts only on a stream already published; the new view is recorded before the native switch, so
   * stopPublish later returns it.
   */
  public void changeLocalCamera(SurfaceView sv, LocalCameraConfig lc, StreamStatus streamStatus)
  {
    if (!isPublish(streamStatus))
      return;
    this.mPublishStatusSurface.put(streamStatus, sv);
    LibBukaInstance.getInstance().changeLocalCamera(sv, lc, streamStatus);
  }

  public void changePlaySurfaceView(SurfaceView sv, StreamStatus streamStatus)
  {
    if (!isPlay(streamStatus))
      return;
    // The view recorded for this key is read before the put, so the native call receives both the
    // old and the new view.
    LibBukaInstance.getInstance().changePlaySurfaceView(this.mPlayStatusSurface.get(streamStatus), sv, streamStatus);

    this.mPlayStatusSurface.put(streamStatus, sv);
  }

  public void changePublishSurfaceView(StreamStatus streamStatus, SurfaceView sv)
  {
    // The view is recorded only for a stream already published, but the native switch is requested
    // either way.
    if (isPublish(streamStatus))
      this.mPublishStatusSurface.put(streamStatus, sv);
    LibBukaInstance.getInstance().changePublishSurfaceView(sv, streamStatus);
  }

  public SurfaceView createSurfaceView(Context context)
  {
    return LibBukaInstance.getInstance().createSurfaceView(context);
  }

  public SurfaceView getPlaySurfaceView(StreamStatus streamStatus)
  {
    return this.mPlayStatusSurface.get(streamStatus);
  }

  /**
   * Returns a fresh set of the played keys, so callers may change it without touching the map.
   */
  public Set<StreamStatus> getPlayStreamStreamSet()
  {
    Set<StreamStatus> keySet = new HashSet<StreamStatus>();
    Iterator<Map.Entry<StreamStatus, SurfaceView>> iter = this.mPlayStatusSurface.entrySet().iterator();
    while (iter.hasNext()) {
      Map.Entry<StreamStatus, SurfaceView> entry = iter.next();
      keySet.add(entry.getKey());
    }
    return keySet;
  }

  public void clearStreamList()
  {
    this.mStreamList.clear();
    for (int i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onStreamChanged();
  }

  /**
   * Parsing stops at the first missing or mistyped key and the error is only printed, so a partly
   * filled config comes back; JSON lacking max_bitrate still yields width, height and
   * start_bitrate set while the later fields keep their defaults.
   */
  public MediaConfig getMediaConfigByJson(String strJson)
  {
    MediaConfig mc = new MediaConfig();
    try
    {
      JSONObject jo = new JSONObject(strJson);
      mc.setWidth(jo.getInt("width"));
      mc.setHeight(jo.getInt("height"));
      mc.setStartBitrate(jo.getInt("start_bitrate"));
      mc.setMaxBitrate(jo.getInt("max_bitrate"));
      mc.setMinBitrate(jo.getInt("min_bitrate"));
      mc.setTargetBitrate(jo.getInt("target_bitrate"));
      mc.setMaxFramerate(jo.getInt("max_framerate"));
      mc.setVideoCodecType(VideoCodecType.getType(jo.getString("codec_name")));
      mc.setAudioCodecType(AudioCodecType.getType(jo.getInt("mode")));
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return mc;
  }

  /**
   * True only when both publish maps are non-empty; logout relies on this to refuse while
   * publishing.
   */
  public boolean isPublish()
  {
    return (this.mPublishStatusSurface.size() > 0) && (this.mPublishStatusConfig.size() > 0);
  }

  /**
   * Uses exact map-key lookup, unlike isPlay(StreamStatus), which matches on either id.
   */
  public boolean isPublish(StreamStatus streamStatus)
  {
    return (this.mPublishStatusSurface.containsKey(streamStatus)) && (this.mPublishStatusConfig.containsKey(streamStatus));
  }

  public boolean isPlay()
  {
    return this.mPlayStatusSurface.size() > 0;
  }

  public boolean isPlay(StreamStatus streamStatus)
  {
    // Holds the same monitor as startPlay and stopPlay, so those methods can't change the key set
    // mid-scan.
    synchronized (this) {
      Iterator<Map.Entry<StreamStatus, SurfaceView>> iter = this.mPlayStatusSurface.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<StreamStatus, SurfaceView> entry = iter.next();
        if (isSameStreamStatus(streamStatus, entry.getKey())) {
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Looks for a published stream whose config carries the given tag; false at once when nothing is
   * published.
   */
  public boolean isPublish(int tag)
  {
    if (isPublish())
    {
      Iterator<Map.Entry<StreamStatus, Config>> iter = this.mPublishStatusConfig.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<StreamStatus, Config> entry = iter.next();
        if (entry.getValue().getTag() == tag) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Two non-null values match when either the audio ids or the video ids are equal: audio 5/video
   * 7 against audio 5/video 9 matches through audio; one null and one non-null never match.
   */
  public boolean isSameStreamStatus(StreamStatus ss1, StreamStatus ss2)
  {
    if ((ss1 == null) && (ss2 == null))
      return true;
    if ((ss1 != null) && (ss2 != null))
    {
      if ((ss1.getAudio_id() == ss2.getAudio_id()) || (ss1.getVideo_id() == ss2.getVideo_id()))
        return true;
    }
    return false;
  }

  public int numberOfCaptureDevices()
  {
    return LibBukaInstance.getInstance().numberOfCaptureDevices();
  }

  /**
   * Each known stream is reported destroyed to every listener before the list is emptied;
   * clearStreamList then sends a single onStreamChanged.
   */
  public void onDisconnected()
  {
    Iterator<Stream> iter = this.mStreamList.iterator();
    while (iter.hasNext()) {
      Stream stream = iter.next();
      for (int i = 0; i < this.mListenerList.size(); ++i) {
        this.mListenerList.get(i).onStreamDestroyed(stream.getUserSid(), stream.getJson());
      }

    }

    clearStreamList();
  }

  public void onStreamCreated(String userSid, String json)
  {
    // The json string is the identity of a stream: a repeated announcement is not stored twice,
    // but listeners still receive onStreamChanged and onStreamCreated.
    boolean isFind = false;
    int i;

    for (i = 0; i < this.mStreamList.size(); ++i) {
      if (this.mStreamList.get(i).getJson().equals(json)) {
        isFind = true;
        break;
      }
    }
    if (!isFind) {
      this.mStreamList.add(new Stream(userSid, json));
    }

    // Every listener gets onStreamChanged before any gets onStreamCreated.
    for (i = 0; i < this.mListenerList.size(); ++i) {
      this.mListenerList.get(i).onStreamChanged();
    }
    for (i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onStreamCreated(userSid, json);
  }

  public void onStreamDestroyed(String userSid, String json)
  {
    boolean isFind = false;
    int i;

    // Removes only the first entry with this json; onStreamChanged fires only when one was
    // removed, while onStreamDestroyed is always sent.
    for (i = 0; i < this.mStreamList.size(); ++i) {
      if (this.mStreamList.get(i).getJson().equals(json)) {
        this.mStreamList.remove(i);
        isFind = true;
        break;
      }
    }

    if (isFind) {
      for (i = 0; i < this.mListenerList.size(); ++i) {
        this.mListenerList.get(i).onStreamChanged();
      }
    }
    for (i = 0; i < this.mListenerList.size(); ++i)
      this.mListenerList.get(i).onStreamDestroyed(userSid, json);
  }

  public SurfaceView changeLocalCamera(SurfaceView surfaceView, LocalCameraConfig lc)
  {
    // Acts only when exactly one stream is published, switching that one; the return is null in
    // every case.
    if ((this.mPublishStatusConfig.size() == 1) && (this.mPublishStatusSurface.size() == 1))
    {
      Iterator<Map.Entry<StreamStatus, Config>> iter = this.mPublishStatusConfig.entrySet().iterator();
      Map.Entry<StreamStatus, Config> entry = iter.next();
      changeLocalCamera(surfaceView, lc, entry.getKey());
    }

    return null;
  }

  public void setInputMuted(boolean bMuted)
  {
    // Applies the mute flag to each played stream in turn; nothing happens when none is played.
    if (isPlay()) {
      Iterator<Map.Entry<StreamStatus, SurfaceView>> iter = this.mPlayStatusSurface.entrySet().iterator();
      while (iter.hasNext()) {
        Map.Entry<StreamStatus, SurfaceView> entry = iter.next();
        LibBukaInstance.getInstance().setInputMuted(bMuted, entry.getKey());
      }
    }
  }

  public void setLoudspeakerStatus(boolean enable, Context context)
  {
    LibBukaInstance.getInstance().setLoudspeakerStatus(enable, context);
  }

  public StreamStatus startPublishWithLocalCamera(SurfaceView sv, LocalCameraConfig localCamera)
  {
    // Wraps the camera settings in a fresh Config and returns the delegate's status, or null.
    Config config = new Config();
    config.setLocalCameraConfig(localCamera);
    return startPublishWithLocalCamera(sv, config);
  }

  public StreamStatus startPublishWithLocalCamera(SurfaceView sv, Config config)
  {
    synchronized (this) {
      // Returns null for a null or failing config or when the native start fails; only a non-null
      // status is recorded in both publish maps, where stopPublish can find it.
      if (config == null)
        return null;
      if (!config.check())
        return null;
      StreamStatus status = LibBukaInstance.getInstance().startPublishWithLocalCamera(sv, config);
      if (status != null) {
        this.mPublishStatusSurface.put(status, sv);
        this.mPublishStatusConfig.put(status, config);
      } else {
        return null;
      }
      return status;
    }
  }

  public StreamStatus startPublishWithIPCamera(SurfaceView svPreview, Config confPreview, Config confLive)
  {
    synchronized (this) {
      if ((confPreview == null) || (confLive == null))
        return null;
      StreamStatus status = LibBukaInstance.getInstance().startPublishWithIPCamera(svPreview, confPreview, confLive);
      if (status != null) {
        // The preview view is stored with the live config, so isPublish(tag) matches this stream
        // by the live config's tag.
        this.mPublishStatusSurface.put(status, svPreview);
        this.mPublishStatusConfig.put(status, confLive);
      } else {
        return null;
      }
      return status;
    }
  }

  public void startPlay(SurfaceView sv, StreamStatus streamStatus)
  {
    // Uses a default Config and drops the success flag the overload returns.
    startPlay(sv, new Config(), streamStatus);
  }

  public boolean startPlay(SurfaceView sv, Config config, StreamStatus streamStatus)
  {
    synchronized (this) {
      // Rejects a stream already recorded under an equal key; the view is stored only after the
      // native start reports success.
      if (this.mPlayStatusSurface.containsKey(streamStatus))
        return false;
      if (config == null)
        return false;
      if (!config.check())
        return false;
      if (LibBukaInstance.getInstance().startPlay(sv, config, streamStatus)) {
        this.mPlayStatusSurface.put(streamStatus, sv);
        return true;
      }
      return false;
    }
  }

  public SurfaceView stopPlay() {
    // Stops the single played stream when exactly one exists and returns its view; with none or
    // several it does nothing and returns null.
    if (this.mPlayStatusSurface.size() == 1) {
      Iterator<Map.Entry<StreamStatus, SurfaceView>> iter = this.mPlayStatusSurface.entrySet().iterator();
      Map.Entry<StreamStatus, SurfaceView> entry = iter.next();
      return stopPlay(entry.getKey());
    }
    return null;
  }

  public SurfaceView stopPlay(StreamStatus streamStatus)
  {
    synchronized (this)
    {
      if (isPlay(streamStatus))
      {
        // isPlay matches on one shared id, so without an equal key the first recorded key that
        // matches is the one stopped.
        Iterator<StreamStatus> iter = this.mPlayStatusSurface.keySet().iterator();
        while (!this.mPlayStatusSurface.containsKey(streamStatus) && iter.hasNext()) {
          StreamStatus key = iter.next();
          if (isSameStreamStatus(streamStatus, key))
            streamStatus = key;
        }
        // The native stop receives the view just removed and the recorded key, which may differ
        // from the one the caller passed.
        SurfaceView ret = this.mPlayStatusSurface.remove(streamStatus);
        LibBukaInstance.getInstance().stopPlay(ret, streamStatus);
        return ret;
      }
    }
    return null;
  }

  public SurfaceView stopPublish()
  {
    // Same single-stream rule as stopPlay(): with zero or several publishes nothing is stopped.
    if ((this.mPublishStatusConfig.size() == 1) && (this.mPublishStatusSurface.size() == 1)) {
      Iterator<Map.Entry<StreamStatus, Config>> iter = this.mPublishStatusConfig.entrySet().iterator();
      Map.Entry<StreamStatus, Config> entry = iter.next();
      return stopPublish(entry.getKey());
    }
    return null;
  }

  public SurfaceView stopPublish(StreamStatus streamStatus)
  {
    synchronized (this)
    {
      if (isPublish(streamStatus))
      {
        // Both map entries are removed before the native stop, and the preview view is returned.
        SurfaceView sv = this.mPublishStatusSurface.remove(streamStatus);
        this.mPublishStatusConfig.remove(streamStatus);
        LibBukaInstance.getInstance().stopPublish(streamStatus);
        return sv;
      }
    }
    return null;
  }

  public List<Stream> getStreamList()
  {
    return this.mStreamList;
  }

  /**
   * Reads aid and vid as longs; a parse error is only printed, leaving anything not yet set at its
   * default, so a valid aid with a missing vid sets only the audio id.
   */
  public StreamStatus getStreamStatusByJson(String strJson) {
    StreamStatus ss = new StreamStatus();
    try
    {
      JSONObject jo = new JSONObject(strJson);
      ss.setAudio_id(jo.getLong("aid"));
      ss.setVideo_id(jo.getLong("vid"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return ss;
  }
}
