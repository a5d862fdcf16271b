/*
 * A dialog fragment with no title bar whose whole content is a ProgressBar built in code rather
 * than from a layout.
 */
package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner shown while a sign-in runs; the caller dismisses it.
 */
public class LoadingDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // The back key and taps outside cannot close it, so only a dismiss from code ends it.
        setCancelable(false);
        return new ProgressBar(getActivity());
    }
}
