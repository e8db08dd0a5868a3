/*
 * Fragment for a thanks-messages screen. The framework either builds or reuses a cached root view
 * in onCreateView, then onScreenLoad fills a RecyclerView with one Contact per entry of the thanks
 * string array and wires up the taps. Loading the screen also logs an analytics event and raises a
 * per-device OneSignal tag counter. onScreenLoad reads mainView, so onCreateView must run first.
 * The header image and the device back key both leave through onBack and log which one was used,
 * while load, click and alert callbacks store their input params.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;
import com.onesignal.OneSignal;

import java.util.ArrayList;

import org.json.JSONObject;

public class GreetingThanks extends BaseFragment {


    final String TAG = getClass().getName();
    View mainView;
    ListView listView;
    TextView textView;
    ArrayList<Contact> contacts;
    ArrayAdapter adapter;
    /**
     * date starts at 1 and, when the device date parses, is overwritten in onScreenLoad with a
     * value in 0..39. month holds the second parsed number. rank is read and reset only by
     * createContactsList.
     */
    int date=1,month=1,rank = 0;
    /**
     * Set by whichever onAttach overload runs, and used as the Toast context for row taps.
     */
    private Context mContext;

    public GreetingThanks() {
    }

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

    /**
     * Shared by both onAttach overloads, so mContext is captured whichever one the framework
     * calls.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The cached view is fetched before super.onDestroyView and detached from its parent
        // afterwards, so the next onCreateView can return and attach the same instance again.
        this.mainView = getV();
        super.onDestroyView();
        if (mainView != null && mainView.getParent() != null) {
            ViewGroup vg = ((ViewGroup) mainView.getParent());
            if (vg != null)
                vg.removeView(mainView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container,
                savedInstanceState);
        // getV returns the view cached by setV. The layout is inflated only the first time, with
        // attachToRoot false because the framework attaches the returned view itself.
        mainView = getV();
        if (null == mainView) {
            this.mainView = inflater.inflate(R.layout.greeting_thanks, container, false);
            setV(mainView);
        } else {
            // A reused view may still sit in its old container, and Android allows one parent per
            // View, so it is removed first to avoid an IllegalStateException when it is added
            // again.
            ViewGroup vg = ((ViewGroup) mainView.getParent());
            if (vg != null)
                vg.removeView(mainView);
        }

        return mainView;
    }

    /**
     * Builds one Contact per entry of R.array.thanks, pairing the text with "thanks" plus its
     * index (the third entry gets "thanks2"). The list length comes from the array, not from
     * numContacts, and an empty array yields an empty list.
     */
    public ArrayList<Contact> createContactsList(int numContacts) {

        ArrayList<Contact> contacts = new ArrayList<Contact>();
        if(rank == 9){
            rank = 0;
        }
        for(int i=0;i< getResources().getStringArray(R.array.thanks).length;i++){
            Contact contact = new Contact(getResources().getStringArray(R.array.thanks)[i],"thanks"+i);
            contacts.add(contact);
        }

        return contacts;
    }
    public void updateScreenLoadCount() {
        // getTags answers asynchronously. The handler reads "thanks_loaded" (0 when absent) and
        // writes back one more, so the first load sends "1".
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    int screenLoaded = tags.optInt("thanks_loaded", 0);
                    OneSignal.sendTag("thanks_loaded", String.valueOf(screenLoaded + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        FlurryAgent.logEvent("ThankYou - Screen Loaded");
        updateScreenLoadCount();

        try {
            // Characters 5-6 and 8-9 of the device date string are parsed. For example, 3 and 15
            // give 3*3*15*15 = 2025, and 2025 % 40 = 25. If the string is too short or not
            // numeric, the exception is swallowed and any value already assigned stays (date is 1
            // at first).
            date = (Integer.parseInt(getStringValueFromType(
                    ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE")
                        .substring(5, 7)));
            month = (Integer.parseInt(getStringValueFromType(
                    ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE")
                    .substring(8, 10)));
            date = date * date * month * month;
            date = date % 40;
        } catch (Exception e) {

        }
        // Get the RecyclerView component
        RecyclerView recyclerView = (RecyclerView) mainView.findViewById(R.id.rvContacts);
        // Initialize contacts
        contacts = createContactsList(date);
        // Create adapter passing in the sample user data
        ContactsAdapter adapter = new ContactsAdapter(contacts);
        // Attach the adapter to the recyclerview to populate items
        recyclerView.setAdapter(adapter);

        // A RecyclerView with no layout manager lays out no items, so the list needs this call to
        // appear.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            public void onShareClick(int position) {
            }

            @Override
            public void onItemClick(View itemView, int position) {
                // Tapping a row only shows its zero-based position in a short Toast.
                Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();
            }
        });

        ((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()){
            @Override
            public void singleFingerTap(View view) {
                // Tapping the header image goes back with the same onBack arguments as the device
                // back key, then logs the header-back event.
                GreetingThanks.this.onBack("", false, true);
                FlurryAgent.logEvent("ThankYou - Header Back");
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
        FlurryAgent.logEvent("ThankYou - Device Back");
        return true;
    }
    @Override
    public void onLoad(String controlName, int eventID,
                       ArrayList<Object> inputParams) {

        super.onLoad(controlName, eventID, inputParams);
        // Events are handled only while the control is visible. findControlByID must return a
        // control for controlName, or this line throws.
        boolean controlVisible = ((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE;
        if (controlVisible) {
            setInputParams(inputParams);
            switch (eventID) {
                // The main view's create event goes to handleMainViewLoadevent, whose body is
                // empty.
                case R.id.MAIN_VIEW_create:// interface builder_mainview
                    // create

                    handleMainViewLoadevent();

                    break;

                default:
                    break;
            }

        }
    }
    public void handleMainViewLoadevent(){
    }

    @Override
    public void onClickEvent(final CITControl citControl, int eventID, View control,
                             ArrayList<Object> inputParams) {

        // Params are stored and the soft keyboard is hidden before dispatch. No event ID has its
        // own case, so nothing else happens.
        setInputParams(inputParams);
        hideSoftKeyboard(control);
        switch (eventID) {

            default:
                break;
        }
    }
    @Override
    public void alertButtonClicked(final CITControl citControl, String eventTarget,
                                   String buttonCaption, int buttonIndex,
                                   ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        switch (eventTarget) {
            default:
                break;
        }
    }
    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        // The match ignores case, so "main_view_create" also counts. Every other control name
        // reports no configured load event.
        if("MAIN_VIEW_create".equalsIgnoreCase(controlName)) {
            return true;
        }

        return false;
    }
}
