/*
 * A screen fragment that shows the strings of the prefix_custom array as a list and sends the user
 * back when the header image is tapped or the device back key is pressed. The fragment keeps one
 * view across view rebuilds: onCreateView inflates it once through setV and later hands back the
 * cached view, and both it and onDestroyView detach that view from any old parent. onScreenLoad
 * must run after onCreateView, because it reads mainView to find the list. It logs analytics
 * events, raises a remote load counter, builds the list and adapter, and sets the touch handlers.
 * The framework callbacks below store the incoming params, and only the MAIN_VIEW_create load
 * event is passed on.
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
import java.util.Objects;

import org.json.JSONObject;

public class QuickStyle extends BaseFragment {

    final String TAG = getClass().getName();
    View mainView;
    ArrayList<Contact> contacts;
    ArrayAdapter adapter;
    ListView listView;
    private Context mContext;
    TextView textView;
    /**
     * Starts at 1 and keeps its last value when onScreenLoad cannot parse the device date. After a
     * full parse it holds a number from 0 to 39.
     */
    int date = 1;
    int month = 1;
    int rank = 0;

    /**
     * Both attach overloads store the context through _onAttach, so mContext is set whichever
     * overload the framework calls. The item-click toast relies on it.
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
        // The view is cached through getV()/setV() and outlives this call. It is removed from its
        // parent here so the view has no parent when onCreateView reuses it.
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // A cached view is reused rather than inflated again, so the list and listeners that
        // onScreenLoad set on it stay on the same object. A view that still has a parent cannot be
        // added to a new container, which is why it is detached first.
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            setV(mainView = inflater.inflate(R.layout.quick_style, container, false));
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    /**
     * Creates list of contacts from the custom prefix array
     */
    public ArrayList<Contact> createContactsList(int len) {
        ArrayList<Contact> contacts = new ArrayList<Contact>();


        if (rank == 9) {
            rank = 0;
        }

        for (int i = 0; i < getResources().getStringArray(R.array.prefix_custom).length; i++) {
            contacts.add(new Contact(getResources().getStringArray(R.array.prefix_custom)[i], "quick" + i));
        }

        return contacts;

    }

    public void updateScreenLoadCount() {
        // The tags arrive in an asynchronous callback, so the count is read and then written back
        // from that handler and not on the calling thread.
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    // A missing tag counts as 0, so the first load sends "1", and a stored 4
                    // becomes "5". Any exception, such as one from a null tags object, is printed
                    // and no tag is sent.
                    int value = tags.optInt("quick_loaded", 0);
                    value = value + 1;
                    OneSignal.sendTag("quick_loaded", String.valueOf(value));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();

        FlurryAgent.logEvent("Quick Style - Screen Loaded");
        updateScreenLoadCount();

        try {
            // The characters at indexes 5–6 and 8–9 of the device date string are parsed as
            // numbers and folded into a number from 0 to 39. For example, "03" and "07" give
            // 3·3·7·7 = 441, and 441 % 40 = 1. Squaring keeps the product non-negative, and 99⁴
            // still fits in an int. If the string is too short or not numeric, the exception is
            // swallowed. If only the second parse fails, date keeps its parsed value without the
            // modulo.
            date = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE").substring(5, 7));

            month = Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE").substring(8, 10));
            date = ((date * date * month * month)) % 40;

        } catch (Exception e) {

        }
        // mainView is dereferenced here, so this throws if onCreateView has not set it yet.
        RecyclerView rvContacts = mainView.findViewById(R.id.rvContacts);
        contacts = createContactsList(date);
        ContactsAdapter adapter = new ContactsAdapter(contacts);
        rvContacts.setAdapter(adapter);
        rvContacts.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.setOnItemClickListener(new ContactsAdapter.OnItemClickListener() {
            @Override
            public void onShareClick(int position) {
            }

            @Override
            public void onItemClick(View itemView, int position) {
                // Tapping a row only shows its adapter position as a toast, using the context
                // stored at attach time.
                Toast.makeText(mContext, String.valueOf(position), Toast.LENGTH_SHORT).show();
            }
        });

        // The control's underlying object is cast to View so a gesture listener can be attached. A
        // single-finger tap takes the same back path as the device key.
        View imageView = (View) findControlByID("IMAGE_VIEW").getControlAsObject();
        imageView.setOnTouchListener(new CITGesture(this.getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View v) {
                QuickStyle.this.onBack("", false, true);
                FlurryAgent.logEvent("Quick Style - Header Back");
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
        // Navigates back with the same onBack arguments as the header tap, logs a separate event,
        // and returns true after handling the press itself.
        onBack("", false, true);
        FlurryAgent.logEvent("Quick Style - Device Back");
        return true;
    }

    @Override
    public void onLoad(String controlName, int controlID, ArrayList<Object> params) {
        super.onLoad(controlName, controlID, params);
        // The event is handled only while the named control is visible, and params are stored only
        // in that case. MAIN_VIEW_create is the only control ID dispatched, and others are
        // ignored.
        View view = (View) findControlByID(controlName).getControlAsObject();
        if (view.getVisibility() == View.VISIBLE) {
            setInputParams(params);
            switch (controlID) {

                case R.id.MAIN_VIEW_create:
                    handleMainViewLoadevent();
                    break;

            }
        }

    }

    @Override
    public void onClickEvent(CITControl control, int controlID, View view, ArrayList<Object> params) {
        setInputParams(params);
        hideSoftKeyboard(view);
    }

    @Override
    public void alertButtonClicked(CITControl control, String controlName, String buttonText, int buttonIndex, ArrayList<Object> params) {
        setInputParams(params);
        // Throws NullPointerException when controlName is null, after the params have already been
        // stored.
        Objects.requireNonNull(controlName);

    }

    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        // Matching ignores case, so "main_view_create" also counts as configured. Every other name
        // returns false.
        if ("MAIN_VIEW_create".equalsIgnoreCase(controlName))
            return true;

        return false;
    }

    /**
     * Reached from onLoad for a visible MAIN_VIEW_create control, and has no body.
     */
    public void handleMainViewLoadevent() {
    }
}
