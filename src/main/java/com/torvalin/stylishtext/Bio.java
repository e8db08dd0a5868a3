/*
 * Shows a list of bio texts for the category and language saved in the session, and opens the edit
 * screen when a row's share action is used. onCreateView inflates the layout once and caches it
 * with setV. onDestroyView detaches that cached view so it can be reattached later. onScreenLoad
 * does the main work: it sets the title, finds a string-array resource named after the category,
 * wraps its entries through createContactsList and binds them to the RecyclerView. It relies on
 * mainView from onCreateView and mContext from onAttach already being set; header taps and the
 * device back button both go back.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONObject;

public class Bio extends BaseFragment {

    final String TAG = getClass().getName();

    View mainView;
    int date = 1, month = 1, rank = 0;

    TextView textView;
    /**
     * Replaced on every onScreenLoad from the current session category.
     */
    ArrayList<Contact> contacts;
    ListView listView;
    private Context mContext;

    ArrayAdapter adapter;

    /**
     * Both attach overloads funnel into _onAttach, so mContext is set whichever one the framework
     * calls; if both run, the same context is simply stored twice.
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

    /**
     * The cached view is read before super runs and then removed from its parent. This lets the
     * next onCreateView return it without the framework throwing IllegalStateException for a child
     * that already has a parent.
     */
    @Override
    public void onDestroyView() {
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        // The layout is inflated only when no view is cached. A reused view is first detached from
        // any old parent, because a view can belong to only one parent.
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.bio, container, false);
            setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    /**
     * Each row key joins "bio_", the category, the session language and the index. For example,
     * category "girl_bio", language "en" and index 0 give "bio_girl_bioen0". A zero resource id
     * makes getStringArray throw Resources.NotFoundException.
     */
    private ArrayList<Contact> createContactsList(int arrayRes, String key) {
        ArrayList<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < getResources().getStringArray(arrayRes).length; i++) {
            contacts.add(new Contact(getResources().getStringArray(arrayRes)[i],
                    "bio_"+key + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, AppConstants.SES_LANGUAGE) + i));
        }
        return contacts;
    }


    public void updateScreenLoadCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {

                    // A missing tag counts as 0, so the first load sends "1". A null tags object
                    // throws inside the try, the error is caught, and no tag is sent.
                    int totalCount = tags.optInt("bio_loaded", 0);
                    totalCount = totalCount + 1;
                    OneSignal.sendTag("bio_loaded", String.valueOf(totalCount));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Bio - Screen Loaded");
        updateScreenLoadCount();

        changeObjectProperty(R.id.screen_title6, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, AppConstants.SES_STATUS_TITLE));

        RecyclerView recyclerView = (RecyclerView) mainView.findViewById(R.id.rvContacts);

        String sessionKey = getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, AppConstants.SES_STATUS_CATEGORY);

        // getIdentifier returns 0 when no array resource has this name.
        int arrayRes = getResources().getIdentifier(sessionKey, "array", mContext.getPackageName());

        contacts = createContactsList(arrayRes, sessionKey);
        ContactsAdapterStatus adapter = new ContactsAdapterStatus(contacts);
        adapter.setOnItemClickListener(new ContactsAdapterStatus.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
            }

            @Override
            public void onShareClick(int position) {
                // The position is not used, so every row opens the same edit screen with the same
                // push options.
                redirect("edit", getCitCoreActivity().getFragmentFromLayout("edit"), "push", true, false, false, false);
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);

        // Any category other than these two leaves IMAGE_VIEW14 as it was laid out.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, AppConstants.SES_STATUS_CATEGORY).equalsIgnoreCase("girl_bio"))
            changeObjectProperty(R.id.IMAGE_VIEW14, ConfigTags.PROPERTY_TYPE.VALUE, "stylishbiogirl");
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, AppConstants.SES_STATUS_CATEGORY).equalsIgnoreCase("boy_bio"))
            changeObjectProperty(R.id.IMAGE_VIEW14, ConfigTags.PROPERTY_TYPE.VALUE, "stylishbioboy");

        //Set header click event
        View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();
        // A single tap on the header goes back, the same way the device back button does.
        imageView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                Bio.this.onBack("", false, true);
                FlurryAgent.logEvent("Bio - Header Back");
            }
        });
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }


    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public boolean onDeviceBack() {

        onBack("", false, true);
        FlurryAgent.logEvent("Bio - Device Back");
        // Returning true reports the back press as handled here.
        return true;
    }


    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(controlName, controlId, inputParams);
        // Load events are acted on only while the control is visible.
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            // MAIN_VIEW_create is the only id acted on, and its handler has an empty body.
            switch (controlId) {
                case R.id.MAIN_VIEW_create:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }


    public void handleMainViewLoadevent() {

    }


    @Override
    public void onClickEvent(CITControl control, int nTag, View view, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // This will hide soft keyboard
        hideSoftKeyboard(view);
    }

    @Override
    public void alertButtonClicked(CITControl control, String controlName, String buttonText, int buttonIndex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        // A null control name throws NullPointerException after the input params are already set.
        Objects.requireNonNull(controlName);
    }


    @Override
    public boolean isControlLoadEventConfigured(String tag) {
        // The tag is matched ignoring case; it is the only tag reported as having a load event,
        // which matches the single case in onLoad.
        if ("MAIN_VIEW_create".equalsIgnoreCase(tag)) {
            return true;
        }
        return false;
    }
}
