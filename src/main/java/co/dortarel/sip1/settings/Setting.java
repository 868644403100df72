/*
 * Holds one named setting as a string value with its default, tagged with an int type that callers
 * use to choose how to parse or store it. Every constructor goes through init, which copies the
 * default into the current value. The setters convert their argument to text, and the typed
 * getters parse that text on each call.
 */
package co.dortarel.sip1.settings;

public final class Setting {
	public static final int TYPE_STRING = 1;
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_INT = 3;
	public static final int TYPE_LONG = 4;
	
	private int type;
	private String key;
	private String value;
	private String defaultValue;
	private boolean persistent = true;
	
	/**
	 * The type argument is stored as given, so an int default may back a TYPE_STRING setting; for
	 * example 5060 becomes the string "5060".
	 */
	Setting (String key, int type, int defaultValue) {
		init(key, type, String.valueOf(defaultValue));
	}
	
	Setting (String key, String defaultValue) {
		init(key, TYPE_STRING, defaultValue);
	}
	
	Setting (String key, boolean defaultValue) {
		init(key, TYPE_BOOLEAN, String.valueOf(defaultValue));
	}
	
	Setting (String key) {
		init(key, TYPE_BOOLEAN, String.valueOf(false));
		persistent = false;
	}
        
        /**
         * The byte only selects this overload, which makes a non-persistent string setting; its
         * value is not used.
         */
        Setting (String key, String defaultValue, byte ignored) {
            init(key, TYPE_STRING, defaultValue);
            persistent = false;
        }

	public final int getType () {
		return type;
	}
	
	public final String getKey () {
		return key;
	}
	
	public final String getDefaultValue () {
		return defaultValue;
	}
	
	public final boolean getDefaultBoolean () {
		return Boolean.parseBoolean(defaultValue);
	}
	
	public final int getDefaultInt () {
		return Integer.parseInt(defaultValue);
	}

	public final void setValue (String value) {
		this.value = value;
	}
	
	public final void setValue (boolean value) {
		this.value = String.valueOf(value);
	}
	
	public final void setValue (int value) {
		this.value = String.valueOf(value);
	}
	
	public final String getValue () {
		return value;
	}

	public final boolean getBoolean () {
		return Boolean.parseBoolean(value);
	}
	
	public final int getInt () {
		// Throws NumberFormatException if the text is null or is not a decimal int.
		return Integer.parseInt(value);
	}
	
    public final long getLong () {
    	return Long.parseLong(value);
    }
    	
	private void init(String key, int type, String defaultValue) {
		this.key = key;
		this.type = type;
		this.defaultValue = defaultValue;
		value = defaultValue; 
	}

    /**
     * @return the persistent
     */
    public final boolean isPersistent() {
        return persistent;
    }
}
