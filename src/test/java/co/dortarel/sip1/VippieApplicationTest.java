/*
 * Checks that the application object is the one Robolectric started, that the static getters reach
 * its resources and one shared settings object, and that VippieDatabaseHelper builds all six
 * tables. A second test writes an old version-10 file by hand with contacts, calllog and messages
 * tables. It then reopens that file through VippieDatabaseHelper.init and checks that the upgrade
 * reaches version 14, keeps the contact row and adds conf_id to messages.
 */
package co.dortarel.sip1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VippieApplicationTest {

	@Test
	public void startsWithItsManifestResourcesAndDatabase() {
		assertSame(RuntimeEnvironment.getApplication(), VippieApplication.getInstance());
		assertEquals("Vippie", VippieApplication.getAppContext().getString(R.string.app_name));
		// Both calls return the same object, so the settings are held once and not rebuilt on each
		// call.
		assertSame(VippieApplication.getSettings(), VippieApplication.getSettings());
		Cursor tables = VippieDatabaseHelper.getDatabase().rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name IN ('contacts', 'calllog', 'messages', 'xmpp_messages', 'account', 'hub_contact')", null);
		// Only the six named tables are counted, so any other table in the file cannot change the
		// result.
		assertEquals(6, tables.getCount());
		tables.close();
	}

	@Test
	public void upgradeFromVersion10KeepsTheContacts() {
		// The shared database is closed before its file is deleted, so the later init opens the
		// file this test writes and not a handle it already held.
		VippieDatabaseHelper.closeDatabase();
		VippieApplication.getAppContext().deleteDatabase("data");
		SQLiteOpenHelper version10 = new SQLiteOpenHelper(VippieApplication.getAppContext(), "data", null, 10) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE contacts (key text not null, sip_number text, sip_login text)");
				db.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, date text)");
				db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		ContentValues contact = new ContentValues();
		contact.put("key", "42");
		contact.put("sip_number", "sip:alice@example.org");
		// The row goes through the old schema, so the upgrade has real data to carry over.
		version10.getWritableDatabase().insert("contacts", null, contact);
		version10.close();

		VippieDatabaseHelper.init(VippieApplication.getAppContext());

		SQLiteDatabase database = VippieDatabaseHelper.getDatabase();
		assertEquals(14, database.getVersion());
		Cursor contacts = database.query("contacts", new String[] { "sip_number" }, null, null, null, null, null);
		assertTrue(contacts.moveToFirst());
		assertEquals("sip:alice@example.org", contacts.getString(0));
		contacts.close();
		// The query throws if the upgrade did not add conf_id to messages, so running it and
		// closing the cursor is the whole check.
		database.query("messages", new String[] { "conf_id" }, null, null, null, null, null).close();
	}
}
