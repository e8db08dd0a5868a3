/*
 * Shows a list of Contact items as RecyclerView rows, each with a text label and copy, share,
 * single-app share and edit buttons. onCreateViewHolder inflates the row and captures the Context
 * that every click handler later uses, and onBindViewHolder fills the label and wires the buttons
 * for that row. Each button reads the label's current text, does its action, and logs Flurry and
 * Amplitude events whose names switch between Bio and Status according to the first list item's
 * key. The edit button saves the text through CITCoreActivity session values and then passes
 * control to the registered OnItemClickListener.
 */
package com.torvalin.stylishtext;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amplitude.api.Amplitude;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds one row per list element; the position is used only to pick the Contact, and every click
 * handler closes over that Contact and the row's views.
 */
public class ContactsAdapterStatus extends RecyclerView.Adapter<ContactsAdapterStatus.ViewHolder> {

    private static final String TAG = "ContactsAdapterStatus";

    /**
     * The caller's list, kept by reference rather than copied, so changes made outside need a
     * notify call before the RecyclerView shows them.
     */
    private List<Contact> mContacts;
    /**
     * Set from the parent in onCreateViewHolder; RecyclerView creates a holder before binding it,
     * so the click handlers never see this unset.
     */
    private Context context;
    /**
     * Registered through setOnItemClickListener and used by the edit button handler.
     */
    private ContactsAdapterStatus.OnItemClickListener listener;

