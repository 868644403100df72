/*
 * Looks up the calling rate for a number prefix and shows the destination, rate and duration.
 * onCreate takes the rate service from the account components and closes the screen when it is
 * missing. It then binds the views and registers a listener that stays registered until onDestroy.
 * A prefix passed as EXTRA_PREFIX hides the prefix field and check button and is looked up at
 * once; otherwise the buttons are wired to click listeners. formatDuration turns a seconds string
 * into hours, minutes and seconds.
 */
package co.dortarel.sip1.dialer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.VippieApplication;
import co.dortarel.sip1.account.checkrate.CheckRateAccess;
import co.dortarel.sip1.account.checkrate.RateListener;
import co.dortarel.sip1.widget.Button;

import com.jalvatra.util.AppLog;

public class CheckrateActivity extends Activity 
{
	
	// fields
	EditText prefixEdit;
	
	private TextView titleText;
	TextView destinationText;
	TextView rateText;
	TextView durationText;
	
	private Button checkrateButton;
	private Button cancelButton;
	
	// data
	String prefix;
	
	// service access
	private CheckRateAccess rateService;
	private RateListener rateListener;

	// handlers
	Handler handler = new CheckrateHandler(this);
	
	public CheckrateActivity()
	{
		// Created in the constructor, so the same listener instance is added in onCreate and
		// removed in onDestroy.
		this.rateListener = new CheckrateRateListener(this);
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) 
	{
	        super.onCreate(icicle);	
	        
	        // Retrieve service reference
	        rateService = VippieApplication.getAccountComponents().getCheckRate();
	        if(rateService == null)
	        {
	        	finish();
	        	return;
	        }
		
		// setup layout		
		setContentView(R.layout.checkrate);
		
		// retrieve prefix passed by the caller
		this.prefix = this.getIntent().getStringExtra("EXTRA_PREFIX");
		
		titleText = (TextView)this.findViewById(R.id.checkrate_title);
		titleText.setText(R.string.checkrate_title);
		
		prefixEdit = (EditText)findViewById(R.id.checkrate_prefix);		
		
		/* result text fields */
		destinationText = (TextView)findViewById(R.id.checkrate_info_destination_value);
		rateText = (TextView)findViewById(R.id.checkrate_info_rate_value);
		durationText = (TextView)findViewById(R.id.checkrate_info_duration_value);		
		
		checkrateButton = (Button)this.findViewById(R.id.checkrate_btn_checkrate);
		cancelButton = (Button)this.findViewById(R.id.checkrate_btn_cancel);
		
		checkrateButton.setOnClickListener(new CheckrateClickListener(this));
		cancelButton.setOnClickListener(new CheckrateCancelListener(this));
		
		this.rateService.addListener(this.rateListener);
		
		if(this.prefix != null)
		{
			/* remove fields related to prefix editing */
			prefixEdit.setVisibility(View.GONE);
			checkrateButton.setVisibility(View.GONE);

			/* request the rate for the given prefix */
			this.lookupRate();
		}
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		if (rateService != null)
		{
			rateService.removeListener(rateListener);
			rateService = null;
		}
	}
	
	protected final void lookupRate()
	{
		// A null or empty prefix sends no request and leaves any earlier results in place.
		if(this.prefix == null || this.prefix.length() == 0)
			return;
		
		/* first clear previous result */
		destinationText.setText(null);
		rateText.setText(null);
		durationText.setText(null);
		
		try
		{
			this.rateService.requestRate(this.prefix);
		}
		catch(Exception e)
		{
			AppLog.debug(e);
		}
	}
	
	static String formatDuration(final String durationStr)
	{
		// Null or non-numeric input yields this empty string.
		String result = "";
		
		if(durationStr == null)
			return result;
		
		int duration = 0;
		int hour = 0;
		int minute = 0;
		int second = 0;
		
		try
		{
			duration = Integer.valueOf(durationStr);
		}
		catch(Exception e)
		{
			AppLog.debug("CheckRateActivity: error parsing duration", e);
			return result;
		}
		
		// The input is a count of seconds: 3725 gives hour 3725 / 3600 = 1, then the remainder 125
		// gives minute 125 / 60 = 2 and second 125 % 60 = 5.
		hour = duration / 3600;
		minute = (duration % 3600) / 60;
		second = (duration % 3600) % 60;
		
		// %s adds no zero padding, so 3725 is formatted as "1:2:5" and 65 as "0:1:5".
		result = String.format("%s:%s:%s", hour, minute, second);
		
		return result;
	}
}
