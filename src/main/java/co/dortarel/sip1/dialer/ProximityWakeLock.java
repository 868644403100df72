package co.dortarel.sip1.dialer;

import android.content.Context;
import android.os.PowerManager;

import com.jalvatra.util.AppLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Proximity sensor strategy that uses the Android-internal wake lock
 * for proximity sensor in method setNear(...)
 */
final class ProximityWakeLock implements ProximityStrategy {
    /**
     * Static, so all instances share these; each constructor call overwrites them and replaces the
     * wake lock of the previous instance.
     */
    private static int screenOffWakeLockFlag;
    private static int proximityNegativeFlag;
    private static Method releaseMethod;
    private static PowerManager.WakeLock wakeLock;
    private Context context;

    /**
     * Creates a strategy for the proximity sensor based on the wake lock.
     * <p/>
     * Initializes the proximity sensor related object: the
     * screen-off flag for the proximity wake lock creation, the
     * releasing flag for the setNear(...) method, and the appropriate
     * methods for the wake lock handling.
     *
     * @param context context used to obtain the power manager
     */
    public ProximityWakeLock(Context context) {
        this.context = context;
        Field screenOffWakeLockField = findScreenOffFlagField();
        if (screenOffWakeLockField != null) {
            try {
                // The field is static, so the object passed to getInt is ignored. If lookup or
                // reading fails, the flag keeps its previous value, 0 if never set.
                screenOffWakeLockFlag = screenOffWakeLockField.getInt(PowerManager.class);
                AppLog.info(String.format("PROXIMITY_SCREEN_OFF_WAKE_LOCK = %d", screenOffWakeLockFlag));
            } catch (Exception exc) {
                AppLog.warn("Error while reading flag value: " + exc);
            }
        }

        Field negativeField = findProximityNegativeField();
        if (negativeField != null) {
            try {
                proximityNegativeFlag = negativeField.getInt(PowerManager.class);
                AppLog.info(String.format("WAIT_FOR_PROXIMITY_NEGATIVE = %d", proximityNegativeFlag));
            } catch (Exception exc) {
                AppLog.warn("Error while reading flag value: " + exc);
            }
        }

        releaseMethod = findReleaseMethod();
        // The wake lock is created with whatever flag value is held at this point.
        wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(screenOffWakeLockFlag, "Vippie");
    }

    @Override
    public final void setNear(boolean value) {
        if (value) {
            // The held checks keep acquire and release paired, so repeated calls with the same
            // value do nothing.
            if (!wakeLock.isHeld()) {
                wakeLock.acquire();
            }
        } else {
            if (wakeLock.isHeld()) {
                try {
                    // Released through the int overload found by reflection, passing the flag read
                    // in the constructor. Failures are only logged.
                    releaseMethod.invoke(wakeLock, proximityNegativeFlag);
                } catch (Exception exc) {
                    AppLog.error("Error while releasing proximity wakelock: " + exc);
                }
            }
        }
    }

    /**
     * Checks if the set of examinated fields and methods is supported on this device.
     *
     * @return <code>true</code> if the wake lock method is supported, <code>false</code> otherwise
     */
    public static boolean isSupported() {
        Field screenOffWakeLockField = findScreenOffFlagField();
        Field negativeField = findProximityNegativeField();
        Method releaseMethod = findReleaseMethod();

        // All three members must be found. The constructor goes ahead even when some are missing.
        return
                screenOffWakeLockField != null &&
                        negativeField != null &&
                        releaseMethod != null;
    }

    private static Field findScreenOffFlagField() {
        Field screenOffWakeLockField = null;

        try {
            // getDeclaredField throws when the field is absent, and this method then returns null.
            screenOffWakeLockField = PowerManager.class.getDeclaredField("PROXIMITY_SCREEN_OFF_WAKE_LOCK");
        } catch (Exception exc) {
            AppLog.warn("PROXIMITY_SCREEN_OFF_WAKE_LOCK obtain error: " + exc);
        }

        return screenOffWakeLockField;
    }

    private static Field findProximityNegativeField() {
        Field negativeField = null;

        try {
            negativeField = PowerManager.class.getDeclaredField("WAIT_FOR_PROXIMITY_NEGATIVE");
        } catch (Exception exc) {
            AppLog.warn("WAIT_FOR_PROXIMITY_NEGATIVE obtain error: " + exc);
        }

        return negativeField;
    }

    private static Method findReleaseMethod() {
        Method releaseMethod = null;

        try {
            releaseMethod = PowerManager.WakeLock.class.getMethod("release", int.class);
        } catch (Exception exc) {
            AppLog.warn("release method obtain error: " + exc);
        }

        return releaseMethod;
    }
}
