/*
 * Shows each AccountWrapper as a row with the account's name, avatar, provider icon, presence
 * icon, connection state and presence or error text. getView inflates a row once, keeps its child
 * views in an AccountViewHolder stored as the row's tag, and on every bind re-tags the clickable
 * views with the current wrapper. The presence and presence-text dialog listeners hold this
 * adapter, so at click time they can reach both the account and accountService. getPresenceValues
 * picks the presence string array that matches an account type.
 */
package co.dortarel.sip1.settings.social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import co.dortarel.sip1.R;
import co.dortarel.sip1.service.hub.HubController;
import co.dortarel.sip1.service.xmpp.AccountType;
import co.dortarel.sip1.service.xmpp.XmppError;
import co.dortarel.sip1.service.xmpp.XmppPresence;
import co.dortarel.sip1.service.xmpp.XmppAccount;
import co.dortarel.sip1.service.xmpp.core.ConnectionState;
import com.jalvatra.util.AppLog;

final class AccountListAdapter extends ArrayAdapter
{
	
    private LayoutInflater inflater;
    /**
     * Package-visible because listeners holding this adapter reach it directly; PresenceCallback
     * sends presence changes through it.
     */
    HubController accountService;
    private int layoutResId;

    public AccountListAdapter(Context context,HubController accountService)
    {
        // The resource id 0 is never used, because getView always inflates layoutResId itself.
        super(context, 0);
        this.accountService = accountService;
        layoutResId = R.layout.sh_account_item;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /** Presence values matching the entries shown in the presence dialog for the given account type */
    static String[] getPresenceValues(Resources resources, AccountType type)
    {
        String[] values;
        switch(type)
        {
        case FACEBOOK:
            // Facebook accounts get their own array; Google and every other type share the plain
            // one.
            values = resources.getStringArray(R.array.xmpp_presence_values_fb);
            break;

        case GOOGLE:
            values = resources.getStringArray(R.array.xmpp_presence_values);
            break;

        default:
            values = resources.getStringArray(R.array.xmpp_presence_values);
            break;
        }
        return values;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent)
    {
        // Items must be AccountWrapper instances, or this cast throws.
        AccountWrapper accountwrapper = (AccountWrapper) getItem(position);
        AccountViewHolder holder;
        // A null view means there is nothing to recycle: inflate the row, look up the child views
        // once, attach the click listeners, then keep the views in the holder.
        if(view == null)
        {
            view = inflater.inflate(layoutResId, null);
            holder = new AccountViewHolder();
        	ImageView avatar = (ImageView) view.findViewById(R.id.sh_account_avatar);  
            avatar.setOnClickListener(new OpenPresenceDialogListener(this));
          
            ImageView provider   = (ImageView)view.findViewById(R.id.sh_account_provider);
            ImageView status     = (ImageView)view.findViewById(R.id.sh_account_status);
            status.setOnClickListener(new OpenPresenceDialogListener(this));
            TextView connection  = (TextView)view.findViewById(R.id.sh_connection_state);
            TextView presencetext= (TextView)view.findViewById(R.id.sh_account_presence_text);
            presencetext.setOnClickListener(new OpenPresenceTextDialogListener(this));
            TextView username    = (TextView)view.findViewById(R.id.sh_account_name);
            holder.setAvatar(avatar);
            holder.setProviderIcon(provider);
            holder.setPresenceIcon(status);
            holder.setConnectionState(connection);
            holder.setPresenceText(presencetext);
            holder.setName(username);
            view.setTag(holder);
        } else
        {
            holder = (AccountViewHolder)view.getTag();
        }
        // Tags are set on every bind because a recycled row still carries the previous account's
        // wrapper, and the listeners read the tag only when clicked.
        holder.avatar.setTag(accountwrapper);
        holder.presenceIcon.setTag(accountwrapper);
        holder.presenceText.setTag(accountwrapper);

        XmppAccount xmppaccount = accountwrapper.getAccount();
        // Falls back to the login when the account has no display name.
        holder.name.setText(xmppaccount.getName() == null ? xmppaccount.getLogin() : xmppaccount.getName());


        holder.presenceText.setText(xmppaccount.getPresenceText());

        byte avatar[] = xmppaccount.getAvatar();
        // decodeByteArray returns null for bytes it cannot decode, which leaves the avatar empty
        // instead of showing the placeholder.
        if(avatar != null)
        {
        	Bitmap bitmap = BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        	holder.avatar.setImageBitmap(bitmap);
        }
        else
        {
        	// The placeholder is set explicitly, otherwise a recycled row would keep the previous
        	// account's picture.
        	holder.avatar.setImageResource(R.drawable.calling_unknown_image);
        }
        holder.presenceIcon.setImageResource(XmppPresence.getPresenceIcon(xmppaccount.getPresence()));
        holder.providerIcon.setBackgroundResource(getAccountIcon(xmppaccount.getType()));
        
        ConnectionState connectionstate = accountwrapper.getState();       
        holder.connectionState.setText(getConnectionStateFmt(getContext().getResources(),connectionstate));
        
        
        // Any state declared at or before CONNECTING in ConnectionState replaces the presence icon
        // set above with the away icon; CONNECTING itself has an equal ordinal, so it is included.
        if(connectionstate.ordinal() <= ConnectionState.CONNECTING.ordinal())
        {
        	holder.presenceIcon.setImageResource(R.drawable.ic_list_contact_away);
        }
        
        AppLog.debug(String.format("account [%s] -> error: %s", accountwrapper.getAccount(), accountwrapper.getInfo()));

        String presenceText;
        Resources resources = getContext().getResources();
        XmppError error = accountwrapper.getInfo();
        // An error takes precedence over the presence text: code 4 shows the invalid-credentials
        // message and any other code blanks the text. Without an error the account's presence text
        // is used, with null shown as empty.
        if(error != null)
        {
            switch(error.getCode())
            {
            default:
           	 	presenceText = "";
           	 	break;
           		            	
            case 4:
            	presenceText = resources.getString(R.string.xmpp_error_invalid_credentials);
            	break;
            }
        }
        else
        {
        	presenceText = accountwrapper.getAccount().getPresenceText() != null ? accountwrapper.getAccount().getPresenceText() : "";
        }
        holder.presenceText.setText(presenceText);
        return view;
    }
    /**
     * States not listed fall to the default and read as disconnected, the same as DISCONNECTED.
     */
    private String getConnectionStateFmt(Resources res, ConnectionState state)
    {
        int txt = 0;
        switch (state)
        {
        default:
            txt = R.string.xmpp_disconnected;
            break;

        case CONNECTING:
            txt = R.string.xmpp_connecting;
            break;

        case CONNECTED:
            txt = R.string.xmpp_connected;
        	break;
    
        case DISCONNECTED:
            txt = R.string.xmpp_disconnected;
            break;
        
        case CONNECTION_ERROR:
        	txt = R.string.xmpp_connection_error;
            break;
        }
        return res.getString(txt);
    
    
    }
    
    /**
     * Returns 0 for types not listed, which setBackgroundResource treats as removing the
     * background.
     */
    private int getAccountIcon(AccountType type)
    {
        int resid = 0;
        switch(type)
        {
        default:
            break;

        case CUSTOM:
            resid = R.drawable.ic_message_type_xmpp;
            break;

        case GOOGLE:
            resid = R.drawable.google_icon;
            break;

        case FACEBOOK:
            resid = R.drawable.facebook_icon;
            break;
        }
        return resid;
    }


    
}
