/*
 * Binds a list of Contact items to RecyclerView rows that show a name and buttons to copy the
 * text, share it through the system chooser, or share it to a single app package. Each action
 * reads the row's displayed text and logs Flurry and Amplitude events keyed by the contact's key.
 * The two share actions also increment a "share" tag in OneSignal. The row layout is chosen from
 * the first contact's key. The Context used by the click handlers is captured in
 * onCreateViewHolder, which RecyclerView calls before binding a new holder.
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
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// Create the basic adapter extending from RecyclerView.Adapter
// Note that we specify the custom ViewHolder which gives us access to our views
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.ViewHolder> {

    private static final String TAG = "ContactsAdapter";
    /**
     * Captured from the parent in onCreateViewHolder and used by every click handler for the
     * clipboard, toasts, starting activities and reading session values.
     */
    private Context context;
    /**
     * Reads all OneSignal tags asynchronously and writes "share" back as one more than its current
     * value. A missing or non-numeric tag counts as 0 through optInt, so the first share sends
     * "1".
     */
    private void updateShareCount() {
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(JSONObject tags) {
                try {
                    int curShareCount = tags.optInt("share", 0);
                    OneSignal.sendTag("share", String.valueOf(curShareCount+1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Callback contract for row taps and share taps; an implementation is stored through
     * setOnItemClickListener.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onShareClick(int position);
    }

    // Store a member variable for the contacts
    private List<Contact> mContacts;
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    // Pass in the contact array into the constructor
    public ContactsAdapter(List<Contact> contacts) {
        // The list is kept by reference, so changes to it show up once the adapter is notified.
        mContacts = contacts;

    }
    // Define the view holder
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // Your holder should contain a member variable
        // for any view that will be set as you render a row
        public TextView nameTextView;
        public ImageView messageButton;
        public ImageView shareButton;
        public ImageView whatsappButton;
        public ImageView rankButton;

        // Constructor
        public ViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder so that binding can reuse them. These ids need
            // to resolve in each of the three row layouts that onCreateViewHolder can inflate.
            nameTextView = (TextView) itemView.findViewById(R.id.LABEL3);
            messageButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_Copy);
            shareButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_Share);
            whatsappButton = (ImageView) itemView.findViewById(R.id.IMAGE_VIEW_Whatsapp);

            // The whole row is made clickable and routed to onClick below.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();

        }
    }

    @Override
    public ContactsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is also stored in the field for the click handlers installed in
        // onBindViewHolder.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        this.context = context;

        // Inflate the custom layout
        View contactView = null;

        // The row layout for every holder is picked from the first contact's getKey() value,
        // ignoring case and viewType: "home", then "stylish0", else the default layout. An empty
        // list never reaches here because the item count is 0.
        if (mContacts.get(0).getKey().equalsIgnoreCase("home")) {
            contactView = inflater.inflate(R.layout.trending_line_item_home, parent, false);
            Log.d("Art", "Stylish");
        } else if (mContacts.get(0).getKey().equalsIgnoreCase("stylish0")) {
            contactView = inflater.inflate(R.layout.trending_line_item_stylish_art, parent, false);
            Log.d("Art", "Stylish2");
        } else {
            contactView =inflater.inflate(R.layout.trending_line_item, parent, false);
            Log.d("Art", "Stylish1");
        }
        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    /**
     * Sets the name and installs three new click listeners on every bind, so a recycled holder
     * always acts on the contact it was last bound to.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        // Get the data model based on position
        final Contact contact = mContacts.get(i);

        // Set item views based on your views and data model
        final TextView textView = viewHolder.nameTextView;
        textView.setText(contact.getName());

        ImageView messageButton = viewHolder.messageButton;
        ImageView shareButton = viewHolder.shareButton;
        ImageView rankButton = viewHolder.rankButton;
        ImageView whatsappButton = viewHolder.whatsappButton;


        // A one-element array gives the anonymous listeners a writable slot they share. Each
        // listener refills it from the TextView at click time, so the copied or shared text is
        // whatever the row shows when tapped.
        final String[] text = new String[1];
        messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Puts the row's current text on the clipboard as a plain-text clip labelled
                // "Nickname", replacing whatever was there.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                text[0] = String.valueOf(textView.getText());
                clipboard.setPrimaryClip(ClipData.newPlainText("Nickname", text[0]));
                FlurryAgent.logEvent("Trending - Copy");
                FlurryAgent.logEvent("Trending - Success");
                FlurryAgent.logEvent("Success");
                JSONObject json = new JSONObject();
                // Category is the key with every digit removed; a key of "stylish0", for example,
                // gives "stylish". A null session value is logged as the text "null".
                try {
                    //Nested JSONObject
                    json.put("Type",contact.getKey())

                            .put("oneSignalClick",String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click")))
                            .put("Category",(String.valueOf(contact.getKey())).replaceAll("\\d",""));


                } catch (JSONException e) {
                    // On a JSON error the trace is printed, and the partly filled object is still
                    // logged below.
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Greeting - Copy", json);
                Map<String, String> Category = new HashMap<>();
                // Flurry receives only the raw key, under "Position".
                Category.put("Position", contact.getKey());

                FlurryAgent.logEvent("Greeting",Category);
                Log.d(TAG, "Text"+contact.getKey());
                // The toast shows the localized prefix followed by the copied text.
                Toast.makeText(context,context.getResources().getString(R.string.nickname_copied)+text[0], Toast.LENGTH_SHORT).show();
            }
        });

        // Sends the row text plus a fixed trailing line through the system chooser. It then logs
        // the same Flurry and Amplitude data as the copy action and bumps the share count.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text[0] = String.valueOf(textView.getText());
                Intent Shareintent = new Intent(Intent.ACTION_SEND);
                String shareBody = text[0] + "\n" + "\n" + "\n" + "via- https://share.example/app";
                Shareintent.setType("text/plain");
                Shareintent.putExtra(Intent.EXTRA_TEXT, shareBody);
                context.startActivity(Intent.createChooser(Shareintent, ""));
                Map<String, String> Category = new HashMap<>();
                Category.put("Position", contact.getKey());

                FlurryAgent.logEvent("Greeting",Category);


                FlurryAgent.logEvent("Trending - Share");
                FlurryAgent.logEvent("Trending - Success");

                JSONObject json = new JSONObject();

                try {
                    //Nested JSONObject
                    json.put("Type", contact.getKey())
                          .put("oneSignalClick",String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click")))

                            .put("Category",(String.valueOf(contact.getKey())).replaceAll("\\d",""));
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Greeting - Share", json);
                // Only the two share actions increment the OneSignal counter; copying does not.
                updateShareCount();
                FlurryAgent.logEvent("Success");


            }
        });

        // Same as the share action, except the intent is limited to one app package before the
        // chooser is built, so the events are logged under the "Whatsapp" names.
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text[0] = String.valueOf(textView.getText());
                Intent Shareintent = new Intent(Intent.ACTION_SEND);
                String shareBody = text[0] + "\n" + "\n" + "\n" + "via- https://share.example/app";
                Shareintent.setType("text/plain");
                Shareintent.putExtra(Intent.EXTRA_TEXT, shareBody);

                Shareintent.setPackage("com.whatsapp");
                context.startActivity(Intent.createChooser(Shareintent, ""));
                Map<String, String> Category = new HashMap<>();
                Category.put("Position", contact.getKey());

                FlurryAgent.logEvent("Greeting",Category);

                FlurryAgent.logEvent("Trending - Whatsapp");
                FlurryAgent.logEvent("Trending - Success");
                JSONObject json = new JSONObject();
                try {
                    //Nested JSONObject
                    json.put("Type", contact.getKey())
                            .put("oneSignalClick",String.valueOf(CITCoreActivity.getSessionValue(context,"onesignal_click")))

                            .put("Category",(String.valueOf(contact.getKey()).replaceAll("\\d","")));
                } catch (JSONException e) {
                    System.err.println("Invalid JSON");
                    e.printStackTrace();
                }
                Amplitude.getInstance().logEvent("Greeting - Whatsapp", json);
                updateShareCount();
                FlurryAgent.logEvent("Success");

            }
        });
    }

    // Return the total count of items
    @Override
    public int getItemCount() {
        // The count comes straight from the list passed to the constructor.
        return mContacts.size();
    }
}
