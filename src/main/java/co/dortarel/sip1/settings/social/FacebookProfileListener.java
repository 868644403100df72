package co.dortarel.sip1.settings.social;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

import com.valtelor.task.Callback;
import com.valtelor.task.RequestException;
import com.jalvatra.util.Log2;

final class FacebookProfileListener implements Callback
{
    final FacebookLoginListener settingsOwner;
    
    FacebookProfileListener(FacebookLoginListener settingsowner)
    {
        settingsOwner = settingsowner;
    }
    
    @Override
    public final void onComplete(String profleResponse)
    {
        try {
	        if(profleResponse.equals("false"))
            {
                throw new RequestException("request failed");
            } 
	        if(profleResponse.equals("true"))
	        {
	        	profleResponse = "{value : true}";
	        }
            JSONObject jsonprofle = new JSONObject(profleResponse);
            if(jsonprofle.has("error"))
            {
                JSONObject jsonerror = jsonprofle.getJSONObject("error");
                throw new RequestException(jsonerror.getString("message"), jsonerror.getString("type"), 0);
            }
            if(jsonprofle.has("error_code") && jsonprofle.has("error_msg"))
            {
                throw new RequestException(jsonprofle.getString("error_msg"), "", Integer.parseInt(jsonprofle.getString("error_code")));
            }
            if(jsonprofle.has("error_code"))
            {
                throw new RequestException("request failed", "", Integer.parseInt(jsonprofle.getString("error_code")));
            }
            if(jsonprofle.has("error_msg"))
            {
                throw new RequestException(jsonprofle.getString("error_msg"));
            }
            if(jsonprofle.has("error_reason"))
            {
                throw new RequestException(jsonprofle.getString("error_reason"));
            }

            String login = jsonprofle.getString("id");
            String name  = jsonprofle.getString("name");
            String urlsImage = jsonprofle.getString("picture");
            byte avatar[] = FacebookHelper.fetchBytes(urlsImage);
            settingsOwner.helper.account.setLogin(login);
            settingsOwner.helper.account.setName(name);
            if(avatar != null)
            {
                settingsOwner.helper.account.setAvatar(avatar);
            }
            settingsOwner.helper.session.addAccount(settingsOwner.helper.account);
            
        }
        catch(JSONException jsonexception)
        {
            Log2.debug((new StringBuilder("JSON: onComplete failed!")).toString(), jsonexception);
        }
        catch(RequestException facebookerror)
        {
            Log2.debug((new StringBuilder("FACEBOOK: onComplete failed!")).toString(), facebookerror);
        }
    }

    @Override
    public final void onIOException(IOException ioexception)
    {
        Log2.warn(ioexception.getMessage());
    } 

    @Override
    public final void onFileNotFoundException(FileNotFoundException filenotfoundexception){};

    @Override
    public final void onMalformedUrlException(MalformedURLException malformedurlexception){};

    @Override
    public final void onRequestError(RequestException facebookerror)
    {
        Log2.warn(facebookerror.getMessage());
    }
}
