/*
 * Fragment that inflates the cit_ext_browser_screen layout once and reuses the cached root view on
 * later onCreateView calls, detaching it from any previous parent before returning it.
 */
package com.torvalin.stylishtext;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.configureit.screennavigation.CITCoreFragment;

public class CitExtBrowserScreen extends CITCoreFragment {
    final String TAG = this.getClass().getName();
    View mainView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view is read before super.onCreateView runs, unlike BioCategory.
        mainView = getV();
        super.onCreateView(inflater,container,savedInstanceState);

        if (mainView == null) {
            mainView = inflater.inflate(R.layout.cit_ext_browser_screen, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)

                parent.removeView(mainView);
        }
        return mainView;
    }
}
