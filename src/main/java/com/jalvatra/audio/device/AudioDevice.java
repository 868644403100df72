/*
 * Describes an audio device by its name, icon, badge, availability and connection state.
 */
package com.jalvatra.audio.device;

import android.graphics.drawable.Drawable;

/**
 * Interface for audio devices
 */
public interface AudioDevice {
    String getName();
    Drawable getIcon();
    Drawable getBadge();
    boolean isAvailable();
    boolean isConnected();

}
