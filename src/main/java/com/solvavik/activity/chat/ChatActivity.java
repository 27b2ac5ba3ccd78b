/*
 * Hosts the chat screen: start opens it with a fade transition, and onCreate sets up sharing and
 * the toolbar, then puts a ChatFragment into the content frame.
 */
package com.solvavik.activity.chat;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.solvavik.general.KnActivity;
import com.solvavik.jjm2019.R;

public class ChatActivity extends KnActivity {

    private static final String TAG = ChatActivity.class.getSimpleName();

    private ChatFragment chatFragment;

    /**
     * A null activity does nothing; bundle extras are copied onto the intent, and launch failures
     * are logged rather than thrown.
     */
    public static void start(Activity activity, Bundle bundle) {
        if (activity != null) {
            Intent intent = new Intent(activity, ChatActivity.class);
            if (bundle != null) {
                intent.putExtras(bundle);
            }

            try {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_fadein,
                        R.anim.activity_fadeout);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.toString());
            } catch (SecurityException e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        createShareIntent("www.share.example/chat");

        resetToolbar();

        if (chatFragment == null) {
            chatFragment = ChatFragment.newInstance(null);
        }
        // Replacing under the "chat_tag" tag leaves one chat fragment in content_frame.
        if (chatFragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, chatFragment, "chat_tag")
                    .commit();
        }
    }
}
