/*
 * Collects the app's shared keys and settings as interface fields, which Java makes implicitly
 * public, static and final, so any class can read them by name or by implementing the interface.
 * Keys prefixed SES_ name session values; Bio, for example, reads SES_LANGUAGE, SES_STATUS_TITLE
 * and SES_STATUS_CATEGORY through getStringValueFromType with the SESSION source type. Keys
 * prefixed DS_KEY_ are further name strings, the web-service addresses and token path sit beside
 * them, and several switches are stored as "YES"/"NO" text rather than booleans. The String fields
 * are compile-time constants, so other classes inline their values and must be recompiled after
 * one changes.
 */
package com.torvalin.stylishtext;

import com.configureit.apicall.utils.IApiConstants;

/**
 * The interface declares no methods; implementing it only brings these names into scope without
 * the AppConstants prefix.
 */
public interface AppConstants {

    /**
     * Android AdMob API key used for populating advertising banner on the screens.
     */
    String ADMOB_API_KEY = "ca-app-pub-3940256099942544/6300978111";

    /**
     * The redirect URL below repeats the same client id segment, so the two values must be changed
     * together.
     */
    String GOOGLE_PLUS_CLIENT_ID = "YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com";

    /**
     * Custom-scheme form of the client id: its domain is reversed into a scheme prefix, followed
     * by ":/oauthredirect" with a single slash after the colon.
     */
    String GOOGLE_PLUS_REDIRECT_URL = "com.googleusercontent.apps.YOUR_GOOGLE_CLIENT_ID:/oauthredirect";


    /**
     * DS_KEY_ values are case-sensitive text, so "Language", "language" and "vLanguage" are three
     * different keys wherever they are matched exactly.
     */
    String DS_KEY_VAMC = "vAMC";

    String DS_KEY_ID = "id";

    /**
     * DS_KEY_BRANCH and SES_BRANCH both hold "branch" but are separate constants, so editing one
     * leaves the other unchanged.
     */
    String DS_KEY_BRANCH = "branch";
    String DS_KEY_BANK = "bank";
    String DS_KEY_CITY = "city";
    String DS_KEY_STATE = "state";
    String DS_KEY_DATE = "date";
    String DS_KEY_A = "a";
    String DS_KEY_T = "t";
    String DS_KEY_P = "p";
    String DS_KEY_R = "r";

    String DS_KEY_BANK_NAME = "Bank_Name";
    String DS_KEY_LANGUAGE = "Language";
    /**
     * Differs from DS_KEY_DATE ("date") only by letter case; the _1 suffix exists only to keep the
     * two constant names apart.
     */
    String DS_KEY_DATE_1 = "Date";
    String DS_KEY_TITLE = "Title";
    String DS_KEY_CATEGORY = "Category";
    String DS_KEY_VLANGUAGE = "vLanguage";
    /**
     * Same text as SES_LANGUAGE, kept as an independent constant.
     */
    String DS_KEY_LANGUAGE_1 = "language";

    String DS_KEY_SET = "set";
    /**
     * DS_KEY_QUESTION_NO and SES_QUESTION_NO share "question_no", and DS_KEY_SET and SES_SET share
     * "set"; each pair stays separate, so a change to one constant does not carry over to its
     * twin.
     */
    String DS_KEY_QUESTION_NO = "question_no";

    /*Session*/

    String SES_FIRSTRUN = "firstrun";
    /**
     * Bio reads the value stored under this key and splices it into every row key it builds,
     * between the category and the row index.
     */
    String SES_LANGUAGE = "language";
    String SES_CATEGORY = "category";
    /**
     * Bio shows the value stored under this key as its screen title.
     */
    String SES_STATUS_TITLE = "status_title";
    /**
     * Bio uses the value stored here as the name of a string-array resource and as part of each
     * row key. It also compares it, ignoring case, with "girl_bio" and "boy_bio" to choose the
     * header image.
     */
    String SES_STATUS_CATEGORY = "status_category";
    /**
     * Six hex digits with no leading "#"; LOADING_TEXT_COLOR holds the same text but is a separate
     * constant.
     */
    String ACTIVITY_COLOR = "3498db";

    String SES_INSTALL_DATE = "install_date";

    //Token Service related calls
    String WS_CREATE_TOKEN = "WS/create_token";

    /**
     * The token path above has no leading slash, and BASE_URL ends in one, so joining them gives
     * the same shape as the URL_ constants below. This switch and the two after it are strings,
     * not booleans, so readers must compare text.
     */
    String CHECKSUM_AUTHENTICATION = "YES";
    String TOKEN_AUTHENTICATION = "YES";
    /**
     * Unlike the two switches above, this one is "NO".
     */
    String DATA_ENCRIPTION = "NO";



