/*
 * Carries the channel name for a channel-switch request, on top of Basic's fields.
 */
package ufo.com.ufosmart.galdefen.Entity;

/**
 * 语音换台: 按名称打开(70)、下一个(68)、上一个(69)频道
 */
public class ChannelEntity extends Basic {
	private String channelName;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
}
