/*
 * A screen fragment that shows one of several in-app web pages, chosen by the session value
 * "webview", and hosts a feedback form made of toggle buttons. onCreateView inflates the layout
 * once and caches it through setV/getV, and onDestroyView detaches that cached view so it can be
 * reused. onScreenLoad logs an analytics event and wires the header back image. It then compares
 * the session value against a set of keys: a match either sets a property on WEBVIEW1 or reveals
 * webview_1, shows a progress dialog and loads a page. onClickEvent flips the selected state of
 * the feedback toggles, submits or replaces the form, and opens pages. The header tap and
 * onDeviceBack share the same back logic, which depends on the "sidepanel" session value.
 */
package com.torvalin.stylishtext;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.flurry.android.FlurryAgent;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The fields mainView, mContext and progressBar are shared between the lifecycle callbacks, the
 * load branches in onScreenLoad and the click handlers.
 */
public class Webview  extends BaseFragment {

    LottieAnimationView lottieAnimationView;
    final String TAG = this.getClass().getName();
    /**
     * Stays null until one of the onAttach overloads runs. It is later used to create the progress
     * dialogs and the submit toast, so those calls need the fragment to be attached first.
     */
    private Context mContext;
    /**
     * Holds the most recently shown loading dialog, and each load branch replaces it. The
     * WebViewClient callbacks read this field when they fire, not a captured local, so they
     * dismiss whatever dialog the field points to at that moment.
     */
    private ProgressDialog progressBar;
    /**
     * The cached root view. It is written in onCreateView and onDestroyView and read by every
     * findViewById lookup in onScreenLoad and onClickEvent.
     */
    View mainView;

    /**
     * This older Activity overload and the Context overload below both pass to _onAttach. If both
     * run, the later call simply sets mContext again.
     */
    @Override
    public void onAttach(Activity activity) {
        /*
         * Callback for the Fragment
         */
        super.onAttach(activity);
        this._onAttach(activity);
    }

    /**
     * The Context overload stores the same reference through _onAttach, so mContext is set
     * whichever overload the platform calls.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this._onAttach(context);
    }

    /**
     * The single place where mContext is assigned.
     */
    private void _onAttach(Context context) {
        mContext = context;
    }

    @Override
    public void onDestroyView() {
        // The view is read back from the cache before super runs. It is kept for the next
        // onCreateView, so it has to be detached from its old parent there. Only this view leaves
        // that parent; its siblings stay.
        mainView = this.getV();
        super.onDestroyView();
        // getV returns null when onCreateView never stored a view, so the detach step is skipped
        // in that case.
        if (mainView != null) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
    }