    String LOADING_TEXT_COLOR = "3498db";
    /**
     * Loading message paired with LOADING_TEXT_COLOR and MY_LOADING_TYPE.
     */
    String MY_LOADING_TEXT = "Please wait...";

    /**
     * The only field here that is not a String; its enum type comes from the API call library's
     * IApiConstants, which is why this interface imports that library.
     */
    IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.PROGRESS_HUD;

    /*Base URL*/
    String BASE_URL = "https://service.example/balancecheck/";

    //WEBSERVICE CALL
    String URL_GET_BRANCH_DETAILS = "https://service.example/balancecheck/WS/get_branch_details";
    /**
     * These addresses spell out the full URL instead of building on BASE_URL, so changing BASE_URL
     * alone does not move these three calls.
     */
    String URL_GET_BRANCH_LIST = "https://service.example/balancecheck/WS/get_branch_list";
    String URL_GET_CITY_LIST = "https://service.example/balancecheck/WS/get_city_list";

    /*SESSION*/

    String SES_NEXTBUTTON = "nextbutton";
    String SES_USERNAME = "username";
    String SES_HOMETILE = "hometile";
    String SES_BANKNAME = "bankname";
    String SES_BRANCH = "branch";
    String SES_BRANCHSTATE = "branchstate";
    String SES_BRANCHURL = "branchurl";
    String SES_BANKURL = "bankurl";
    String SES_BANKSTATEMENTNUM = "bankstatementnum";
    String SES_BANKBALANCENUM = "bankbalancenum";
    String SES_BANKATMNUM = "bankatmnum";
    String SES_BANKCARENUM = "bankcarenum";
    String SES_ATM = "atm";
    String SES_PERMISSION = "permission";
    String SES_USSDSETUP = "ussdsetup";
    String SES_BANKSHARE = "bankshare";
    /**
     * The numbered share keys 1 to 5 are plain independent keys, not derived from SES_BANKSHARE at
     * run time.
     */
    String SES_BANKSHARE1 = "bankshare1";
    String SES_BANKSHARE2 = "bankshare2";
    String SES_BANKSHARE3 = "bankshare3";
    String SES_BANKSHARE4 = "bankshare4";
    String SES_BANKSHARE5 = "bankshare5";
    String SES_USERDESIGNATION = "userdesignation";
    String SES_SIDEPANEL = "sidepanel";
    String SES_SHARINGDONE = "sharingdone";
    String SES_AD_COOLDOWN = "ad_cooldown";
    String SES_OFFERWALL = "offerwall";
    /**
     * The constant name uses mixed case, but the stored key is all lower case.
     */
    String SES_BankDetailsAd = "bankdetailsad";
    String SES_HOMEAD = "homead";
    String SES_RATINGPROMPT = "ratingprompt";
    String SES_RECENTSEARCH = "recentsearch";
    String SES_LASTBANKNAME = "lastbankname";
    String SES_LASTBANKLOGO = "lastbanklogo";
    String SES_BANKLOGO = "banklogo";
    String SES_BRANCHLOGO = "branchlogo";
    String SES_NEWUSER = "newuser";
    String SES_MISSEDCALLNEWUSER = "missedcallnewuser";
    String SES_MISSEDCALLPOPUP = "missedcallpopup";
    String SES_DB = "db";
    String SES_FRIENDNAME = "friendname";
    String SES_YOURNAME = "yourname";
    String SES_NOCAMS = "nocams";
    String SES_WEBVIEW = "webview";
    String SES_WEBVIEWCATEGORY = "webviewcategory";
    String SES_CREATE_ANOTHER = "createanother";
    String SES_CREATE_NEW_NOTE = "create_new_note";
    String SES_TEXT_CREATED = "text_created";
    String SES_ANOTHER_QUIZ = "another_quiz";
    String SES_QUESTION_NO = "question_no";
    String SES_SAVED = "saved";
    String SES_TWELVE = "twelve";
    String SES_MARKS = "marks";
    String SES_SET = "set";
    String SES_Question_Language = "question_language";

