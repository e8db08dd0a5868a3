/*
 * Keeps one view across view recreation: onCreateView returns the cached view, detached from any
 * old parent, and onDestroyView detaches it again. onScreenLoad finds the text field, tab layout
 * and pager, and the fields it sets are used by onResume. Between onResume and onPause a local
 * receiver takes symbol broadcasts from the pages and inserts each one into the text field. The
 * tabs and pages follow each other's selection, and the done button passes the text to Result
 * through the session.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager2.widget.ViewPager2;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;
import com.google.android.material.tabs.TabLayout;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The edit screen (also opened as "create"): the text to style, prefilled with edit_status when
 * a status or bio row opened it, and FragmentAdapter's symbol pages, whose taps insert at the
 * cursor. Done saves the text as session name and opens Result.
 */
public class Edit extends BaseFragment {

    /**
     * Cached through getV and setV so that each onCreateView returns the same view, which keeps
     * the typed text.
     */
    View mainView;

    /**
     * Set on attach; onResume and onPause get their LocalBroadcastManager from it.
     */
    private Context mContext;
    private EditText editText;
    private TabLayout tabLayout;
    private ViewPager2 pager2;

    /**
     * Both onAttach overloads forward to _onAttach, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // Detached here so that the next onCreateView can hand it to a new container; a view that
        // still has a parent cannot be added to another.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        // The first creation inflates and caches the layout; later calls reuse the cached view and
        // detach it first in case it is still in a container.
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.edit, container, false));
        } else {
            ViewGroup parentViewGroup = (ViewGroup) mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }

        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed, like Messagemaker; pager2 comes from onScreenLoad.
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, new IntentFilter(SymbolPageFragment.CUSTOM_ACTION));
        // A new adapter on every resume, built on the child fragment manager so the pages belong
        // to this screen; onPause removes it again.
        pager2.setAdapter(new FragmentAdapter(getChildFragmentManager(), getLifecycle()));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        pager2.setAdapter(null);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The same action carries fonts, colours and the purchase state; only symbols count.
            String symbol = intent.getStringExtra(SymbolPageFragment.EXTRA_SYMBOL);
            if (symbol != null) {
                // getSelectionStart gives -1 when there is no cursor, so max puts the symbol at
                // index 0; with the cursor at 5 in "hello world" the symbol lands before the
                // space.
                editText.getText().insert(Math.max(editText.getSelectionStart(), 0), symbol);
            }
        }
    };

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Edit - Screen Loaded");

        editText = (EditText) mainView.findViewById(R.id.TEXT_FIELD);
        // Prefills only when the session's previous screen is Status, compared ignoring case.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "previousscreen").equalsIgnoreCase("Status")) {
            editText.setText(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "edit_status"));
        }

        tabLayout = (TabLayout) mainView.findViewById(R.id.TAB_LAYOUT);
        pager2 = (ViewPager2) mainView.findViewById(R.id.VIEW_PAGER);
        // Tab taps move the pager and page swipes select the tab; reselecting the current tab
        // reaches only onTabReselected, which does nothing, so the two listeners do not trigger
        // each other endlessly.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager2.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // requireNonNull throws if the pager has a page without a matching tab.
                Objects.requireNonNull(tabLayout.getTabAt(position)).select();
            }
        });

        View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();
        // A single-finger tap on the header image makes the same onBack call as the device back
        // key.
        imageView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View virtualView) {
                Edit.this.onBack("", false, true);
                FlurryAgent.logEvent("Edit - Header Back");
            }
        });
    }

    @Override
    public boolean onDeviceBack() {
        onBack("", false, true);
        FlurryAgent.logEvent("Edit - Device Back");
        return true;
    }

    @Override
    public void onClickEvent(CITControl citControl, int controlId, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // The keyboard is hidden on done only: the text field may report its own taps here too.
        switch (controlId) {
            case R.id.BUTTON_DONE:
                hideSoftKeyboard(view);
                FlurryAgent.logEvent("Edit - Done");
                // Saved before redirect so Result finds the text under the session key name.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "name", editText.getText().toString(), true);
                redirect("result", getCitCoreActivity().getFragmentFromLayout("result"), "push", true, false, false, false);
                break;
        }
    }
}
