/*
 * Carries one XMPP account's connection settings, credentials, presence and profile data, filled
 * through setters or by createDefault. String getters turn null into an empty string, toValues
 * turns the account into a ContentValues row for storage, and equals and hashCode key an account
 * by host, row id, login and password.
 */
package co.dortarel.sip1.service.xmpp;

import android.content.ContentValues;

import java.io.Serializable;

public final class XmppAccount implements Serializable {

	private long rowId;
	private String host;
	private int port;
	private String serviceName;
	private String login;
	private String password;
	private boolean passwordSaved;
	private int presence;
	private String presenceText;
	private AccountType type;
	private String token;
	private long expirationTime;
	private String name;
	private boolean sslEnabled;   
	private byte[] avatar;
	/**
	 * Has no setter; only createDefault assigns it, so accounts built by the constructor show no
	 * resource in toString.
	 */
	private String resource;

	/**
	 * Builds login@host:port, adding /resource and a service-name suffix only when those are
	 * non-empty; with login bob, host h, port 5222, resource r and no service name it gives
	 * bob@h:5222/r.
	 */
	@Override
	public final String toString() {

		final String serviceNamePrefixStr = " sn:";

		String resourcePart = getResource().equals("") ? "" : "/" + getResource();
		String snText = getServiceName().equals("") ? "" : serviceNamePrefixStr + getServiceName(); 
		String xmppUriString = String.format("%s@%s:%s%s%s", getLogin(), getHost(), port, resourcePart, snText);
		return xmppUriString;
	}

	/**
	 * Over the fields that equals compares (host, rowId, login and password), so equal accounts
	 * find each other in hash maps.
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((getHost() == null) ? 0 : getHost().hashCode());
		result = prime * result + ((int) (rowId ^ (rowId >>> 32)));
		result = prime * result + ((getLogin() == null) ? 0 : getLogin().hashCode());
		result = prime * result + ((getPassword() == null) ? 0 : getPassword().hashCode());
		return result;
	}

	/**
	 * Requires the exact same class, then compares host, rowId, login and password through the
	 * getters, so a null field equals an empty one; port, type, name, token and the rest are
	 * ignored.
	 */
	@Override
	public final boolean equals(Object obj) {

		boolean equal = false;
		if(this == obj)  
		{
			equal = true;
		}

		else if(obj == null)
		{
			equal = false;
		}

		else if(getClass() != obj.getClass()) 
		{
			equal = false;
		}

		else 
		{
			equal = true;

			XmppAccount other = (XmppAccount) obj;
			if(getHost() == null) 
			{
				if(other.getHost() != null)
				{
					equal = false;
				}
			} 
			else if(!getHost().equals(other.getHost()))
			{
				equal = false;
			}

			// Login and password are compared only when the row ids match; a mismatch already
			// settles the result as false.
			if(rowId != other.rowId)
			{
				equal = false;
			}

			else
			{
				if(getLogin() == null) 
				{
					if(other.getLogin() != null)
					{
						equal = false;						
					}
				} 
				else if(!getLogin().equals(other.getLogin()))
				{
					equal = false;
				}

				if(getPassword() == null) 
				{
					if(other.getPassword() != null)
					{
						equal = false;						
					}
				} 
				else if(!getPassword().equals(other.getPassword()))
				{
					equal = false;
				}				

			}
		}
		return equal;
	}

	public final long getRowId() {
		return rowId;
	}

	public final void setRowId(long rowId) {
		this.rowId = rowId;
	}     

	public final String getHost() {
		return host != null ? host : "";
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final int getPort() {
		return port;
	}

	public final void setPort(int port) {
		this.port = port;
	}

	private String getResource() {
		return resource != null ? resource : "";
	}

	public final String getServiceName() {
		return serviceName != null ? serviceName : "";
	}

	public final void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public final String getLogin() {
		return login != null ? login : "";
	}

	public final void setLogin(String login) {
		this.login = login;
	}

	public final String getPassword() {
		return password != null ? password : "";
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final void markPasswordSaved() {
		this.passwordSaved = true;
	}

	public final int getPresence() {
		return presence;
	}

	public final void setPresence(int presence) {
		this.presence = presence;
	}

	public final String getPresenceText() {

		return presenceText != null ? presenceText : "";
	}

	public final void setPresenceText(String presenceText) {
		this.presenceText = presenceText;
	}     

	/**
	 * Reads the raw fields, not the getters: a login containing @ is returned whole, otherwise the
	 * host is appended, so login bob and host h give bob@h.
	 */
	public final String getJid() {
		String jid = null;
		if(login != null && login.contains("@")) {
			jid = login;
		}
		else {
			jid = String.format("%s@%s", login, host);
		}

		return jid;
	}

	public final AccountType getType() {
		return type;
	}

	public final void setType(AccountType type) {
		this.type = type;
	}

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final long getExpirationTime() {
		return expirationTime;
	}

	public final void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}

	public final byte[] getAvatar() {
		return avatar;
	}

	public final void setAvatar(byte[] avatar) {
		this.avatar = avatar;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getName() {
		return name;
	}

	public final boolean isSslEnabled() {
		return sslEnabled;
	}

	public final void setSslEnabled(boolean sslEnabled) {
		this.sslEnabled = sslEnabled;
	}

	/**
	 * The type must be set, since its ordinal is stored and a null type throws; token, avatar and
	 * name go in as they are and may be null, while SSL is stored as 1 or 0.
	 */
	public final ContentValues toValues() {
		ContentValues cv = new ContentValues();
		cv.put("account_type", type.ordinal());
		cv.put("login", getLogin());
		cv.put("passwd", getPassword());
		cv.put("host", getHost());
		cv.put("port", port);
		cv.put("presence", presence);
		cv.put("presence_text", getPresenceText());
		cv.put("service_name", getServiceName());
		cv.put("token", token);
		cv.put("expiration_time", expirationTime);
		cv.put("avatar", avatar);
		cv.put("name", name);                
		cv.put("ssl_enabled", sslEnabled? 1 : 0);

		return cv;
	}    

	/**
	 * Picks a host and the SSL flag from the type; any other type leaves the host null and SSL
	 * off. Each account gets port 5222, the standard XMPP client port, and the same fixed presence
	 * and resource; rowId stays 0 until setRowId.
	 */
	public static XmppAccount createDefault( AccountType type) {

		String host = null;
		boolean sslEnabled = false;        
		switch (type) {
		case PREDEFINED:		
			host = "jabber.org";    
			break;            
		case GOOGLE:              
			host = "gmail.com";
			sslEnabled = true;
			break;
		case FACEBOOK:
			host = "facebook.com";
			break;                      
		default:	            
			break;
		}        
		XmppAccount account = new XmppAccount();
		account.presence = 2;
		account.type = type;
		account.host = host;        		
		account.port = 5222;
		account.serviceName = ""; 
		account.sslEnabled = sslEnabled;
		account.resource = "vippie";

		return account;
	}    
}
