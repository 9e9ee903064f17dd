/*
 * Describes one media server entry for AveSetMediaServerList: protocol, address, version, several
 * ports held as strings, and an integer priority. The fields are public and can be set directly.
 * Getters cover most of them, and speed_port also has a setter.
 */
package tv.buka.sdk.jni;

public class Media_Server {
	public String protocol;	
	public String ip;
	public String port;
	public String speed_port;
	public String version;
	public String publish_port;
	public String play_port;

	public int priority;
	
	public String GetProtocol ()
	{
		return this.protocol;
	}
	
	public String GetIp ()
	{
		return this.ip;
	}

	public String GetVersion ()
	{
		return this.version;
	}
	
	public String GetPublishPort ()
	{
		return this.publish_port;
	}
	
	public String GetPlayPort ()
	{
		return this.play_port;
	}
	
	public int GetPriority ()
	{
		return this.priority;
	}

	public String getSpeed_port() {
		return speed_port;
	}

	public void setSpeed_port(String speed_port) {
		this.speed_port = speed_port;
	}
}
