/*
 * Handles the response to a Facebook profile request made during login. It rejects failure
 * replies, turns any error fields into a RequestException, then copies id, name and picture into
 * the account held by the login listener's helper and adds that account to the account service.
 * Every failure caught inside onComplete ends in a debug log, and then no account is added.
 */
package co.dortarel.sip1.settings.social;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import com.valtelor.task.Callback;
import com.valtelor.task.RequestException;
import com.jalvatra.util.AppLog;

final class FacebookProfileListener implements Callback
{
    final FacebookLoginListener loginListener;
    
    FacebookProfileListener(FacebookLoginListener loginListener)
    {
        this.loginListener = loginListener;
    }
    
    @Override
    public final void onComplete(String response)
    {
        try {
	        // A bare "true" is wrapped into an object so that it parses; that object has no id
	        // field, so getString("id") below throws JSONException and ends in the debug log.
	        if(response.equals("false"))
            {
                throw new RequestException("request failed");
            } 
	        if(response.equals("true"))
	        {
	        	response = "{value : true}";
	        }
            JSONObject profile = new JSONObject(response);
            // Error formats are tried in order: an "error" object with message and type, then
            // error_code with error_msg, error_code alone, error_msg alone, and finally
            // error_reason; the first match is thrown.
            if(profile.has("error"))
            {
                JSONObject error = profile.getJSONObject("error");
                throw new RequestException(error.getString("message"), error.getString("type"), 0);
            }
            if(profile.has("error_code") && profile.has("error_msg"))
            {
                throw new RequestException(profile.getString("error_msg"), "", Integer.parseInt(profile.getString("error_code")));
            }
            if(profile.has("error_code"))
            {
                throw new RequestException("request failed", "", Integer.parseInt(profile.getString("error_code")));
            }
            if(profile.has("error_msg"))
            {
                throw new RequestException(profile.getString("error_msg"));
            }
            if(profile.has("error_reason"))
            {
                throw new RequestException(profile.getString("error_reason"));
            }

            String login = profile.getString("id");
            String name  = profile.getString("name");
            String pictureUrl = profile.getString("picture");
            // The picture field is used as a URL whose bytes are fetched; when fetchBytes returns
            // null the account keeps whatever avatar it already had.
            byte avatar[] = FacebookHelper.fetchBytes(pictureUrl);
            loginListener.helper.account.setLogin(login);
            loginListener.helper.account.setName(name);
            if(avatar != null)
            {
                loginListener.helper.account.setAvatar(avatar);
            }
            // Reached only after login, name and avatar have been set, so the service receives a
            // filled-in account.
            loginListener.helper.accountService.addAccount(loginListener.helper.account);
            
        }
        catch(JSONException jsonexception)
        {
            AppLog.debug("JSON: onComplete failed!", jsonexception);
        }
        catch(RequestException facebookerror)
        {
            AppLog.debug("FACEBOOK: onComplete failed!", facebookerror);
        }
    }

    @Override
    public final void onIOException(IOException ioexception)
    {
        AppLog.warn(ioexception.getMessage());
    } 

    @Override
    public final void onFileNotFoundException(FileNotFoundException filenotfoundexception){};

    @Override
    public final void onMalformedUrlException(MalformedURLException malformedurlexception){};

    @Override
    public final void onRequestError(RequestException facebookerror)
    {
        AppLog.warn(facebookerror.getMessage());
    }
}