    public void setOnItemClickListener(ContactsAdapterStatus.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks to the host screen; onShareClick is the one this adapter invokes, and nothing here
     * calls onItemClick.
     */
    public interface OnItemClickListener {
        void onItemClick(View caller, int position);

        void onShareClick(int position);
    }

    // Pass in the contact list into the constructor
    public ContactsAdapterStatus(List<Contact> contacts) {
        mContacts = contacts;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView nameTextView;
        public ImageView messageButton;
        public ImageView shareButton;
        public ImageView whatsappButton;
        public ImageView editButton;
        public ImageView rankButton;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            // Each lookup targets an id in status_line_item, the layout inflated in
            // onCreateViewHolder; the casts assume those views are a TextView and ImageViews.
            nameTextView = (TextView) itemView.findViewById(R.id.LABEL3);
            messageButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_Copy);
            shareButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_Share);
            whatsappButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_Whatsapp);
            editButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_edit);



            // Taps on the row outside its buttons go to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            getAdapterPosition();
        }
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public ContactsAdapterStatus.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Kept in the field for the click handlers, which need it for the clipboard service,
        // starting activities, resources and session values.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.status_line_item, parent, false);

        // Return a new holder instance
        ContactsAdapterStatus.ViewHolder viewHolder = new ContactsAdapterStatus.ViewHolder(contactView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(ContactsAdapterStatus.ViewHolder viewHolder, int position) {
        // Get the data model based on position
        final Contact contact = mContacts.get(position);

        // Set item views based on your views and data model
        TextView textView = viewHolder.nameTextView;
        // The label is the source of truth for the buttons: each handler reads its text at click
        // time rather than calling getName again.
        textView.setText(contact.getName());
        ImageView messageButton = viewHolder.messageButton;
        ImageView shareButton = viewHolder.shareButton;
        ImageView rankButton = viewHolder.rankButton;
        ImageView whatsappButton = viewHolder.whatsappButton;
        final ImageView editButton = viewHolder.editButton;
        // One-element array so the anonymous listeners below can write to it; all four handlers of
        // this bind share the slot and each overwrites it before use.
        final String []nickname = {""};


        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager)
                        context.getSystemService(Context.CLIPBOARD_SERVICE);
                nickname[0] = String.valueOf(textView.getText());
                ClipData clip = ClipData.newPlainText("Nickname", nickname[0]);
                // Replaces whatever the clipboard held with the label text, under the clip label
                // Nickname.
                clipboard.setPrimaryClip(clip);
                // Three Flurry counters per copy, then a Greeting event below; the share handlers
                // follow the same pattern with their own names.
                FlurryAgent.logEvent("Trending - Copy");
                FlurryAgent.logEvent("Trending - Success");
                FlurryAgent.logEvent("Success");

                // Payload for this button's Amplitude event; the same three fields are built the
                // same way in every handler.
                JSONObject json = new JSONObject();
                try {
                    // Category is the getKey() value with every digit removed, so "bio_12"
                    // becomes "bio_"; Type keeps the raw value.
                    json.put("Type", contact.getKey()).put("oneSignalClick", String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click"))).put("Category", String.valueOf(contact.getKey()).replaceAll("\\d", ""));
                } catch (JSONException e) {
                    // A failed put is only printed; the event below is still sent with whatever
                    // fields were added before the failure.
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }

                // The Bio or Status event name is chosen by the first list element's key, not this
                // row's, so one list gives one family of names; for example a first key bio_3
                // makes every row log Bio - Copy.
                if(mContacts.get(0).getKey().contains("bio_")) {
                Amplitude.getInstance().logEvent("Bio - Copy",json);
                    Log.d("Bio", "Bio");

                } else {
                    Amplitude.getInstance().logEvent("Status - Copy",json);
                }
                Map<String, String> eventParamsgreeting = new HashMap<String, String>();
                // The Position parameter carries the getKey() value, not the adapter position.
                eventParamsgreeting.put("Position", contact.getKey());

                FlurryAgent.logEvent("Greeting", eventParamsgreeting);
                Log.d(TAG, "Text" + contact.getKey());
                // The toast shows the localized nickname_copied string followed directly by the
                // copied text, with no separator added here.
                Toast.makeText(context, context.getResources().getString(R.string.nickname_copied) + nickname[0], Toast.LENGTH_SHORT).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickname[0] = String.valueOf(textView.getText());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The shared text is the label, three newlines, then a fixed via- suffix.
                String shareBody = nickname[0] + "\n\n\n via- https://onelink.to/g7fzyx";
                shareIntent.setType("text/plain");

                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser has an empty title and offers any app that accepts plain text.
                context.startActivity(Intent.createChooser(shareIntent, ""));
                Map<String, String> eventParamsgreeting = new HashMap<String, String>();
                eventParamsgreeting.put("Position", contact.getKey());

                FlurryAgent.logEvent("Greeting", eventParamsgreeting);
                FlurryAgent.logEvent("Trending - Share");
                FlurryAgent.logEvent("Trending - Success");

                JSONObject json = new JSONObject();
                try {
                    json.put("Type", contact.getKey()).put("oneSignalClick", String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click"))).put("Category", String.valueOf(contact.getKey()).replaceAll("\\d", ""));
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                // Same first-element rule as the copy handler: Bio - Share or Status - Share.
                if(mContacts.get(0).getKey().contains("bio_")) {

                    Amplitude.getInstance().logEvent("Bio - Share",json);
                    Log.d("Bio", "Bio");

                } else {
                    Amplitude.getInstance().logEvent("Status - Share",json);
                }
                FlurryAgent.logEvent("Success");
            }
        });

        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nickname[0] = String.valueOf(textView.getText());

                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareBody = nickname[0] + "\n\n\n via- https://onelink.to/g7fzyx";
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Limits the intent to one app package; the chooser still wraps it, so if that
                // package is not installed no target is offered.
                shareIntent.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(shareIntent, ""));

                Map<String, String> eventParamsgreeting = new HashMap<String, String>();
                eventParamsgreeting.put("Position", contact.getKey());

                FlurryAgent.logEvent("Greeting", eventParamsgreeting);
                FlurryAgent.logEvent("Trending - Whatsapp");
                FlurryAgent.logEvent("Trending - Success");
                JSONObject json = new JSONObject();
                try {
                    json.put("Type", contact.getKey()).put("oneSignalClick", String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click"))).put("Category", String.valueOf(contact.getKey()).replaceAll("\\d", ""));
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                if(mContacts.get(0).getKey().contains("bio_")) {
                    Amplitude.getInstance().logEvent("Bio - Whatsapp",json);
                    Log.d("Bio", "Bio");

                } else {
                    Amplitude.getInstance().logEvent("Status - Whatsapp",json);
                }
                FlurryAgent.logEvent("Success");
            }
        });

        // Unlike the other buttons, this one performs no action itself: it logs, stores the label
        // text, and hands control to the host listener.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlurryAgent.logEvent("Trending - Edit");
                FlurryAgent.logEvent("Trending - Success");
                FlurryAgent.logEvent("Success");
                JSONObject json = new JSONObject();
                try {
                    json.put("Type", contact.getKey()).put("oneSignalClick", String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click"))).put("Category", String.valueOf(contact.getKey()).replaceAll("\\d", ""));
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                // Bio - Edit or Status - Edit, again chosen by the first element's key.
                if(mContacts.get(0).getKey().contains("bio_")) {
                    Amplitude.getInstance().logEvent("Bio - Edit",json);
                    Log.d("Bio", "Bio");

                } else {
                    Amplitude.getInstance().logEvent("Status - Edit",json);
                }

                Map<String, String> eventParamsgreeting = new HashMap<String, String>();
                eventParamsgreeting.put("Position", contact.getKey());
                FlurryAgent.logEvent("Greeting", eventParamsgreeting);
                Log.d(TAG, "Text" + contact.getKey());
                nickname[0] = String.valueOf(textView.getText());
                // Stores the label text under edit_status and the origin Status under
                // previousscreen, both saved before the hand-off below.
                CITCoreActivity.saveSessionValue(context, "edit_status", nickname[0], true);
                CITCoreActivity.saveSessionValue(context, "previousscreen", "Status", true);
                // Passes the fixed argument 4, not this row's position; setOnItemClickListener
                // must have been called before an edit tap.
                listener.onShareClick(4);
            }
        });


    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // One row per list element; an empty list shows no rows.
        return mContacts.size();
    }


}