    String SES_AADHARFORM = "aadharform";
    String SES_ACCOUNTFORM = "accountform";
    String SES_ADDRESSFORM = "addressform";
    String SES_AGECALCULATOR = "agecalculator";
    String SES_AGESHARE = "ageshare";
    String SES_ALLFUNDAMC = "allfundamc";
    String SES_AMOUNTFORM = "amountform";
    String SES_APPRATING = "apprating";
    String SES_BDAYSHARE = "bdayshare";
    String SES_BRANCHBANK = "branchbank";
    String SES_BRANCHBRANCH = "branchbranch";
    String SES_COBFORM = "cobform";
    String SES_DOBFORM = "dobform";
    String SES_EMAILFORM = "emailform";
    String SES_FATHERFORM = "fatherform";
    String SES_FORMAMC = "formamc";
    String SES_FORMFUND = "formfund";
    String SES_FORMSCODE = "formscode";
    String SES_FORMTYPE = "formtype";
    String SES_FORMURL = "formurl";
    String SES_FUND = "fund";
    String SES_FUNDFORM = "fundform";
    String SES_FUNDFORM1 = "fundform1";
    /**
     * Each SES_FUNDFORMn key pairs with an SES_FUNDFORMnPERCENT key, for n from 1 to 3.
     */
    String SES_FUNDFORM1PERCENT = "fundform1percent";
    String SES_FUNDFORM2 = "fundform2";
    String SES_FUNDFORM2PERCENT = "fundform2percent";
    String SES_FUNDFORM3 = "fundform3";
    String SES_FUNDFORM3PERCENT = "fundform3percent";
    String SES_GRIDICON = "gridicon";
    String SES_IFSCFORM = "ifscform";
    String SES_INCOMEFORM = "incomeform";
    /**
     * Holds "language1", distinct from the "language" used by SES_LANGUAGE.
     */
    String SES_LANGUAGE1 = "language1";
    String SES_LOGINPARAM = "loginparam";
    String SES_MOBILEFORM = "mobileform";
    String SES_MODEFORM = "modeform";
    String SES_NAME = "name";
    String SES_NATIVESHOWN = "nativeshown";
    String SES_NICK = "nick";
    String SES_NOMDOBFORM = "nomdobform";
    String SES_NOMNAMEFORM = "nomnameform";
    String SES_NOMRELATIONSHIPFORM = "nomrelationshipform";
    String SES_OCCUPATIONFORM = "occupationform";
    String SES_PANFORM = "panform";
    String SES_PANFORM1 = "panform1";
    String SES_PEPFORM = "pepform";
    String SES_PLANFORM = "planform";
    String SES_PREVIOUSSCREEN = "previousscreen";
    String SES_RATINGDUMMY = "ratingdummy";
    String SES_REGISTERPARAM = "registerparam";
    String SES_RTO = "rto";
    String SES_RTO1 = "rto1";
    String SES_RTO2 = "rto2";
    String SES_SBIAC = "sbiac";
    String SES_SBIREG = "sbireg";
    String SES_SBISMS = "sbisms";
    String SES_SCTYPE = "sctype";
    String SES_STATSHARE = "statshare";
    String SES_VIEWWILLDISAPPEAR = "viewwilldisappear";

    String SES_PREMIUM_SUB = "premium_sub";
    String SES_PREMIUM_INAPP = "premium_inapp";
    /**
     * Three separate keys; nothing in this interface links "premium" to "premium_sub" or
     * "premium_inapp".
     */
    String SES_PREMIUM = "premium";


    /*Google Analytics*/
    String GOOGLE_ANALYTICS_ENABLE = "YES";
    /**
     * The enable switch above is the string "YES", not a boolean.
     */
    String GOOGLE_ANALYTICS_TRACKINGID = "YOUR_GA_TRACKING_ID";
    String GOOGLE_ANALYTICS_TRACKING_NAME = "Bank Balance";

    String SES_BRANCHSAVEDSTATE = "branchsavedstate";
    String SES_BRANCHINPUT = "branchinput";
    String SES_BRANCHHOVER = "branchhover";
    String SES_CITYHOVER = "cityhover";
    String SES_BRANCHCITY = "branchcity";
    String SES_STATEHOVER = "statehover";
    String SES_BALANCERESULT = "balanceresult";
    String SES_BALANCEHOVER = "balancehover";
    String SES_HOMEADSCREEN = "homeadscreen";
    String SES_BANKDETAILSADCLICK = "bankdetailsadclick";
    String SES_BANKSELECTION = "bankselection";
    String SES_BANKSELECTIONAD = "bankselectionad";
    String SES_BANKSELECTIONAD2 = "bankselectionad2";
    String SES_BANKSELECTIONAD3 = "bankselectionad3";
    String SES_BANKSELECTIONEXIT = "bankselectionexit";
    String SES_BANKSELECTIONADCLICK = "bankselectionadclick";
    String SES_HOLIDAYSTATE = "holidaystate";
    String SES_RESULTACCOUNT = "resultaccount";
    String SES_RESULTBALANCE = "resultbalance";
    String SES_RESULTBANK = "resultbank";
    String SES_RESULTLOGO = "resultlogo";
    String SES_RESULTLASTCHECKED = "resultlastchecked";
    String SES_RESULTFEEDBACK = "resultfeedback";
    String SES_NEWUSERAD = "newuserad";
    String SES_MISSEDHOLIDAYHOVER = "missedholidayhover";
    String SES_MISSEDSTATEMENTHOVER = "missedstatementhover";
    String SES_MISSEDBALANCEHOVER = "missedbalancehover";
    String SES_MISSEDBALANCE = "missedbalance";
    String SES_BRANCHADDRESS = "branchaddress";
    String SES_BRANCHIFSC = "branchifsc";
    String SES_IFSCHOVER = "ifschover";
    String SES_BANKHOLIDAYDATE = "bankholidaydate";
    String SES_BANKHOLIDAYLANGUAGE = "bankholidaylanguage";
    /**
     * The holiday language keys are kept separate; the trailing 1 only distinguishes the second
     * key.
     */
    String SES_BANKHOLIDAYLANGUAGE1 = "bankholidaylanguage1";


