/*
 * Fragment that inflates the about layout and fills its version text with the application's
 * version name from KnApplication.
 */
package com.solvavik.activity.sobre;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.solvavik.general.KnApplication;
import com.solvavik.jjm2019.R;

public class VersionFragment extends Fragment {

    private static final String TAG = "c";

    public static VersionFragment newInstance() {
        Log.d(TAG, "Creating fragment...");

        return new VersionFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.sobre, container, false);

        final TextView versionView = view.findViewById(R.id.sobre_versao);

        // The text is set only if the layout contains the version view.
        if (versionView != null) {
            versionView.setText(KnApplication.getVersionName(KnApplication.getInstance().getApplicationContext()));
        }

        return view;
    }
}
