/*
 * Per-row cache set as the tag of a single-call row. The avatar and label views stay null until
 * SingleCallRowBinder first looks them up.
 */
package co.dortarel.sip1.dialer;

import android.widget.ImageView;
import android.widget.TextView;

final class SingleCallRowHolder {

    final SingleCallRowBinder owner;
    public ImageView avatar;
    public TextView uriText;

    SingleCallRowHolder(SingleCallRowBinder owner) {
        super();
        this.owner = owner;
    }
}
