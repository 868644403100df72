/*
 * Lets code holding only the application context show a dialog. show stores the creator under a
 * new id and starts this activity in a new task with that id. onCreate takes the creator back,
 * builds the dialog on the activity, and finishes the activity when the dialog is dismissed. The
 * static table is accessed only under the class lock.
 */
package co.dortarel.sip1.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import co.dortarel.sip1.VippieApplication;

import com.jalvatra.util.AppLog;

public class GlobalDialog extends Activity {
  private final static SparseArray pendingDialogs;
  private static int nextId;

  static {
    pendingDialogs = new SparseArray<Object>();
  }

  private static synchronized int generateId() {
    // Ids start at 1, so a fresh id differs from the -1 default read in onCreate.
    return ++nextId;
  }

  public static void show(DialogCreator creator) {
    Context ctx = VippieApplication.getAppContext();
    int id = register(creator);
    Intent intent = new Intent(ctx, GlobalDialog.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("id", id);
    ctx.startActivity(intent);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    int id = getIntent().getIntExtra("id", -1);
    AppLog.debug("GlobalDialog handleStartIntent id: " + id);
    if (id != -1) {
      // take removes the creator, so each registration shows one dialog. A later start with the
      // same id finds nothing and finishes.
      DialogCreator creator = take(id);
      if (creator != null) {
        Dialog dialog = creator.create(this);
        dialog.setOnDismissListener(new DismissListener(this, null));
        AppLog.debug("GlobalDialog showing dialog id: " + id);
        dialog.show();
      } else {
        AppLog.warn("GlobalDialog creator with specified id not found: " + id);
        finish();
      }
    } else
      finish();
  }

  private static synchronized int register(DialogCreator creator) {
    int id = generateId();
    pendingDialogs.put(id, creator);
    return id;
  }

  private static synchronized DialogCreator take(int id) {
    Object creator = pendingDialogs.get(id);
    if (creator != null)
      pendingDialogs.remove(id);
    return (DialogCreator) creator;
  }
}
