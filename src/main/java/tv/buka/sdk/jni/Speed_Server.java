/*
 * Records speed-test results for one server: its address and port, packet counts and millisecond
 * timings. As a Parcelable, it can be passed through Android Parcels and Intents.
 */
package tv.buka.sdk.jni;

import android.os.Parcel;
import android.os.Parcelable;

public class Speed_Server implements Parcelable {
    public String m_strIP;
    
    public int m_iPort;
    
    public int m_iSendNum;
    
    public int m_iRecvNum;
    
    public int m_iStartSendTime; // 开始发测速包时间 (ms)
    
    public int m_iLastRecvTime;  // 收到该服务器返回上一个测速包的时间 (ms)
    
    public int m_iAverageTime;   // 平均时长
    
	@Override
	public int describeContents() {
		// Returning 0 means the parcel holds no file descriptors.
		return 0;
	}

	/**
	 * Writes the IP string and then six ints in a fixed order. createFromParcel reads them back in
	 * exactly this order, so adding or reordering a field means changing both methods.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.m_strIP);
		dest.writeInt(this.m_iPort);
		dest.writeInt(this.m_iSendNum);
		dest.writeInt(this.m_iRecvNum);
		dest.writeInt(this.m_iStartSendTime);
		dest.writeInt(this.m_iLastRecvTime);
		dest.writeInt(this.m_iAverageTime);
	}

    public static final Parcelable.Creator<Speed_Server> CREATOR = new Creator<Speed_Server> ()  
    {  
        public Speed_Server createFromParcel(Parcel source)  
        {  
            Speed_Server speedServer = new Speed_Server();  
            speedServer.m_strIP = source.readString();  
            speedServer.m_iPort = source.readInt();  
            speedServer.m_iSendNum = source.readInt();  
            speedServer.m_iRecvNum = source.readInt();  
            speedServer.m_iStartSendTime = source.readInt();
            speedServer.m_iLastRecvTime = source.readInt();  
            speedServer.m_iAverageTime = source.readInt();
            return speedServer;  
        }  
  
        // Required by Parcelable.Creator; returns an array of the given size with every slot null.
        public Speed_Server[] newArray(int size)  
        {  
            return new Speed_Server[size];  
        }  
    };  
}
