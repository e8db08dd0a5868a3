/*
 * Shows one screen of the app as a BaseFragment: it fills a RecyclerView with one row per entry of
 * the R.array.stylish_art string resource and wires the screen's back navigation. onCreateView
 * supplies the view, inflating it or reusing the one the base keeps through getV/setV.
 * onScreenLoad is called later by the base. It looks rows up in mainView, so onCreateView must
 * have run first. It logs a Flurry event, bumps a OneSignal load counter, derives a number from
 * the device date, builds the Contact list and attaches a ContactsAdapter. The header tap and the
 * device back button both call onBack("", false, true), each logging its own Flurry event.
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

public class StylishArt extends BaseFragment {

    final String TAG = this.getClass().getName();

    /**
     * Set by whichever onAttach overload runs; the row-click Toast uses it, so it is only valid
     * while the fragment is attached.
     */
    private Context mContext;
    View mainView;

    /**
     * Both start at 1 and are overwritten in onScreenLoad; when parsing fails they keep whatever
     * they held before.
     */
    int date = 1, month = 1;

    int rank = 0;
    ArrayList<Contact> contacts;
    ArrayAdapter adapter;
    ListView listView;
    TextView textView;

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
     * Both attach overloads funnel here, so mContext is filled whichever one the platform calls.
     */
    private void _onAttach(Context context) {
        // Set context variable.
        mContext = context;
    }

    @Override
    public void onDestroyView() {

        // Read the kept view before the base teardown so it can still be detached. Only this view
        // leaves the parent; its siblings stay.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentViewGroup = (ViewGroup)mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The base may still hold the view from an earlier creation; reusing it keeps its state
        // instead of inflating a fresh layout, and attachToRoot is false because the returned view
        // is added to container by the fragment machinery.
        mainView = getV();
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.stylish_art, container, false));
        } else {
            // A reused view can still sit in its old parent, and Android throws when a view that
            // already has a parent is added again, so it is detached before being returned.
            ViewGroup parentViewGroup = (ViewGroup)mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }

        return mainView;
    }


    /**
     * Builds one Contact per entry of R.array.stylish_art in array order, pairing the entry text
     * with the key "stylish" plus its index; for example, the third entry gets "stylish2". The
     * list length is the array's length.
     */
    public ArrayList<Contact> createContactsList(int numContacts) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();

        if (rank==9)
            rank=0;

        for (int i = 0; i < getResources().getStringArray(R.array.stylish_art).length; i++) {
            contacts.add(new Contact(getResources().getStringArray(R.array.stylish_art)[i], "stylish"+i));
        }

        return contacts;
    }

    /**
     * Reads this device's OneSignal tags asynchronously and writes "art_loaded" back one higher.
     * optInt treats a missing or non-numeric tag as 0, so the first load sends "1" and a stored
     * "4" becomes "5".
     */
    public void updateScreenLoadCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {

                    OneSignal.sendTag("art_loaded", String.valueOf(tags.optInt("art_loaded", 0) + 1));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same read, increment and write cycle on the "share" tag: a stored "2" is sent back as "3",
     * and a missing one as "1".
     */
    private void updateShareCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    OneSignal.sendTag("share", String.valueOf(tags.optInt("share", 0)+1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void onScreenLoad() {
        super.onScreenLoad();

        FlurryAgent.logEvent("Stylish Art - Screen Loaded");

        updateScreenLoadCount();

        try {
            // Takes the two-character fields at indexes 5–6 and 8–9 of the device date string.
            // With "03" and "12", 3*3*12*12 = 1296 and 1296 % 40 = 16, so a fully successful pass
            // leaves date in 0..39.
            date = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE").substring(5, 7));
            month = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE").substring(8, 10));
            date = (date * date * month * month) % 40;
        } catch (Exception e) {

        }

        RecyclerView rvContacts = (RecyclerView) mainView.findViewById(R.id.rvContacts);
        // Initialize contacts
        contacts = createContactsList(date);
        // Create adapter passing in the sample user data
        ContactsAdapter adapter = new ContactsAdapter(contacts);
        // Attach the adapter to the recyclerview to populate items
        rvContacts.setAdapter(adapter);
        // Set layout manager to position the items
        rvContacts.setLayoutManager(new LinearLayoutManager(getContext()));

        // A row tap shows that row's zero-based position as a short Toast, for example "0" for the
        // first row, using the context saved on attach.
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareClick(int position) {


            }

        });
        // The "IMAGE_VIEW" control acts as the header back button. A single-finger tap leaves
        // through onBack and logs a header-back event, distinct from the device-back event.
        View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();
        imageView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View virtualView) {
                StylishArt.this.onBack("", false, true);
                FlurryAgent.logEvent("Stylish Art - Header Back");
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

    /**
     * Hardware back takes the same onBack call as the header tap and returns true in every case.
     */
    public boolean onDeviceBack() {
        onBack("", false, true);
        FlurryAgent.logEvent("Stylish Art - Device Back");
        return true;
    }

    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {

        super.onLoad(controlName, controlId, inputParams);
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() != View.VISIBLE)
            return; //checking visibility to avoid undesired event triggered
        setInputParams(inputParams);
        // Only the MAIN_VIEW_create id is routed; any other visible load event stops after its
        // params are stored.
        switch (controlId) {
            case R.id.MAIN_VIEW_create:
                handleMainViewLoadevent();
                break;

        }
    }

    public void onClickEvent(CITControl citControl, int controlId, View view, ArrayList<Object> inputParams) {

        setInputParams(inputParams);
        // Every click first stores its params and closes the soft keyboard for the view that was
        // clicked.
        hideSoftKeyboard(view);
        switch (controlId) {

        }
    }

    public void alertButtonClicked(CITControl control, String controlName, String buttonText, int buttonIndex, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        switch (controlName) {
        }
    }

    public void handleMainViewLoadevent() {

    }

    /**
     * Reports a load event as configured just for MAIN_VIEW_create, matched case-insensitively, so
     * "main_view_create" also returns true. This pairs with the single case that onLoad routes.
     */
    public boolean isControlLoadEventConfigured(String controlId) {
        if ("MAIN_VIEW_create".equalsIgnoreCase(controlId))
            return true;
        return false;
    }
}