    /**
     * Builds the fragment's view only on the first call and returns the cached instance after
     * that. Widget state such as toggle selection and loaded pages therefore lasts across view
     * recreation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //To setup screen layout we have to return view from this method
        super.onCreateView(inflater, container, savedInstanceState);
        // The base class may already hold a view from an earlier creation, and that view is reused
        // here instead of inflating a new one.
        mainView = this.getV();
        if (mainView == null) {
            // Passing the container supplies layout params, while attachToRoot is false because
            // the fragment machinery attaches the returned view itself. The view is then stored
            // through setV so later calls find it.
            mainView = inflater.inflate(R.layout.webview, container, false);
            this.setV(mainView);
        } else {
            // An Android view can have only one parent. A reused view that still sits in its old
            // parent would throw an IllegalStateException when it is attached again, so it is
            // removed first.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (parent != null)
                parent.removeView(mainView);
        }
        return mainView;
    }

    /**
     * Runs the setup for each screen load. Each key test below reads the session value again, and
     * any branch that matches configures the page.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        // The event carries the current "webview" session value under "Source", so the analytics
        // show which page variant was opened.
        Map<String, String> articleParams = new HashMap<String, String>();
        articleParams.put("Source", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "webview"));
        FlurryAgent.logEvent("Webview - Screen Loaded", articleParams);
		//START_USER_CODE:onScreenLoad

        CITControl citControl = findControlByID("IMAGE_VIEW2");
        // The control IMAGE_VIEW2 is treated as the header back button, and its underlying Android
        // view gets a gesture listener.
        View controlView = (View) citControl.getControlAsObject();
        // A single-finger tap runs the same logic as onDeviceBack, so changes to the back
        // behaviour must be made in both places.
        controlView.setOnTouchListener(new CITGesture(getCitCoreActivity()){
            @Override
            public void singleFingerTap(View view) {
                // When "sidepanel" is "1", the flag is reset to "0" and the center panel is
                // changed, so the fragment stays on screen. Any other value leaves the screen
                // through onBack.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"sidepanel").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(),"sidepanel","0",true);
                    changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "edit", false);
                } else {
                    onBack("", false, true);
                }
                // The event is logged in both branches, after the back action has been started.
                FlurryAgent.logEvent("Webview - Header Back");
            }
        });

		// The "about" key needs no loader: it sets the VALUE property of WEBVIEW1 to a string
		// resource, and no progress dialog is shown.
		if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("about"))
        changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.VALUE, this.getResources().getString(R.string.webview_about));
        // The "terms" key shows the hidden webview_1, turns on JavaScript, shows a blocking dialog
        // and then loads the terms page. The later keys repeat this same sequence with other
        // pages.
        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("terms"))
        {
            final WebView mWebView;
            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // ProgressDialog.show displays the dialog at once. It is stored in the field so the
            // client callbacks below can dismiss it.
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            // The client must be set before loadUrl so that the first navigation and its callbacks
            // already go through it.
            mWebView.setWebViewClient(new WebViewClient() {

                // Returning true after loading the link in the same view means that taps on links
                // stay inside this WebView and do not go to an external browser.
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                // The isShowing check matters because both this callback and onPageCommitVisible
                // can fire for one page. Whichever runs first dismisses the dialog, and the second
                // finds it already hidden.
                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }
                // This callback fires when the new content first becomes visible, often before
                // onPageFinished, so the dialog can close before every resource has loaded.
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                // This overrides the deprecated error callback with an empty body, so load errors
                // produce no message from this screen.
                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                }
            });
            // Loading is asynchronous. The method returns while the dialog is still showing, and
            // the dialog is closed later by one of the client callbacks.
            mWebView.loadUrl("https://appsite.example/stylish-text-terms-of-use/");
        }
        // The "privacy" key uses the same loader as "terms" and only changes the page loaded.
        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("privacy"))
        {
            final WebView mWebView;
            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                }
            });
            mWebView.loadUrl("https://appsite.example/stylish-text-privacy-policy/");
        }

		// The "tandc" key sets the HBDATA property on WEBVIEW1 through the framework instead of
		// revealing webview_1, so no dialog or client is involved.
		if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("tandc"))
        changeObjectProperty(R.id.WEBVIEW1, ConfigTags.PROPERTY_TYPE.HBDATA, "https://appsite.example/stylish-text-terms-of-use/");
        // The "credit" key uses the same loader with the credits page.
        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("credit"))
        {
            final WebView mWebView;
            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                }
            });
            mWebView.loadUrl("https://appsite.example/stylish-text-credits/");
        }
        // The "feedback" key sets up the loader first and only then picks the page, based on a
        // second session value.
        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("feedback"))
        {
            final WebView mWebView;
            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                }
            });
            // A "premium" value of "1" selects one page. Any other value selects the contact page.
            if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"premium").equalsIgnoreCase("1"))
                mWebView.loadUrl("https://appsite.example/st-pro/");
            else
                mWebView.loadUrl("https://appsite.example/stylish-text-contact-us/");
        }

		// The "feature" key uses the same loader and loads the same contact page as the
		// non-premium feedback branch.
		if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("feature"))
        {
            final WebView mWebView;
            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            progressBar = ProgressDialog.show(mContext, "", "Loading...");
            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                }
            });
            mWebView.loadUrl("https://appsite.example/stylish-text-contact-us/");
        }

        // The "improve" key is the same as "feature" except for the dialog text.
        if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("improve"))
        {
            final WebView mWebView;
            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
            mWebView.setVisibility(View.VISIBLE);
            mWebView.getSettings().setJavaScriptEnabled(true);
            // The dialog message here is a prompt to the user instead of a loading notice, and it
            // stays on screen until the page first becomes visible.
            progressBar = ProgressDialog.show(mContext, "", "Please tell us how to improve this app");
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }
                @Override
                public void onPageCommitVisible(WebView view, String url) {
                    super.onPageCommitVisible(view, url);
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode,
                                            String description, String failingUrl) {
                }
            });
            mWebView.loadUrl("https://appsite.example/stylish-text-contact-us/");
        }

        //END_USER_CODE:onScreenLoad
    }

    /**
     * Only calls the base class.
     */
    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
		//START_USER_CODE:onViewWillAppear

