// Stand-in for the app-builder's runtime: the screen every screen of the app extends.
package com.configureit.screennavigation;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;

import com.configureit.apicall.utils.IApiConstants;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.WeakHashMap;

/*
 * How screens are joined to their layouts:
 * - Views are named by their id names (getIdentifier(name, "id", package)).
 * - Lists: the rows of a local API's response go into the list named by the call's viewId or,
 *   when that view is not a list, into the first list inside it. A list is a plain ViewGroup
 *   (e.g. a vertical LinearLayout, not a RecyclerView/ListView/GridView) whose android:tag is the
 *   name of its row layout, by convention "<screen layout>_tablecell1" (e.g. TABLEVIEW1 in
 *   saved.xml: android:tag="saved_tablecell1"). Each row is that layout inflated; a TextView in it
 *   whose android:tag is a column of the row (e.g. "sd_title") shows that column's value. The
 *   row's root view is the control handed to initTableCellControl (e.g. VIEW3, VIEW2).
 * - Clicks: a clickable view with an id and no click listener of its own calls onClickEvent.
 * - Alerts: the buttons' texts are the comma-separated parts of the buttons text; the first is
 *   the dialog's positive button (index 0), the second its negative (1), the third its neutral (2).
 */
public class CITCoreFragment extends Fragment {

    /** The argument holding the screen's layout name. */
    public static final String LAYOUT = "cit_layout";

    protected ArrayList<Object> inputParams;
    private View v;
    private boolean screenLoaded;
    /** The list row being set up or last tapped: its views are found first. */
    private View currentRow;
    private final WeakHashMap<View, LinkedHashMap<String, Object>> rowData = new WeakHashMap<>();
    /** Kept so that session values still read after the screen was left (delayed steps do). */
    private Context appContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    public CITCoreActivity getCitCoreActivity() {
        return (CITCoreActivity) getActivity();
    }

    public ArrayList<Object> getInputParams() {
        return inputParams;
    }

    public void setInputParams(ArrayList<Object> inputParams) {
        this.inputParams = inputParams;
    }