    String SES_BRANCHCOMMA = "branchcomma";

    String SES_DAY = "day";
    String SES_MONTH = "month";
    String SES_YEAR = "year";
    String SES_RDTENURE = "rdtenure";
    String SES_RDMONTH = "rdmonth";
    String SES_RDYEAR = "rdyear";
    String SES_TIMESGROWTH1 = "timesgrowth1";
    String SES_TIMESGROWTH2 = "timesgrowth2";
    String SES_PREVENT_LOCK_SCREEN_PERMISSION = "prevent_lock_screen_permission";
    String SES_BANKBRANCHHOVER = "bankbranchhover";

    String SES_SHARE_SOURCE = "share_source";
    String SES_PAYWALL_PLAN = "paywall_plan";

    String SES_IAP = "iap";

    String SES_PAYWALL_SOURCE = "paywall_source";

    String SES_PREMIUM_CURRENCY = "premium_currency";

    String SES_COPYNATIVESHOWN = "copynativeshown";
    String SES_EDIT_STATUS = "edit_status";

    /**
     * The stored key is "editadshown", which is not a lower-case copy of the constant name, so
     * data saved under it is found only under that exact text.
     */
    String SES_EDITNATIVESHOWN = "editadshown";
    String SES_MOOD_THEME = "mood_theme";
    String SES_AD_STATUS = "ad_status";
    String SES_ADVIEW = "adview";
    String SES_EDIT_AD_STATUS = "edit_ad_status";
    String SES_BANNER_AD_STATUS = "banner_ad_status";
    String SES_ENTRYAD = "entryad";
    String SES_ENTRYNATIVE = "entrynative";
    String SES_EXITAD = "exitad";

    String SES_PREMIUM_MONTHLY_PRICE = "premium_monthly_price";
    /**
     * Each price key has its own _MICROS partner key. The yearly price also has a second micros
     * key ending in 2.
     */
    String SES_PREMIUM_MONTHLY_PRICE_MICROS = "premium_monthly_price_micros";

    String SES_PREMIUM_YEARLY_PRICE = "premium_yearly_price";
    String SES_PREMIUM_YEARLY_PRICE_MICROS = "premium_yearly_price_micros";

    String SES_PREMIUM_YEARLY_PRICE_MICROS2 = "premium_yearly_price_micros2";

    String SES_PREMIUM_LIFETIME_PRICE = "premium_lifetime_price";
    String SES_PREMIUM_LIFETIME_PRICE_MICROS = "premium_lifetime_price_micros";

    String SES_PREMIUM_LIFETIME_PRICE_OFFER = "premium_lifetime_price_offer";
    /**
     * The lifetime offer price uses its own pair of keys, separate from the regular lifetime price
     * keys.
     */
    String SES_PREMIUM_LIFETIME_PRICE_MICROS_OFFER = "premium_lifetime_price_micros_offer";

    String SES_TRIAL_ELIGIBLE = "trial_eligible";

    String SES_INTERSTITIAL = "interstitial";
    String SES_INTERSTITIAL_LOADED = "interstitial_loaded";

    String SES_INAPP_LIFETIME_EXPERIMENT = "inapp_lifetime_experiment";

    String SES_NOTIFICATION_CLICK = "notification_click";
    String SES_NOTIFICATION_NUMBER = "notification_number";
    String SES_MOPUB_INIT = "mopub_init";
    String SES_EXPAND = "expand";

    String SES_ONESIGNAL_SCREEN = "onesignal_screen";
    String SES_ONESIGNAL_CLICK = "onesignal_click";
    String SES_AMPLITUDE = "amplitude";
    String SES_LANGUAGE_CHANGED = "language_changed";
}
