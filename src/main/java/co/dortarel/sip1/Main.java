/*
 * Start-up activity that routes the user and then finishes itself. If activation is recorded, it
 * triggers an ON_APP_START activation when not registered and forwards the launching intent's data
 * to the dialer. Otherwise it opens SerialInput for code entry.
 */
package co.dortarel.sip1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.dortarel.sip1.activation.ActivationHandler;
import co.dortarel.sip1.activation.ActivationTrigger;
import co.dortarel.sip1.dialer.DialerActivity;
import co.dortarel.sip1.util.IntentUtils;

public class Main extends Activity {

	private ActivationHandler activationManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		boolean finish = false;
		try{
			if (activationManager == null)
				activationManager = VippieApplication.getAccountComponents().getActivation();

			if (activationManager.isActivated()){
				if (!VippieApplication.isRegistered()) {
					activationManager.activate(ActivationTrigger.ON_APP_START);
				}
			}
			else{
				startActivity(new Intent(this, SerialInput.class));
				finish = true;
			}

			// The early return still runs the finally block, so this activity finishes on every
			// path, including when an exception is thrown.
			if(finish){
				return;
			}

			VippieApplication.getInstance();

			Intent intent = new Intent(this, DialerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			IntentUtils.copyIntentData(getIntent(), intent);
			startActivity(intent);
		}
		finally{
			finish();
		}
	}

}
