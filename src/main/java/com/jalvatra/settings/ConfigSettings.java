package com.jalvatra.settings;

/**
 * Configuration settings interface.
 * 
 */
public interface ConfigSettings {
	/**
	 * The read side of SIP, media and video settings. setUsername is the only setter.
	 */
	String getStunServer();

	String getServerName();

	String getAuthUsername();

	String getOutboundProxy();

	boolean isIceEnabled();

	boolean isAutoRegister();

	int getVideoDisplayMode();

	boolean isPublished();

	int getVideoBitrate();

	/**
	 * VideoSize exposes width and height fields, which PJSIPVideo reads.
	 */
	VideoSize getVideoSize();

	int getVideoFps();

	boolean isVideoEnabled();

	boolean isHdVideoEnabled();

	int getPacketTime();

	String getDialPrefix();

	int getPriority();

	int getKeepAliveInterval();

	int getRegistrationTimeout();

	boolean isVadEnabled();

	boolean isSrtpEnabled();

	int getRegistrationRetries();

	/**
	 * Sets the nickname for the sip phone
	 * @param username
	 */
	void setUsername(String username);

	String getAuthRealm();

	String getDisplayName();

	String getDomain();

	String getUsername();

	int getTransportType();

	int getPort();

	String getPassword();

	boolean isRegistered();

	String getProxy();

	String[] getCodecs();

	String getUserAgent();

	int getJitterBuffer();

	String getLocalAddress();

	int getSampleRate();

	boolean isSpeexEnabled();

	boolean isEnabled();

	boolean isSecure();
}
