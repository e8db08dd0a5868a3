/*
 * Shows a BaseFragment screen that lists every entry of the R.array.good_morning string resource
 * in a RecyclerView, with back navigation from a header control and the device key. onCreateView
 * returns the base-kept view or inflates R.layout.trending. onScreenLoad then logs a Flurry event,
 * derives a number from the device date and builds the Contact rows. It attaches a ContactsAdapter
 * and the listeners, and it reads mainView, so it depends on onCreateView having run.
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

import java.util.ArrayList;

public class Trending extends BaseFragment {

    final String TAG = this.getClass().getName();

    /**
     * Filled on attach and used by the row-click Toast, so that Toast needs the fragment attached.
     */
    private Context mContext;
    View mainView;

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
     * Both attach overloads route here so the context is stored whichever variant the platform
     * invokes.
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
        // Reuses a view the base still holds; inflating with attachToRoot false leaves adding it
        // to container to the fragment machinery.
        mainView = getV();
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.trending, container, false));
        } else {
            // A reused view may keep its former parent, and adding a view that has a parent
            // throws, so it is removed from that parent first.
            ViewGroup parentViewGroup = (ViewGroup)mainView.getParent();
            if (parentViewGroup != null) {
                parentViewGroup.removeView(mainView);
            }
        }

        return mainView;
    }


    /**
     * Every R.array.good_morning entry becomes a Contact keyed "morning" plus its index, in array
     * order; the fifth entry, for instance, is keyed "morning4". The list is as long as the array.
     */
    public ArrayList<Contact> createContactsList(int numContacts) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();

        if (rank==9)
            rank=0;

        for (int i = 0; i < getResources().getStringArray(R.array.good_morning).length; i++) {
            contacts.add(new Contact(getResources().getStringArray(R.array.good_morning)[i], "morning"+i));
        }

        return contacts;
    }

    public void onScreenLoad() {
        super.onScreenLoad();

        FlurryAgent.logEvent("Trending - Screen Loaded");

        try {
            // Reads the characters at indexes 5–6 and 8–9 of the device date string as numbers.
            // With 7 and 2, 7*7*2*2 = 196 and 196 % 40 = 36, so a complete pass puts date in
            // 0..39.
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

        // A tap on a row shows its zero-based position, such as "2" for the third row, in a short
        // Toast.
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {

                Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onShareClick(int position) {


            }

        });
        // The "IMAGE_VIEW" control serves as the header back button. A single tap calls onBack and
        // logs a header-back event, separate from the device-back one.
        View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();
        imageView.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View virtualView) {
                Trending.this.onBack("", false, true);
                FlurryAgent.logEvent("Trending - Header Back");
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
     * The device back key calls the same onBack as the header and always returns true.
     */
    public boolean onDeviceBack() {
        onBack("", false, true);
        FlurryAgent.logEvent("Trending - Device Back");
        return true;
    }

    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {

        super.onLoad(controlName, controlId, inputParams);
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() != View.VISIBLE)
            return; //checking visibility to avoid undesired event triggered
        // Inputs are stored before dispatch; only MAIN_VIEW_create is routed, and other visible
        // loads end here.
        setInputParams(inputParams);
        switch (controlId) {
            case R.id.MAIN_VIEW_create:
                handleMainViewLoadevent();
                break;

        }
    }

    public void onClickEvent(CITControl citControl, int controlId, View view, ArrayList<Object> inputParams) {

        setInputParams(inputParams);
        // Each click stores its params and hides the soft keyboard for the clicked view before the
        // switch.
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
     * True just for MAIN_VIEW_create, compared without case, matching the single load case that
     * onLoad handles.
     */
    public boolean isControlLoadEventConfigured(String controlId) {
        if ("MAIN_VIEW_create".equalsIgnoreCase(controlId))
            return true;
        return false;
    }
}
