package com.solvavik.activity.update;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.m;
import androidx.fragment.app.t;

import com.solvavik.update.UpdateDialogFragment;

public class UpdateActivity extends m {

    protected void showUpdateDialog(boolean critico) {
        t fm = k();
        // Checks for an existing fragment tagged "dialog" so a second call, such as after
        // recreation, does not stack a duplicate dialog.
        if (!isFinishing() && fm != null && fm.a("dialog") == null) {
            UpdateDialogFragment.newInstance(critico).a(k(), "dialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean critico = false;
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // A missing extra or missing bundle leaves the dialog non-critical.
                critico = extras.getBoolean("key_critico", false);;
            }
        }
        showUpdateDialog(critico);

    }

}
