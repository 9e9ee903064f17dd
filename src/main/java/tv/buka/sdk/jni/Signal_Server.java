/*
 * Describes one signaling server entry for AveSetSignalServerList: protocol, address, port and
 * version as strings, a proto field with a getter and setter, and an integer priority.
 */
package tv.buka.sdk.jni;

public class Signal_Server {
	public String protocol;	
	public String ip;
	public String port;
	public String version;
	public String proto;
	
	public int priority;
	
	public String GetProtocol ()
	{
		return this.protocol;
	}
	
	public String GetIp ()
	{
		return this.ip;
	}
	
	public String GetPort ()
	{
		return this.port;
	}
	
	public String GetVersion ()
	{
		return this.version;
	}
	
	public int GetPriority ()
	{
		return this.priority;
	}

	public String getProto() {
		return proto;
	}

	public void setProto(String proto) {
		this.proto = proto;
	}
}
