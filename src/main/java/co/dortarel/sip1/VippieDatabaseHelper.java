/*
 * Owns one process-wide SQLite database at schema version 14, holding contacts, call log,
 * messages, XMPP messages, accounts and hub contacts. init opens it once through a private helper,
 * getDatabase returns it, and closeDatabase closes and clears it. Upgrades from version 10 or
 * later run step by step inside a transaction. Older versions, or a failed step, drop every table
 * and create the schema again, losing stored data.
 */
package co.dortarel.sip1;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvatra.util.AppLog;

public final class VippieDatabaseHelper extends SQLiteOpenHelper {
	/**
	 * Shared through the static methods; it is null until init runs and again after closeDatabase.
	 */
	private static SQLiteDatabase database;

	private VippieDatabaseHelper(Context context) {
		// File name "data", default cursor factory, schema version 14; raising the version makes
		// SQLiteOpenHelper call onUpgrade on the next open.
		super(context, "data", null, 14);
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		createTables(database);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		AppLog.info(String.format("VippieDatabase - onUpgrade: %d -> %d", Integer.valueOf(oldVersion), Integer.valueOf(newVersion)));

		boolean recreatingNeeded = false;

		// Versions below 10 have no upgrade path and go straight to a full recreate.
		if (oldVersion >= 10) {
			try {
				database.beginTransaction();

				AppLog.debug("VippieDatabase - applying database upgrades");

				// Each step runs when the old version is at or below its threshold and the new one
				// above it, so steps chain. Upgrading from 11 skips this step and runs the steps
				// for 11, 12 and 13.
				if (oldVersion <= 10 && newVersion > 10) {
					AppLog.verbose("Recreating messages table");

					// Coming from version 10, the existing messages are discarded.
					database.execSQL("DROP TABLE IF EXISTS messages");
					database.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text);");
				}

				if (oldVersion <= 11 && newVersion > 11) {
					AppLog.verbose("Creating xmpp messages table");

					database.execSQL("CREATE TABLE IF NOT EXISTS xmpp_messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, conf_id integer);");
				}

				if(oldVersion <= 12 && newVersion > 12) {
					database.execSQL("CREATE TABLE IF NOT EXISTS account (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_type INTEGER, login TEXT, passwd TEXT, host TEXT, port INTEGER, presence INTEGER, presence_text TEXT, service_name TEXT, token TEXT, expiration_time INTEGER,avatar BLOB, name TEXT, ssl_enabled INTEGER)");
					database.execSQL("CREATE TABLE IF NOT EXISTS hub_contact (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_id INTEGER, jid TEXT NOT NULL, name TEXT, presence INTEGER,presence_text TEXT, avatar_hash TEXT, avatar BLOB, avatar_sync INTEGER)");
				}
				
				// Messages tables from version 13 or older lack conf_id, including the one
				// recreated in the version-10 step, so this step adds it in both cases.
				if(oldVersion <= 13 && newVersion > 13) {
					database.execSQL("ALTER TABLE messages ADD conf_id integer");
				}
				
				// Without this call, endTransaction rolls every step back.
				database.setTransactionSuccessful();

				AppLog.info("VippieDatabase - onUpgrade successful!");
			} catch (Exception e) {
				// Any failure leaves the transaction unmarked, so endTransaction in finally rolls
				// back the partial upgrade before the full recreate below.
				recreatingNeeded = true;
				AppLog.error("VippieDatabase - Error while upgrading database - recreate needed");
			} finally {
				if (database.inTransaction()) database.endTransaction();
			}

		} else {
			recreatingNeeded = true;
		}

		// The drops use IF EXISTS, so this works whatever set of tables the old schema had.
		if (recreatingNeeded){
			AppLog.debug("VippieDatabase - recreating database");
			database.execSQL("DROP TABLE IF EXISTS contacts");
			database.execSQL("DROP TABLE IF EXISTS calllog");
			database.execSQL("DROP TABLE IF EXISTS messages");
			database.execSQL("DROP TABLE IF EXISTS xmpp_messages");
			database.execSQL("DROP TABLE IF EXISTS account;");
			database.execSQL("DROP TABLE IF EXISTS hub_contact;");

			createTables(database);
		}
	}

	public static void init(Context context) {
		// Only the first call opens the database, and later calls reuse it; getWritableDatabase is
		// what triggers onCreate or onUpgrade.
		if (database == null) database = (new VippieDatabaseHelper(context)).getWritableDatabase();
	}

	public static SQLiteDatabase getDatabase() {
		return database;
	}

	public static void closeDatabase() {
		if (database != null) {
			database.close();
			database = null;
		}
	}

	private static void createTables(SQLiteDatabase database) {
		// The contacts, calllog and messages statements lack IF NOT EXISTS, so this must run on a
		// fresh database or after those tables are dropped. The messages definition here already
		// includes conf_id.
		database.execSQL((new StringBuilder()).append("CREATE TABLE contacts (").append("key text not null, ").append("sip_number text, ").append("sip_login text").append(");").toString());
		database.execSQL((new StringBuilder()).append("CREATE TABLE calllog (").append("id integer primary key autoincrement, ").append("number text not null, ").append("type integer, ").append("duration integer, ").append("date text").append(");").toString());
		database.execSQL((new StringBuilder()).append("CREATE TABLE messages (").append("id integer primary key autoincrement, ").append("address text not null, ").append("body text, ").append("status text, ").append("date date text, ").append("folder text, conf_id integer").append(");").toString());
		database.execSQL((new StringBuilder()).append("CREATE TABLE IF NOT EXISTS xmpp_messages (").append("id integer primary key autoincrement, ").append("address text not null, ").append("body text, ").append("status text, ").append("date date text, ").append("folder text, conf_id integer").append(");").toString());
		database.execSQL((new StringBuilder()).append("CREATE TABLE IF NOT EXISTS account (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("account_type INTEGER, login TEXT, ").append("passwd TEXT, host TEXT, port INTEGER, ").append("presence INTEGER, presence_text TEXT, ").append("service_name TEXT, token TEXT, expiration_time INTEGER,avatar BLOB, name TEXT, ssl_enabled INTEGER").append(")").toString());
		database.execSQL((new StringBuilder()).append("CREATE TABLE IF NOT EXISTS hub_contact (").append("_id INTEGER PRIMARY KEY AUTOINCREMENT, ").append("account_id INTEGER, ").append("jid TEXT NOT NULL, ").append("name TEXT, presence INTEGER,").append("presence_text TEXT, avatar_hash TEXT, ").append("avatar BLOB, ").append("avatar_sync INTEGER").append(")").toString());
	}
}