		//END_USER_CODE:onViewWillAppear
    }

    /**
     * Only calls the base class.
     */
    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
		//START_USER_CODE:onViewDidAppear

		//END_USER_CODE:onViewDidAppear
    }

    /**
     * Only calls the base class.
     */
    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
		//START_USER_CODE:onViewWillDisAppear

		//END_USER_CODE:onViewWillDisAppear
    }


    /**
     * Every click first stores the input params and hides the soft keyboard, and then dispatches
     * on the control id. Ids without a case reach the default branch, which does nothing.
     */
    @Override
    public void onClickEvent(CITControl controlObject, int id, View view, ArrayList<Object> inputParam) {
        setInputParams(inputParam);

        hideSoftKeyboard(view);
        switch (id) {
    				case R.id.BUTTON1:
                            //START_USER_CODE:BUTTON1
                            if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"webview").equalsIgnoreCase("banknotfound"))
                            {
                                // BUTTON1 redirects only when the "webview" session value is
                                // "banknotfound". With any other value, a tap on it does nothing.
                                redirect("ussd2",getCitCoreActivity().getFragmentFromLayout("ussd2"),"push",true,false,false,false);
                            }
                            //END_USER_CODE:BUTTON1
				            break;
                    // Hands the link to openURL in "EXTERNAL" mode, so it is not loaded into
                    // webview_1.
                    case R.id.BUTTON2:
                            //START_USER_CODE:BUTTON2
                            openURL("https://play.google.com/store/apps/details?id=com.torvalin.agecalculator","EXTERNAL");
                            //END_USER_CODE:BUTTON2
				            break;
				// Each toggle case reads the button's selected flag and flips it. That state
				// exists only in the view, so it lasts only as long as the cached mainView.
				case R.id.BUTTON7:
                            //START_USER_CODE:BUTTON7
                            if (mainView.findViewById(R.id.BUTTON7).isSelected()) {
                                mainView.findViewById(R.id.BUTTON7).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON7).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON7
				            break;
				// Same toggle with no analytics event.
				case R.id.BUTTON8:
                            //START_USER_CODE:BUTTON8
                            if (mainView.findViewById(R.id.BUTTON8).isSelected()) {
                                mainView.findViewById(R.id.BUTTON8).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON8).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON8
				            break;
				// The event is logged only when the toggle turns on; turning it off logs nothing.
				case R.id.BUTTON9:
                            //START_USER_CODE:BUTTON9
                            if (mainView.findViewById(R.id.BUTTON9).isSelected()) {
                                mainView.findViewById(R.id.BUTTON9).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON9).setSelected(true);
                                FlurryAgent.logEvent("Webview - Feedback - Fonts");
                            }
                            //END_USER_CODE:BUTTON9
				            break;
				// Same toggle with no analytics event.
				case R.id.BUTTON10:
                            //START_USER_CODE:BUTTON10
                            if (mainView.findViewById(R.id.BUTTON10).isSelected()) {
                                mainView.findViewById(R.id.BUTTON10).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON10).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON10
				            break;
				// The event is logged only when the toggle turns on.
				case R.id.BUTTON11:
                            //START_USER_CODE:BUTTON11
                            if (mainView.findViewById(R.id.BUTTON11).isSelected()) {
                                mainView.findViewById(R.id.BUTTON11).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON11).setSelected(true);
                                FlurryAgent.logEvent("Webview - Feedback - Symbols");
                            }
                            //END_USER_CODE:BUTTON11
                            break;
                	// Same toggle with no analytics event.
                	case R.id.BUTTON12:
                            //START_USER_CODE:BUTTON12
                            if (mainView.findViewById(R.id.BUTTON12).isSelected()) {
                                mainView.findViewById(R.id.BUTTON12).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON12).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON12
                            break;
                	// Same toggle with no analytics event.
                	case R.id.BUTTON13:
                            //START_USER_CODE:BUTTON13
                            if (mainView.findViewById(R.id.BUTTON13).isSelected()) {
                                mainView.findViewById(R.id.BUTTON13).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON13).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON13
                            break;
                	// Same toggle with no analytics event.
                	case R.id.BUTTON14:
                            //START_USER_CODE:BUTTON14
                            if (mainView.findViewById(R.id.BUTTON14).isSelected()) {
                                mainView.findViewById(R.id.BUTTON14).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON14).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON14
                            break;
                	// The event is logged only when the toggle turns on.
                	case R.id.BUTTON15:
                            //START_USER_CODE:BUTTON15
                            if (mainView.findViewById(R.id.BUTTON15).isSelected()) {
                                mainView.findViewById(R.id.BUTTON15).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON15).setSelected(true);
                                FlurryAgent.logEvent("Webview - Feedback - How");
                            }
                            //END_USER_CODE:BUTTON15
                            break;
                    // Submit hides the Feature_Request container, shows a long toast from a string
                    // resource and logs an event. This handler does not read the toggles' selected
                    // states.
                    case R.id.BUTTON16:
                            //START_USER_CODE:BUTTON16
                            mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
                            // This uses mContext, so the fragment must still be attached when the
                            // button is tapped.
                            Toast.makeText(mContext,mContext.getResources().getString(R.string.feedback_submit),Toast.LENGTH_LONG).show();
                            FlurryAgent.logEvent("Webview - Feedback - Submit");
                            //END_USER_CODE:BUTTON16
                            break;
                    // The event is logged only when the toggle turns on.
                    case R.id.BUTTON18:
                            //START_USER_CODE:BUTTON18
                            if (mainView.findViewById(R.id.BUTTON18).isSelected()) {
                                mainView.findViewById(R.id.BUTTON18).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON18).setSelected(true);
                                FlurryAgent.logEvent("Webview - Feedback - Not Working");
                            }
                            //END_USER_CODE:BUTTON18
                            break;
                    // This hides the form and then loads a page into webview_1 using the same
                    // loader sequence as the screen-load branches.
                    case R.id.BUTTON19:
                            //START_USER_CODE:BUTTON19
                            mainView.findViewById(R.id.Feature_Request).setVisibility(View.GONE);
                            // A local declared in a switch case is in scope for the rest of the
                            // switch block, so another case cannot declare mWebView again without
                            // a compile error.
                            final WebView mWebView;
                            mWebView = (WebView) mainView.findViewById(R.id.webview_1);
                            mWebView.setVisibility(View.VISIBLE);
                            mWebView.getSettings().setJavaScriptEnabled(true);
                            // This replaces the field, so a dialog still showing from a
                            // screen-load branch is no longer referenced by it.
                            progressBar = ProgressDialog.show(mContext, "", "Loading...");
                            mWebView.setWebViewClient(new WebViewClient() {

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    view.loadUrl(url);
                                    return true;
                                }

                                @Override
                                public void onPageFinished(WebView view, String url) {
                                    if (progressBar.isShowing()) {
                                        progressBar.dismiss();
                                    }
                                }

                                @Override
                                public void onPageCommitVisible(WebView view, String url) {
                                    super.onPageCommitVisible(view, url);
                                    if (progressBar.isShowing()) {
                                        progressBar.dismiss();
                                    }
                                }

                                @Override
                                public void onReceivedError(WebView view, int errorCode,
                                                            String description, String failingUrl) {
                                }
                            });
                            mWebView.loadUrl("https://appsite.example/nickname-contact-us/");
                            // The event is logged as soon as loading starts, not when the page
                            // finishes.
                            FlurryAgent.logEvent("Webview - Feedback - Other");
                            //END_USER_CODE:BUTTON19
                            break;
                    // Same toggle with no analytics event.
                    case R.id.BUTTON20:
                            //START_USER_CODE:BUTTON20
                            if (mainView.findViewById(R.id.BUTTON20).isSelected()) {
                                mainView.findViewById(R.id.BUTTON20).setSelected(false);
                            } else {
                                mainView.findViewById(R.id.BUTTON20).setSelected(true);
                            }
                            //END_USER_CODE:BUTTON20
                            break;
					//START_USER_CODE:OTHER_BUTTON
					//END_USER_CODE:OTHER_BUTTON
			default:
				//START_USER_CODE:DEFAULT_CLICK
				//END_USER_CODE:DEFAULT_CLICK
				break;
        }
    }

    /**
     * Handles a control's load event by looking the control up by name and dispatching on its id.
     */
    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(controlName, controlId, inputParams);
        CITControl citControl = findControlByID(controlName);
        View controlView = (View) citControl.getControlAsObject();
        // Hidden controls return before setInputParams, so their input params are never stored and
        // no case runs for them.
        if (controlView.getVisibility() != View.VISIBLE)
            return;
        setInputParams(inputParams);
        switch (controlId) {
            // The only handled id passes control to handleMainViewLoadevent, which has an empty
            // body.
            case R.id.MAIN_VIEW_webview: handleMainViewLoadevent();
                //START_USER_CODE:MAIN_VIEW_webview_Cases
                //END_USER_CODE:MAIN_VIEW_webview_Cases
                break;


            //START_USER_CODE:LOAD_EVENT_CASES
            //END_USER_CODE:LOAD_EVENT_CASES
        }
    }

	/**
	 * Hook for the main view's load event; its body is empty.
	 */
	public void handleMainViewLoadevent() {
        //START_USER_CODE:MAIN_VIEW_webview
        //END_USER_CODE:MAIN_VIEW_webview
	}

    /**
     * Uses the same back logic as the header image tap: the sidepanel flag is either reset with a
     * center-panel change or onBack is called. It then logs its own event and always returns true.
     */
    @Override
    public boolean onDeviceBack() {

        //START_USER_CODE:onDeviceBack
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"sidepanel").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(),"sidepanel","0",true);
                    changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "edit", false);
                } else {
                    onBack("", false, true);
                }
                FlurryAgent.logEvent("Webview - Device Back");
        //END_USER_CODE:onDeviceBack
        return true;
    }




	/**
	 * Performs a case-insensitive name check. Only "MAIN_VIEW_webview" returns true, which matches
	 * the single case handled in onLoad.
	 */
	@Override
    public boolean isControlLoadEventConfigured(String controlName) {
    	/*
         * Returns true if load event is configure and false if does not
         */
        if ("MAIN_VIEW_webview".equalsIgnoreCase(controlName)) {
			//START_USER_CODE:isControlLoadEventConfigured_Cases
			return true;
				//END_USER_CODE:isControlLoadEventConfigured_Cases
        }
        // Any other name, including one that onLoad might receive, is reported as having no load
        // event configured.
        return false;
    }

}
