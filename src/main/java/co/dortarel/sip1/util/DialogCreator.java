/*
 * Builds a dialog against the context that GlobalDialog provides.
 */
package co.dortarel.sip1.util;

import android.app.Dialog;
import android.content.Context;

public interface DialogCreator {
  Dialog create(Context ctx);
}
