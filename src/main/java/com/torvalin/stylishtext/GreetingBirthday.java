/*
 * Shows a list of birthday greeting texts as a fragment built on the framework's BaseFragment.
 * onCreateView inflates the greeting_birthday layout once and caches it through setV and getV.
 * onDestroyView and the reuse path both detach that view from its old parent, so the same instance
 * can be returned again. When the framework calls onScreenLoad, the screen logs a Flurry event and
 * bumps a OneSignal load counter. It then fills the rvContacts RecyclerView from the birthday
 * string array and wires the IMAGE_VIEW header and the device back key to onBack.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class GreetingBirthday extends BaseFragment {
    /**
     * Stays null until one of the onAttach overloads runs; the item-tap toast reads it.
     */
    private Context mContext;
    final String TAG = getClass().getName();
    View mainView;
    ListView listView;
    TextView textView;
    ArrayAdapter adapter;
    ArrayList<Contact> contacts;
    int date = 1;
    int month = 1;
    int rank = 0;

    /**
     * Both overloads cache the context, so it is stored whichever one the platform calls. If both
     * run, the second call just overwrites the first.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {
        this.mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super.onDestroyView runs. It is then removed from its
        // parent so onCreateView can hand the same view out again.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        mainView = getV();
        if (mainView == null) {//inflate the layout and assign it to view
            mainView = inflater.inflate(R.layout.greeting_birthday, container, false);
            setV(mainView);
        }  // else just reuse the old view
        else {
            // A View can have only one parent, so a cached view still held by an old container is
            // removed first. Otherwise the new container would throw when it adds it.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }

        return mainView;
    }


    /**
     * Makes one Contact per entry of the birthday string array, in array order, keyed "birthday"
     * plus the index. The third text therefore gets "birthday2", and an empty array yields an
     * empty list.
     */
    public ArrayList<Contact> createContactsList(int date) {
        ArrayList<Contact> contacts = new ArrayList<>();
        if (rank == 9) {
            rank = 0;
        }
        for (int i = 0; i < getResources().getStringArray(R.array.birthday).length; i++) {
            contacts.add(new Contact(getResources().getStringArray(R.array.birthday)[i], "birthday" + i));
        }
        return contacts;
    }
    public void updateScreenLoadCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    // A missing tag reads as 0, so the first load sends "1" and a stored "4"
                    // becomes "5". The reply arrives in this callback, after onScreenLoad has
                    // moved on.
                    int loadCount = tags.optInt("bday_loaded", 0);
                    loadCount++;
                    OneSignal.sendTag("bday_loaded", String.valueOf(loadCount));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Looks up the list through mainView, so onCreateView must already have run.
     */
    public void onScreenLoad() {
        super.onScreenLoad();
        FlurryAgent.logEvent("Birthday - Screen Loaded");
        updateScreenLoadCount();

        try {

            // Characters 5–6 of the device date string go to date and 8–9 go to month. If the
            // string is too short or a field isn't a number, the catch keeps earlier values. A
            // failure on the second parse leaves date holding the first field.
            date = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE").substring(5, 7));
            month = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE").substring(8, 10));
            // For example, date 3 and month 15 give 3*3*15*15 = 2025, and 2025 % 40 = 25. Squares
            // keep the product non-negative, so the result is 0 to 39, and 99^4 = 96059601 fits in
            // an int.
            date = (date * date * month * month) % 40;
        } catch (Exception e) {
            // keep the default values if the date can't be parsed
        }
        RecyclerView rvContacts = (RecyclerView) mainView.findViewById(R.id.rvContacts);

        contacts = createContactsList(date);
        ContactsAdapter adapter = new ContactsAdapter(contacts);
        rvContacts.setAdapter(adapter);
        rvContacts.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, an enclosing scrolling parent scrolls the list instead of the
        // list scrolling on its own.
        rvContacts.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // A tap shows the adapter position as text, "0" for the first greeting, using the
                // context cached in onAttach.
                Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareClick(int position) {
            }
        });

        // A single-finger tap on IMAGE_VIEW makes the same onBack call as the device back key,
        // then logs its own event.
        View imgHeaderBack = (View) findControlByID("IMAGE_VIEW").getControlAsObject();
        imgHeaderBack.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                GreetingBirthday.this.onBack("", false, true);
                FlurryAgent.logEvent("Birthday - Header Back");
            }
        });

    }

    public void onViewWillAppear() {
        super.onViewWillAppear();
    }

    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public boolean onDeviceBack() {
        onBack("", false, true);
        FlurryAgent.logEvent("Birthday - Device Back");
        return true; //true, if device back is implemented by user, else false.
    }

    @Override
    public void onLoad(String eventSource, int eventId, ArrayList<Object> inputParams) {
        super.onLoad(eventSource, eventId, inputParams);
        boolean loadVisibilityOfControl = false;
        // The load event only proceeds when the source control is visible. A hidden or gone
        // control skips both storing the inputs and the dispatch.
        View v = (View)findControlByID(eventSource).getControlAsObject();
        if(v.getVisibility() == View.VISIBLE){
            loadVisibilityOfControl = true;
        }

        if(loadVisibilityOfControl) {
            setInputParams(inputParams);
            // Only MAIN_VIEW_create is dispatched; other ids end here with the inputs already
            // stored.
            switch (eventId) {
                case R.id.MAIN_VIEW_create:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }
    public void handleMainViewLoadevent(){

    }
    @Override
    public void onClickEvent(CITControl citControl, int eventId, View v, ArrayList<Object> inputParams) {
        // Each click stores its inputs and hides the soft keyboard, whatever the eventId.
        setInputParams(inputParams);
        hideSoftKeyboard(v);
    }


    @Override
    public void alertButtonClicked(CITControl alertobj, String alertEventId, String alertMsg,
                                   int buttonIndex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        switch (alertEventId) {
            default:
                break;
        }
    }

    /**
     * The match ignores case, so "main_view_create" also returns true. This is the one id that
     * onLoad's switch handles.
     */
    public boolean isControlLoadEventConfigured(String controlId) {
        if ("MAIN_VIEW_create".equalsIgnoreCase(controlId))
            return true;
        else
            return false;
    }
}
