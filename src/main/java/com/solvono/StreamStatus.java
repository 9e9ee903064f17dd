package com.solvono;

public class StreamStatus {
	/**
	 * -1 means unassigned. Only publish_stream_id decides isPublishSuccesss(), so a new object
	 * reports failure.
	 */
	public int publish_stream_id=-1;
    public long video_id;
    public long audio_id;
    /**
     * -1 until set; nothing in this class checks it.
     */
    public int play_stream_id =-1;
	public boolean isPublishSuccesss(){
		return publish_stream_id!=-1;
	}
	public int getPublish_stream_id() {
		return publish_stream_id;
	}
	public void setPublish_stream_id(int publish_stream_id) {
		this.publish_stream_id = publish_stream_id;
	}
	public long getVideo_id() {
		return video_id;
	}
	public void setVideo_id(long video_id) {
		this.video_id = video_id;
	}
	public long getAudio_id() {
		return audio_id;
	}
	public void setAudio_id(long audio_id) {
		this.audio_id = audio_id;
	}

	public int getPlay_stream_id() {
		return play_stream_id;
	}

	public void setPlay_stream_id(int play_stream_id) {
		this.play_stream_id = play_stream_id;
	}

	/**
	 * Two statuses of the same audio and video ids stand for the same stream, so a status read back
	 * from a stream's JSON finds the map entries of the one it was built from.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof StreamStatus && ((StreamStatus) o).audio_id == audio_id && ((StreamStatus) o).video_id == video_id;
	}

	@Override
	public int hashCode() {
		return (int) (audio_id * 31 + video_id);
	}
}
