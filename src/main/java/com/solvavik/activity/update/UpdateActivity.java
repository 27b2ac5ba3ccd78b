/*
 * Reads a boolean flag from the launching intent in onCreate and passes it to showUpdateDialog,
 * which shows an UpdateDialogFragment under the tag "dialog".
 */
package com.solvavik.activity.update;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.solvavik.update.UpdateDialogFragment;

public class UpdateActivity extends FragmentActivity {

    protected void showUpdateDialog(boolean critico) {
        FragmentManager fm = getSupportFragmentManager();
        // The tag lookup keeps a second dialog from stacking, for example when the fragment
        // manager has restored the earlier one after recreation; a finishing activity shows
        // nothing.
        if (!isFinishing() && fm != null && fm.findFragmentByTag("dialog") == null) {
            UpdateDialogFragment.newInstance(critico).show(getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Stays false when there is no intent, no extras or no "key_critico" entry.
        boolean critico = false;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                critico = extras.getBoolean("key_critico", false);
            }
        }
        showUpdateDialog(critico);

    }

}
