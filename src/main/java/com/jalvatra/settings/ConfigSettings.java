package com.jalvatra.settings;

/**
 * Configuration settings interface.
 * 
 */
public interface ConfigSettings {
	/**
	 * The read side of SIP, media and video settings. Each getter is named after the key it
	 * reads; setLogSender is the only setter.
	 */
	String getStunServer();

	String getPresenceNote();

	String getAuthUsername();

	boolean isQosEnabled();

	boolean isIceEnabled();

	int getVideoFrontCameraMode();

	boolean isTurnEnabled();

	int getVideoBitrate();

	/**
	 * VideoSize exposes width and height fields, which PJSIPVideo reads.
	 */
	VideoSize getVideoSize();

	int getVideoFps();

	boolean isVideoTabletFixEnabled();

	int getDtmfMethod();

	int getSipPort();

	int getPresence();

	boolean isStartOnBootEnabled();

	/**
	 * Sets the e-mail address the collected logs are sent from
	 * @param sender
	 */
	void setLogSender(String sender);

	String getLogSender();

	String getPassword();

	String getTurnServer();

	String getTurnUsername();

	String getUsername();

	int getAecMode();

	int getTransportMode();

	String getTurnRealm();

	boolean isPresencePublishEnabled();

	String getTurnPassword();

	String[] getOutboundProxies();

	String getSipServer();

	int getCallSecurityMode();

	String getDisplayName();

	int getStunMode();

	int getLocalSipPort();

	boolean isKeytonesEnabled();

	boolean isVibrateEnabled();

	String getVoiceNumber();

	int getMessageType();

	boolean isNativeCallLogEnabled();

	boolean isViaRewriteAllowed();

	boolean isContactRewriteAllowed();
}