    /** A screen of its own class inflates its layout; a plain one inflates the layout it was named by. */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getClass() != CITCoreFragment.class) {
            return null;
        }
        if (v == null) {
            v = inflater.inflate(getResources().getIdentifier(requireArguments().getString(LAYOUT), "layout", requireContext().getPackageName()), container, false);
        } else if (v.getParent() != null) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        return v;
    }

    /** The first time the view exists: onScreenLoad, click dispatch, then the load events. */
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (screenLoaded) {
            return;
        }
        screenLoaded = true;
        onScreenLoad();
        wireClicks(view, null);
        runLoadEvents(view, getInputParams());
    }

    @Override
    public void onResume() {
        super.onResume();
        onViewWillAppear();
        onViewDidAppear();
    }

    @Override
    public void onPause() {
        super.onPause();
        onViewWillDisAppear();
    }

    // Hooks the screens override.

    public void onScreenLoad() {
    }

    public void onViewWillAppear() {
    }

    public void onViewDidAppear() {
    }

    public void onViewWillDisAppear() {
    }

    public boolean isControlLoadEventConfigured(String controlName) {
        return false;
    }

    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
    }

    public void onClickEvent(CITControl control, int controlId, View view, ArrayList<Object> inputParams) {
    }

    public void alertButtonClicked(CITControl control, String controlName, String buttonText, int buttonIndex, ArrayList<Object> inputParams) {
    }

    public void onDataSourceLoaded(CITControl control, String dataSourceId, ArrayList<Object> inputParams, ArrayList<Object> response) {
    }

    public void initTableCellControl(CITControl rowControl, ArrayList<Object> inputParams) {
    }

    public void onTimeCompleted(Message message) {
    }

    /** False lets the activity go back. */
    public boolean onDeviceBack() {
        return false;
    }

    // Navigation.

    /** Shows screen on top; replaceFrom (the third flag) makes it take the place of this one (see CITCoreActivity.showScreen). */
    public void redirect(String layoutName, Fragment screen, String type, boolean b1, boolean b2, boolean replaceFrom, boolean b4) {
        if (screen.getArguments() == null) {
            screen.setArguments(new Bundle());
        }
        if (!screen.requireArguments().containsKey(LAYOUT)) {
            screen.requireArguments().putString(LAYOUT, layoutName);
        }
        getCitCoreActivity().showScreen(layoutName, screen, replaceFrom);
    }

    /** Leaves this screen (the screen holding it, when it is shown inside another). */
    public void onBack(String layoutName, boolean b1, boolean b2) {
        Fragment screen = this;
        while (screen.getParentFragment() != null) {
            screen = screen.getParentFragment();
        }
        getCitCoreActivity().closeScreen(screen);
    }

    /** LEFT_PANEL_SHOW shows the side panel (layout cit_side_panel) on top; CHANGE_CENTER_PANEL puts the named screen in place of the top one. */
    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String layoutName, boolean b) {
        if (property == ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW) {
            getCitCoreActivity().showScreen("cit_side_panel", getCitCoreActivity().getFragmentFromLayout("cit_side_panel"), false);
        } else {
            getCitCoreActivity().showScreen(layoutName, getCitCoreActivity().getFragmentFromLayout(layoutName), true);
        }
    }

    // Controls.

    private String idName(int id) {
        return (id >>> 24) == 0x7f ? getResources().getResourceEntryName(id) : null;
    }

    private View findView(int id) {
        View view = currentRow == null ? null : currentRow.findViewById(id);
        return view != null || v == null ? view : v.findViewById(id);
    }

    private CITControl findControl(int id) {
        View view = findView(id);
        return view == null ? null : new CITControl(view, idName(id));
    }

    /** The control of the view with that id name (in the current list row first), or null. */
    public CITControl findControlByID(String name) {
        return findControl(getResources().getIdentifier(name, "id", requireContext().getPackageName()));
    }

    public void changeObjectProperty(int viewId, ConfigTags.PROPERTY_TYPE type, String value) {
        View view = findView(viewId);
        if (view == null) {
            return;
        }
        if (type == ConfigTags.PROPERTY_TYPE.HIDDEN) {
            view.setVisibility("1".equals(value) ? View.GONE : View.VISIBLE);
        } else if (type == ConfigTags.PROPERTY_TYPE.HBDATA) {
            ((WebView) view).loadUrl(value);
        } else if (view instanceof WebView) {
            ((WebView) view).loadDataWithBaseURL(null, value, "text/html", "UTF-8", null);
        } else if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(getResources().getIdentifier(value, "drawable", requireContext().getPackageName()));
        } else if (view instanceof TextView) {
            ((TextView) view).setText(value);
        }
    }

    /** The value, or "" when there is none. */
    public String getStringValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        Object value = null;
        if (type == ConfigTags.SOURCE_TYPE.SESSION) {
            value = CITCoreActivity.getSessionValue(appContext, key);
        } else if (type == ConfigTags.SOURCE_TYPE.DEVICE) {
            value = "DEVICE_CURRENT_DATE".equals(key) ? new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) : null;
        } else if (type == ConfigTags.SOURCE_TYPE.RESPONSE) {
            for (int i = inputParams == null ? -1 : inputParams.size() - 1; i >= 0 && value == null; i--) {
                if (inputParams.get(i) instanceof Map) {
                    value = ((Map<?, ?>) inputParams.get(i)).get(key);
                }
            }
        } else {
            CITControl control = findControlByID(key);
            if (control != null && control.getControlAsObject() instanceof TextView) {
                value = ((TextView) control.getControlAsObject()).getText();
            }
        }
        return value == null ? "" : value.toString();
    }

    public void removeSession(String key) {
        CITCoreActivity.session(appContext).edit().remove(key).apply();
    }

    /** A dialog whose buttons are the comma-separated texts of buttons; a tap calls alertButtonClicked. */
    public void showAlert(final int viewId, String title, String message, String buttons) {
        final String[] texts = buttons.split(",");
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int index = which == DialogInterface.BUTTON_POSITIVE ? 0 : which == DialogInterface.BUTTON_NEGATIVE ? 1 : 2;
                LinkedHashMap<String, Object> selected = new LinkedHashMap<>();
                selected.put("selectedButtonIndex", String.valueOf(index));
                ArrayList<Object> params = new ArrayList<>();
                params.add(selected);
                alertButtonClicked(findControl(viewId), idName(viewId), texts[index].trim(), index, params);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setTitle(title).setMessage(message)
                .setPositiveButton(texts[0].trim(), listener);
        if (texts.length > 1) {
            builder.setNegativeButton(texts[1].trim(), listener);
        }
        if (texts.length > 2) {
            builder.setNeutralButton(texts[2].trim(), listener);
        }
        builder.show();
    }

    public void openShareActivity(int viewId, String text, String url, String extra) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + url);
        startActivity(Intent.createChooser(send, null));
    }

    public void openURL(String url, String target) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void copyToClipBoard(String text) {
        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager keyboard = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** "fade" fades the view in over the given seconds. */
    public void onAddAnimation(int viewId, String seconds, String name, String type, String from, String to,
                               String parent, String edge, String extra, ArrayList<Object> inputParams) {
        View view = findView(viewId);
        if (view != null && "fade".equals(type)) {
            AlphaAnimation fade = new AlphaAnimation(0f, 1f);
            fade.setDuration((long) (Double.parseDouble(seconds) * 1000));
            view.startAnimation(fade);
        }
    }

    public void addGoogleAnalyticsEvent(String category, String action, String label, ArrayList<Object> inputParams) {
        Log.i("Analytics", category + " / " + action + " / " + label);
    }

    // Local APIs and lists.

    public void addApiParams(Map<String, Object> params, String key, Object value) {
        params.put(key, value);
    }

    /**
     * Runs the local API apiName with params, shows its rows in the list of viewId (if any), then
     * calls onDataSourceLoaded with a response holding "success" ("1" or "0") and the first row.
     */
    public void handleLocalApiCall(int viewId, String dataSourceId, String apiName, IApiConstants.ProgressBarType progress,
                                   String message, Map<String, ?> params, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS event) {
        LinkedHashMap<String, Object> result = new LinkedHashMap<>();
        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        try {
            rows = getCitCoreActivity().getDbManager().runLocalApi(apiName, params);
            if (!rows.isEmpty()) {
                result.putAll(rows.get(0));
            }
            result.put("success", "1");
        } catch (Exception e) {
            Log.e("CITCoreFragment", "Local API " + apiName + " failed", e);
            result.put("success", "0");
        }
        View view = findView(viewId);
        ViewGroup list = findList(view);
        if (list != null) {
            showRows(list, rows);
        }
        ArrayList<Object> response = new ArrayList<>();
        response.add(result);
        onDataSourceLoaded(findControl(viewId), dataSourceId, inputParams, response);
    }

    private int rowLayout(View view) {
        return view instanceof ViewGroup && !(view instanceof AdapterView) && !(view instanceof RecyclerView) && view.getTag() instanceof String
                ? getResources().getIdentifier((String) view.getTag(), "layout", requireContext().getPackageName()) : 0;
    }

    private ViewGroup findList(View view) {
        List<View> views = new ArrayList<>();
        collect(view, views);
        for (View candidate : views) {
            if (rowLayout(candidate) != 0) {
                return (ViewGroup) candidate;
            }
        }
        return null;
    }

    private void showRows(ViewGroup list, ArrayList<LinkedHashMap<String, Object>> rows) {
        list.removeAllViews();
        for (LinkedHashMap<String, Object> row : rows) {
            View rowView = LayoutInflater.from(requireContext()).inflate(rowLayout(list), list, false);
            list.addView(rowView);
            rowData.put(rowView, row);
            ArrayList<Object> params = new ArrayList<>();
            params.add(row);
            List<View> views = new ArrayList<>();
            collect(rowView, views);
            for (View view : views) {
                if (view instanceof TextView && view.getTag() != null && row.containsKey(view.getTag().toString())) {
                    ((TextView) view).setText(String.valueOf(row.get(view.getTag().toString())));
                }
            }
            currentRow = rowView;
            initTableCellControl(new CITControl(rowView, idName(rowView.getId())), params);
            wireClicks(rowView, params);
            runLoadEvents(rowView, params);
        }
        currentRow = null;
    }

    /** Makes the list row holding the control's view the current response. */
    public void setSelectedDataAndPosition(CITControl control) {
        for (Object view = control.getControlAsObject(); view instanceof View; view = ((View) view).getParent()) {
            if (rowData.containsKey(view)) {
                currentRow = (View) view;
                ArrayList<Object> params = new ArrayList<>();
                params.add(rowData.get(view));
                setInputParams(params);
                return;
            }
        }
    }

    /** view and the views inside it, except inside lists the app fills and screens shown in it. */
    private static void collect(View view, List<View> views) {
        if (view == null) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup && !(view instanceof AdapterView) && !(view instanceof RecyclerView) && !(view instanceof FragmentContainerView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private void runLoadEvents(View root, ArrayList<Object> params) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            String name = idName(view.getId());
            if (name != null && isControlLoadEventConfigured(name)) {
                onLoad(name, view.getId(), params);
            }
        }
    }

    private void wireClicks(View root, final ArrayList<Object> rowParams) {
        final View row = rowParams == null ? null : root;
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (final View view : views) {
            final String name = idName(view.getId());
            if (name != null && view.isClickable() && !view.hasOnClickListeners() && !(view instanceof AdapterView)) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (row != null) {
                            currentRow = row;
                        }
                        onClickEvent(new CITControl(clicked, name), clicked.getId(), clicked, rowParams != null ? rowParams : getInputParams());
                    }
                });
            }
        }
    }

    // Data files.

    public ParametersHandler getParametersHandler() {
        return new ParametersHandler();
    }

    public class ParametersHandler {

        /** The list under key in the JSON asset file fileName (maps for objects), or null. */
        public ArrayList<Object> getDataFileData(String fileName, String key) {
            try (InputStream in = requireContext().getAssets().open(fileName)) {
                JSONArray array = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray(key);
                ArrayList<Object> list = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    Object item = array.get(i);
                    if (item instanceof JSONObject) {
                        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                        for (Iterator<String> keys = ((JSONObject) item).keys(); keys.hasNext(); ) {
                            String name = keys.next();
                            map.put(name, ((JSONObject) item).get(name));
                        }
                        item = map;
                    }
                    list.add(item);
                }
                return list;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
