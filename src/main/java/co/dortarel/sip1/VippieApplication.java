package co.dortarel.sip1;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import co.dortarel.sip1.settings.AppSettings;
import co.dortarel.sip1.settings.SettingManagerImpl;
import com.jalvatra.storage.FileLogStorage;
import com.jalvatra.storage.LogStorage;
import com.jalvatra.util.Log2;

import java.io.File;

/**
 * The application: holds the process-wide context and hands out the services the screens and
 * the engine share.
 */
public class VippieApplication extends Application {
	private static VippieApplication instance;
	private static Context appContext;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		appContext = getApplicationContext();
		Log2.setStorage(new FileLogStorage(new File(getFilesDir(), "vippie.log")));
		Log2.info("VippieApplication starting");
		VippieDatabaseHelper.init(appContext);
	}

	public static VippieApplication getInstance() {
		return instance;
	}

	public static Context getAppContext() {
		return appContext;
	}

	public static AppSettings getSettings() {
		return SettingManagerImpl.getInstance();
	}

	/**
	 * Large and extra large screens count as tablets.
	 */
	public final boolean isTablet() {
		int size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	// Settings and logs
	/**
	 * The file log behind Log2, which LogCollector sends along.
	 */
	public static LogStorage getLogStorage() {
		return Log2.getStorage();
	}
}
