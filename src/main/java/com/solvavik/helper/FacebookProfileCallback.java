/*
 * Handles the profile response requested by FacebookLoginHelper.fetchProfile. It stores the email
 * and name on the helper, shows them in the given views, builds the picture address from the user
 * id, and then sends the user to the server.
 */
package com.solvavik.helper;

import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.solvavik.jjm2019.R;
import com.solvavik.util.ImageLoader;

import org.json.JSONObject;

class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback
{
    final FacebookLoginHelper facebookHelper;
    final TextView nameView;
    final ImageView imageView;

    FacebookProfileCallback(FacebookLoginHelper instance, TextView tv, ImageView iv)
    {
        facebookHelper = instance;
        nameView = tv;
        imageView = iv;
    }

    @Override
    public void onCompleted(JSONObject object, GraphResponse response)
    {
        if(object != null)
        {
            // optString gives an empty string for a missing field, so a profile without an email
            // still reaches the server call.
            facebookHelper.userEmail = object.optString("email");
            facebookHelper.userName = object.optString("name");
            if(nameView != null)
                nameView.setText(facebookHelper.userName);
            if(imageView != null)
            {
                // The picture URL is cached on the helper only when an image view was supplied.
                facebookHelper.pictureUrl = "https://graph.facebook.com/{ID}/picture?type=normal"
                        .replace("{ID}", facebookHelper.getUserId());
                ImageLoader.loadUrlWithPlaceholder(facebookHelper.pictureUrl, imageView,
                        R.drawable.icon_pessoa, R.drawable.icon_pessoa);
            }
            facebookHelper.sendUserToServer(facebookHelper.userName,facebookHelper.userEmail,facebookHelper.getUserId());
        }
    }
}
