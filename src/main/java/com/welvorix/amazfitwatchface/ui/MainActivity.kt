/*
 * Hosts the app's navigation and, on creation, wires remote config, per-flavor toolbar styling,
 * first-run device choice dialogs, storage permission and folder access, donation and review
 * prompts, billing and ads. For non-Huawei flavors, control runs from the permission check in
 * onCreate to onRequestPermissionsResult (request code 100), then ensureStorageAccess, then the
 * folder picker result (request code 200) in onActivityResult, and finally
 * showDeviceSelectionDialogs. Huawei flavors skip to that last step directly. Shared state lives
 * in PrefHelper keys: filter, sort, language and search values written through the menu dialogs
 * and cleared in onDestroy, the RATING_COUNT launch counter, and the pro flag that billing updates
 * through updateProState.
 */
package com.welvorix.amazfitwatchface.ui

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.text.TextUtils
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.findNavController
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.textfield.TextInputEditText
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.welvorix.amazfitwatchface.huawgt.BuildConfig
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment
import com.welvorix.amazfitwatchface.ui.home.HomeFragment
import billing.purchase.BillingRepository
import app.common.ActionDelegateListener
import app.common.AppOpenAdCompleteHandler
import app.common.AppOpenAdManager
import app.common.ClearSelectionListener as BipRadioClickListener
import app.common.BipSelectListener as BipUuProRadioClickListener
import app.common.CallbackDismissListener
import app.common.ConfirmCompatible42mmListener
import app.common.ConfirmDeviceListener
import app.common.DeviceNumberConfirmListener
import app.common.DismissDialogListener
import app.common.DonationDismissListener as DonationDontAskListener
import app.common.DonationCanceledListener as DonationNoThanksListener
import app.common.CancelAndExitListener as ExitClickListener
import app.common.SelectGtr2Listener as Gtr2RadioClickListener
import app.common.SelectGtr2eListener as Gtr2eRadioClickListener
import app.common.MarkCompatibleListener as Gtr42mmClickListener
import app.common.CompatibleConfirmListener as GtrSizeConfirmClickListener
import app.common.HealthInstalledCheckListener
import app.common.SelectCompatible46mmListener as Huawei42mmClickListener
import app.common.SelectCompatible42mmListener as Huawei46mmClickListener
import app.common.HuawgtWatchConfirmListener
import app.common.InterstitialAdManager
import app.common.HuaweiLocationConfirmListener as LocationChangeOkListener
import app.common.OkClickListener
import app.common.DialogCallbackListener as PermissionExplainOkListener
import app.common.RewardedAdManager
import app.common.SelectTrexListener
import app.common.DeviceWfConfirmListener as TrexConfirmClickListener
import app.common.SelectTrexProListener as TrexRadioClickListener
import app.common.YoutubeFallbackLauncher
import app.common.DialogHelper.CompatibilityListener as GtrSizeListener
import app.common.showHealthModDialog as receiveHealthMod
import com.watchfaces.app.main.AnalogFilterCheckedListener
import app.purchase.AnalogFilterToggleListener
import app.purchase.CaloriesFilterToggleListener
import app.purchase.CompatibleFilterListener
import app.purchase.DateFilterToggleListener
import com.watchfaces.app.main.DigitalFilterCheckedListener
import app.purchase.DigitalFilterToggleListener
import app.purchase.DistanceFilterToggleListener
import app.purchase.DonationAcceptedListener
import app.common.DialogDismissListener as FilterCancelClickListener
import com.watchfaces.app.main.FilterOkClickListener
import app.common.DialogDismissListener as HuaweiSearchCancelClickListener
import com.watchfaces.app.main.HuaweiSearchOkClickListener
import app.purchase.LanguageSelectionListener
import app.purchase.PulseFilterToggleListener
import com.watchfaces.app.main.RemoteConfigCompleteListener
import app.purchase.RemoteConfigFetchSettings
import app.purchase.RequestPermissionsTask
import app.purchase.ReviewRequestListener
import app.purchase.SecondsFilterToggleListener
import com.watchfaces.app.main.SortCancelListener
import app.purchase.SortOptionClickListener
import app.purchase.SortSelectionListener
import app.purchase.StepsFilterToggleListener
import app.base.trackEvent
import app.base.trackUserProperty
import com.welvorix.amazfitwatchface.extensions.makeLink
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.prefs.PrefHelper

/**
 * The activity reads and writes most of its state through PrefHelper rather than fields, so values
 * survive between launches unless onDestroy removes them.
 */
class MainActivity : AppCompatActivity() {

    /**
     * Kept so updateProState can change item 3 after billing reports; it is null until
     * onCreateOptionsMenu runs, and updates arriving earlier only reach the stored pro flag.
     */
    private var menu: Menu? = null

    /**
     * Assigned early in onCreate; later used only to open the favorites screen from the menu.
     */
    lateinit var navController: NavController

    /**
     * Assigned in onCreate after the dialog and prompt setup; onDestroy and onClickGetProVersion
     * dereference it, so both rely on onCreate having reached that assignment.
     */
    lateinit var billingClientWrapper: BillingRepository

    /**
     * Created on first use, so launches that never log an event or set a property do not fetch the
     * instance here.
     */
    val analytics: FirebaseAnalytics by lazy {
        FirebaseAnalytics.getInstance(this)
    }

    // SCOPE STORAGE
    private var hasPersistedUri = false
    /**
     * Document id for the Android/data folder on the primary external volume; used both to build
     * the default tree URI and as the picker's initial location.
     */
    private val androidDataDocId = "primary:Android/data"
    /**
     * Starts as the tree URI for Android/data and is replaced in onActivityResult by whatever tree
     * the user picked; ensureStorageAccess matches persisted permissions against this value, and
     * getTreeUri hands it out.
     */
    private var treeUri =
        DocumentsContract.buildTreeDocumentUri("com.android.externalstorage.documents", androidDataDocId)
    // END SCOPE STORAGE

    fun getTreeUri(): Uri = treeUri

    /**
     * Order matters here: the layout must be set before the nav controller lookup, and the pro
     * flag read for ads comes from a value stored on an earlier run or emission, because the
     * billing collector is started only a few lines above it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Uses the same nav_host_fragment id that refreshHomeFragment and updateProState search
        // for child fragments.
        navController = findNavController(R.id.nav_host_fragment)

        val remoteConfig = FirebaseRemoteConfig.getInstance()
        val configSettings = remoteConfigSettings(RemoteConfigFetchSettings.instance)
        remoteConfig.setConfigSettingsAsync(configSettings)
        // fetchAndActivate completes asynchronously, so the huawgt_enable_ads read later in this
        // same onCreate may see previously activated values or the defaults rather than the result
        // of this fetch.
        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this, RemoteConfigCompleteListener)
        // Defaults come from the XML resource and apply to any key that has no activated remote
        // value.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // Flavor checks compare the build-time flavor string; only one flavor is compiled into
        // each build, so at most one toolbar background from these branches applies.
        if (BuildConfig.FLAVOR == "trex") {
            supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.toolbar_bg))
        }

        if (BuildConfig.FLAVOR == "miband7" || BuildConfig.FLAVOR == "miband6") {
            supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.toolbar_bg_miband))
        }

        // Seeds a sort choice for miband7 only when none is stored: index 1 with value "newest",
        // so the sort dialog preselects position 1 instead of its default 0.
        if (BuildConfig.FLAVOR == "miband7") {
            if (!PrefHelper.containsKey("SELECTED_SORT_METHOD_VALUE")) {
                PrefHelper.setStringVal("SELECTED_SORT_METHOD_VALUE", "newest")
                PrefHelper.setIntVal("SELECTED_SORT_METHOD",1)
            }
        }

        // Huawei flavors go straight to the device dialogs without the storage permission and
        // folder steps that the else branch runs first.
        if (BuildConfig.FLAVOR == "huawgt" || BuildConfig.FLAVOR == "huawband") {

            supportActionBar?.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.huawei_toolbar))

            showDeviceSelectionDialogs()

            // The location notice appears only after a huawgt size choice exists (CONPATIBLE_42MM
            // present), and on every such launch while HUAWATCH_LOCATION_CHANGE_CONFIRMED is
            // absent.
            if (BuildConfig.FLAVOR == "huawgt" && PrefHelper.containsKey("CONPATIBLE_42MM")) {
                if (!PrefHelper.containsKey("HUAWATCH_LOCATION_CHANGE_CONFIRMED")) {
                    val builder = AlertDialog.Builder(this)
                    val inflater = LayoutInflater.from(this)
                    val view: View = inflater.inflate(R.layout.dialog_huawatch_change_location, null, false)
                    val btnOk = view.findViewById<View>(R.id.btn_ok) as Button
                    builder.setView(view)
                    val dialog = builder.create()
                    btnOk.setOnClickListener(LocationChangeOkListener(dialog))
                    dialog.show()
                }
            }


        } else {
            // Order matters: onRequestPermissionsResult checks grantResults[0] and [1] against
            // these two entries.
            val permissions = arrayOf(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )

            // Despite its name, any() makes this true as soon as one of the two permissions is not
            // granted; below Android M it is false because permissions are granted at install
            // time.
            val allPermRevoked =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    permissions.any {
                        applicationContext.checkSelfPermission(it) !=
                                PackageManager.PERMISSION_GRANTED
                    }
                } else false

            // The explanation dialog cannot be dismissed by back or outside touches, so its OK
            // button, which hands off to RequestPermissionsTask, is the only way on.
            if (allPermRevoked) {

                val callBack = RequestPermissionsTask(this, permissions)

                val builder = AlertDialog.Builder(this)
                val inflater = LayoutInflater.from(this)
                val view: View = inflater.inflate(R.layout.dialog_permission_explain, null, false)
                val btnOk = view.findViewById<View>(R.id.btn_ok) as Button
                builder.setView(view)
                builder.setCancelable(true)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                btnOk.setOnClickListener(PermissionExplainOkListener(callBack, dialog))
                dialog.show()

            } else {
                // Both permissions are already held, so the flow moves straight to folder access
                // and then device selection.
                ensureStorageAccess()
            }
        }

        // Build-time constant comparison; always true in this build
        if ("null" == "null") {
            PrefHelper.setIntVal("SELECTED_INSTALLATION_METHOD",1)
        }

        // RATING_COUNT is shared with the review prompt below and defaults to 1; this block reads
        // the value before the rating block increments it.
        if (!PrefHelper.getBooleanVal("DONT_ASK_DONATION_AGAIN")) {
            val currentDonation = PrefHelper.getIntVal("RATING_COUNT", 1)
            // Shows on counts 24, 48, 72 and so on; at 72, which is also a multiple of 9, both the
            // donation dialog and the review request happen in the same launch.
            if (currentDonation % 24 == 0) {
                val listener = DonationAcceptedListener(this)
                analytics.trackEvent("donation_show_suggest")

                // Only the rating block advances the counter, so once DONT_ASK_RATING_AGAIN is set
                // the count stays fixed and this test gives the same result on every launch.
                val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                val dialog = Dialog(this, R.style.AlertDialogCustom)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_suggest_donation)

                val btnCoffee = dialog.findViewById<View>(R.id.btn_coffee) as ImageView

                val btnNoThanks = dialog.findViewById<View>(R.id.btn_no_thanks) as TextView
                val btnDontAsk = dialog.findViewById<View>(R.id.btn_dont_ask) as TextView

                // The coffee button forwards to DonationAcceptedListener through
                // ActionDelegateListener; the two dismiss buttons receive the analytics instance
                // and the dialog itself.
                btnCoffee.setOnClickListener(ActionDelegateListener(listener))
                btnDontAsk.setOnClickListener(DonationDontAskListener(firebaseAnalytics, dialog))
                btnNoThanks.setOnClickListener(DonationNoThanksListener(firebaseAnalytics, dialog))

                dialog.show()
            }
        }

        if (!PrefHelper.getBooleanVal("DONT_ASK_RATING_AGAIN")) {
            val currentRatingCount = PrefHelper.getIntVal("RATING_COUNT", 1)
            // Requests an in-app review on counts 9, 18, 27 and so on; requestReviewFlow is
            // asynchronous, so ReviewRequestListener gets the manager and activity to launch the
            // flow once the request completes.
            if (currentRatingCount % 9 == 0) {
                val manager = ReviewManagerFactory.create(this)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener(ReviewRequestListener(manager, this))
            }
            // Incremented on every launch while ratings are not opted out, whether or not a prompt
            // was shown.
            PrefHelper.setIntVal("RATING_COUNT", currentRatingCount + 1)
        }

        billingClientWrapper = BillingRepository(this)
        // Starts as false and is handed to startConnection; this activity does not observe it
        // itself.
        val billingSetupStatus =  MutableLiveData<Boolean>(false)
        billingClientWrapper.startConnection(billingSetupStatus)
        // Collects on IO and switches to Main for each value, since updateProState touches the
        // menu and fragments; lifecycleScope cancels the collector when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            billingClientWrapper.isProVersion.collect { isProVersion ->
                withContext(Dispatchers.Main) {
                    updateProState(isProVersion)
                }
            }
        }
        val remoteConfigFb = FirebaseRemoteConfig.getInstance()
        // Remote flag that gates all three ad types below.
        val isEnableAds = remoteConfigFb.getBoolean("huawgt_enable_ads")

        // Ads load only when the remote flag is on and the stored pro flag is false; a pro state
        // first recognized in this launch arrives through updateProState and does not undo ads
        // already loaded here.
        if (isEnableAds && !PrefHelper.getBooleanVal("PRO_VERSION_IS_ACTIVATED", false)) {
            // The managers are process-wide singletons created on first need, so a recreated
            // activity reuses existing instances and only asks them to load again.
            if (InterstitialAdManager.instance == null) {
                InterstitialAdManager.instance = InterstitialAdManager()
            }
            InterstitialAdManager.instance?.loadAd(this)
            if (RewardedAdManager.instance == null) {
                RewardedAdManager.instance = RewardedAdManager()
            }
            RewardedAdManager.instance?.loadAd(this)
            if (AppOpenAdManager.instance == null) AppOpenAdManager.instance = AppOpenAdManager()
            AppOpenAdManager.instance?.loadAppOpenAd(this)
            // Show is requested right after the load call, with AppOpenAdCompleteHandler passed as
            // the completion handler.
            AppOpenAdManager.instance?.showAdIfAvailable(this, AppOpenAdCompleteHandler())
        }
    }

    /**
     * Items are addressed by position in top_menu: 3 is the pro/remove-ads entry, 1 is search and
     * 0 is the sort/language entry; position 2 keeps its XML appearance.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        this.menuInflater.inflate(R.menu.top_menu, menu)
        val isProVersion = PrefHelper.getBooleanVal("PRO_VERSION_IS_ACTIVATED", false)

        // Reflects the stored pro flag at menu creation; later billing results change the same
        // item through updateProState.
        menu.getItem(3)?.icon = ContextCompat.getDrawable(this,if (isProVersion) R.drawable.ic_diamond else R.drawable.ic_coin)
        menu.getItem(3)?.title = getString(if (isProVersion) R.string.pro_version else R.string.title_remove_ads)

        val isEnableSearch = PrefHelper.getBooleanVal("IS_ENABLE_SEARCH_MOD", false)
        // IS_ENABLE_SEARCH_MOD is removed in onDestroy, so a new activity starts with the plain
        // search icon.
        menu.getItem(1)?.icon = ContextCompat.getDrawable(this,if (isEnableSearch) R.drawable.ic_search_2_activated else R.drawable.ic_search_2)
        menu.getItem(1)?.title = getString(R.string.search)

        // Item 0 is hidden for huawgt, whose filter dialog has no language or sort controls.
        menu.getItem(0)?.icon = ContextCompat.getDrawable(this,R.drawable.ic_sort_down)
        menu.getItem(0)?.title = getString(R.string.title_language)
        menu.getItem(0)?.isVisible = BuildConfig.FLAVOR != "huawgt"

        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Also runs when the system recreates the activity, for example on rotation, so the session
     * filters, language and search values reset then as well.
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.i("BillingClient", "Terminating connection")
        // Closes the billing connection opened in onCreate through startConnection.
        billingClientWrapper.billingClient.endConnection()
        PrefHelper.removeKey("LIST_FILTER_COMPATIBLE")
        PrefHelper.removeKey("SELECTED_LANGUAGE")
        PrefHelper.removeKey("SELECTED_LANGUAGE_VALUE")

        PrefHelper.removeKey("FILTER_SEARCH_VALUE")
        PrefHelper.removeKey("FILTER_CLOCK_TYPE")
        // Boolean filters are set to false rather than removed; the dialogs read them with a
        // default of false, so both forms show an unchecked filter.
        PrefHelper.setBooleanVal("FILTER_DIGITAL", false)
        PrefHelper.setBooleanVal("FILTER_ANALOG", false)
        PrefHelper.setBooleanVal("FILTER_DATE", false)
        PrefHelper.setBooleanVal("FILTER_SECONDS", false)
        PrefHelper.setBooleanVal("FILTER_STEPS", false)
        PrefHelper.setBooleanVal("FILTER_PULSE", false)
        PrefHelper.setBooleanVal("FILTER_DISTANCE", false)
        PrefHelper.setBooleanVal("FILTER_CALORIES", false)

        PrefHelper.removeKey("IS_ENABLE_SEARCH_MOD")
    }

    /**
     * Returns the superclass result, so ids not handled here, and the handled ones too, still pass
     * to the framework's default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // onClickGetProVersion returns at once when the stored pro flag is set, so the menu
            // item does nothing for pro users.
            R.id.remove_ads -> onClickGetProVersion()
            R.id.item_filter -> {
                // huawgt gets a reduced search dialog with two checkboxes and a text field; every
                // other flavor gets the full filter dialog with language spinner and eight
                // toggles.
                if (BuildConfig.FLAVOR == "huawgt") {
                    val v = layoutInflater.inflate(R.layout.dialog_huawfaces_search, null)


                    val edtSearchHw = v .findViewById<TextInputEditText>(R.id.edt_search_huawei)
                    var chkDigitalHw  = v.findViewById<CheckBox>(R.id.chk_btn_digital_hw)
                    var chkAnalogHw  = v.findViewById<CheckBox>(R.id.chk_btn_analog_hw)
                    var btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                    var btnOk = v.findViewById<Button>(R.id.btn_ok)

                    // The refs are mutable boxes shared by the checkbox listeners and the OK
                    // listener; prefs are only read here, so the dialog edits the boxes and the OK
                    // listener works from them.
                    val filterDigitaHw = Ref.BooleanRef()
                    filterDigitaHw.element = PrefHelper.getBooleanVal("FILTER_DIGITAL", false)
                    val filterAnalogeHw = Ref.BooleanRef()
                    filterAnalogeHw.element = PrefHelper.getBooleanVal("FILTER_ANALOG", false)
                    val filterSearchValue = PrefHelper.getStringVal("FILTER_SEARCH_VALUE", null)

                    chkDigitalHw.isChecked  = filterDigitaHw.element
                    chkAnalogHw.isChecked  = filterAnalogeHw.element

                    edtSearchHw.setText(filterSearchValue)

                    // Each checkbox listener receives its own ref plus the other checkbox.
                    chkDigitalHw.setOnCheckedChangeListener(DigitalFilterCheckedListener(filterDigitaHw, chkAnalogHw))
                    chkAnalogHw.setOnCheckedChangeListener(AnalogFilterCheckedListener(filterAnalogeHw, chkDigitalHw))

                    // The theme wrapper makes the builder inflate with AlertDialogCustom instead
                    // of the activity theme.
                    val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    builder.setView(v)

                    val dialog = builder.create()

                    btnOk.setOnClickListener(
                        HuaweiSearchOkClickListener(filterDigitaHw, filterAnalogeHw, edtSearchHw, this, dialog)
                    )
                    // Cancel only receives the dialog, so the refs and text edited in the dialog
                    // are not passed on.
                    btnCancel.setOnClickListener(HuaweiSearchCancelClickListener(dialog))

                    dialog.show()

                } else {

                    val v: View = layoutInflater.inflate(R.layout.dialog_filter, null)
                    // The compatible-size list is stored as one string joined with the same
                    // separator used at the join in the gtr size listener; an empty stored string
                    // splits to an empty list, and a stored "42mm" splits to ["42mm"].
                    val stringListDefault = TextUtils.split(
                        PrefHelper.getStringVal("LIST_FILTER_COMPATIBLE", ""),
                        "‚‗‚"
                    ).asList()
                    // Copied into an ArrayList because asList() returns a fixed-size view, and
                    // this list is handed to the OK listener.
                    val stringList: MutableList<String> = ArrayList(stringListDefault)

                    val edtSearch = v .findViewById<TextInputEditText>(R.id.edt_search)
                    var spinnerLanguage = v.findViewById<Spinner>(R.id.spinner_language)
                    var btnChkDigital = v.findViewById<TextView>(R.id.chk_btn_digital)
                    var btnChkAnalog = v.findViewById<TextView>(R.id.chk_btn_analog)
                    var btnChkDate = v.findViewById<TextView>(R.id.chk_date)
                    var btnChkSeconds = v.findViewById<TextView>(R.id.chk_seconds)
                    var btnChkStep = v.findViewById<TextView>(R.id.chk_step_count)
                    var btnChkPulse = v.findViewById<TextView>(R.id.chk_pulse)
                    var btnChkDistance = v.findViewById<TextView>(R.id.chk_distance)
                    var btnChkCalories = v.findViewById<TextView>(R.id.chk_calories)
                    // Order must match preSelectFilterChk below, because the two arrays are paired
                    // by index when the initial selection state is applied.
                    val chkBtnArray = arrayOf(
                        btnChkDigital,
                        btnChkAnalog,
                        btnChkDate,
                        btnChkSeconds,
                        btnChkStep,
                        btnChkPulse,
                        btnChkDistance,
                        btnChkCalories
                    )

                    var btnCancel = v.findViewById<Button>(R.id.btn_cancel)
                    var btnOk = v.findViewById<Button>(R.id.btn_ok)

                    // Parallel arrays: the spinner shows names from lang, and
                    // LanguageSelectionListener receives lang_value to map a position to a value;
                    // SELECTED_LANGUAGE stores that position, defaulting to 0.
                    val LANG = resources.getStringArray(R.array.lang)
                    val LANG_VAL = resources.getStringArray(R.array.lang_value)

                    val selectedLang = PrefHelper.getIntVal("SELECTED_LANGUAGE", 0)

                    val adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item, LANG)
                    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    spinnerLanguage.adapter = adapter
                    spinnerLanguage.setSelection(selectedLang)
                    spinnerLanguage.onItemSelectedListener = LanguageSelectionListener(LANG_VAL, this)

                    val filterSearchValue = PrefHelper.getStringVal("FILTER_SEARCH_VALUE", null)
                    val filterDigita = Ref.BooleanRef()
                    filterDigita.element = PrefHelper.getBooleanVal("FILTER_DIGITAL", false)
                    val filterAnalog = Ref.BooleanRef()
                    filterAnalog.element = PrefHelper.getBooleanVal("FILTER_ANALOG", false)
                    val filterDate = Ref.BooleanRef()
                    filterDate.element = PrefHelper.getBooleanVal("FILTER_DATE", false)
                    val filterSeconds = Ref.BooleanRef()
                    filterSeconds.element = PrefHelper.getBooleanVal("FILTER_SECONDS", false)
                    val filterSteps = Ref.BooleanRef()
                    filterSteps.element = PrefHelper.getBooleanVal("FILTER_STEPS", false)
                    val filterPulse = Ref.BooleanRef()
                    filterPulse.element = PrefHelper.getBooleanVal("FILTER_PULSE", false)
                    val filterDistance = Ref.BooleanRef()
                    filterDistance.element = PrefHelper.getBooleanVal("FILTER_DISTANCE", false)
                    val filterCalories = Ref.BooleanRef()
                    filterCalories.element = PrefHelper.getBooleanVal("FILTER_CALORIES", false)
                    // A snapshot of the eight booleans, used only for the initial view state;
                    // later toggles change the refs, not this array.
                    val preSelectFilterChk = arrayOf(
                        filterDigita.element,
                        filterAnalog.element,
                        filterDate.element,
                        filterSeconds.element,
                        filterSteps.element,
                        filterPulse.element,
                        filterDistance.element,
                        filterCalories.element
                    )

                    // The toggles are TextViews, so the selected state, not a checked state, marks
                    // an active filter.
                    preSelectFilterChk.forEachIndexed { index, booleanView -> chkBtnArray[index].isSelected = booleanView  }

                    edtSearch.setText(filterSearchValue)

                    // Each toggle listener gets its own ref and view; the OK listener reads the
                    // same refs, which is how toggles reach it.
                    btnChkDigital.setOnClickListener(DigitalFilterToggleListener(filterDigita, btnChkDigital))
                    btnChkAnalog.setOnClickListener(AnalogFilterToggleListener(filterAnalog, btnChkAnalog))
                    btnChkDate.setOnClickListener(DateFilterToggleListener(filterDate, btnChkDate))
                    btnChkSeconds.setOnClickListener(SecondsFilterToggleListener(filterSeconds, btnChkSeconds))
                    btnChkStep.setOnClickListener(StepsFilterToggleListener(filterSteps, btnChkStep))
                    btnChkPulse.setOnClickListener(PulseFilterToggleListener(filterPulse, btnChkPulse))
                    btnChkDistance.setOnClickListener(DistanceFilterToggleListener(filterDistance, btnChkDistance))
                    btnChkCalories.setOnClickListener(CaloriesFilterToggleListener(filterCalories, btnChkCalories))

                    val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogCustom))
                    builder.setView(v)

                    val dialog = builder.create()

                    // Receives all eight refs, the search field, the mutable compatible list, the
                    // activity and the dialog, so the whole dialog state passes through this one
                    // listener.
                    btnOk.setOnClickListener(
                        FilterOkClickListener(
                            filterDigita,
                            filterAnalog,
                            filterDate,
                            filterSeconds,
                            filterSteps,
                            filterPulse,
                            filterDistance,
                            filterCalories,
                            edtSearch,
                            stringList,
                            this,
                            dialog
                        )
                    )

                    btnCancel.setOnClickListener(FilterCancelClickListener(dialog))


                    dialog.show()
                }
            }
            R.id.item_sort-> {

                // Holds the checked sort position shared between the selection listener and the OK
                // listener; it starts at the stored index or 0.
                val selectedCase = Ref.IntRef()
                selectedCase.element = PrefHelper.getIntVal("SELECTED_SORT_METHOD", 0)
                // LANG holds the sort labels shown and LANG_VAL the parallel values;
                // SortOptionClickListener receives LANG_VAL with the chosen index to map position
                // to value.
                val LANG = resources.getStringArray(R.array.sort_order)
                val LANG_VAL = resources.getStringArray(R.array.sort_order_val)

                val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogCustom))

                builder.setTitle(getString(R.string.title_sort_order))
                    .setSingleChoiceItems(LANG, selectedCase.element, SortSelectionListener(selectedCase))
                    .setPositiveButton(getString(R.string.ok), SortOptionClickListener(this, selectedCase, LANG_VAL))
                    .setNegativeButton(getString(R.string.cancel), SortCancelListener)

                // The sort dialog is built fresh on each menu tap, so it always starts from the
                // stored index.
                builder.create().show()
            }

            // Logs the open before navigating through the home-to-favorites action.
            R.id.item_favorite -> {
                analytics.trackEvent("open_downloaded")
                navController.navigate(R.id.action_homeFragment_to_favoriteFragment, null)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Each block is gated by one flavor and the absence of its stored choice, so in any build at
     * most one block can run, and only until that choice is saved. It is called from onCreate for
     * Huawei flavors, from ensureStorageAccess and from onActivityResult.
     */
    fun showDeviceSelectionDialogs() {

        if (BuildConfig.FLAVOR == "bip" && !PrefHelper.containsKey("BIP_FOLDER_NUMBER")) {

            // Stores four values for the bip choice; BIP_PATH is "huawgtv2" only for one fixed
            // watch face id and "bipuupro" for any other, and the home list reloads afterwards.
            val wfActiveListener = { wfNumber: Int, wfid: String, imageId: String, zeppPackageName: String ->

                PrefHelper.setIntVal("BIP_FOLDER_NUMBER", wfNumber)
                PrefHelper.setStringVal("BIP_WF_ID", wfid)
                PrefHelper.setStringVal("BIP_IMAGE_ID", imageId)
                PrefHelper.setStringVal("BIP_ZEPP_PACKAGE_NAME", zeppPackageName)

                val path = if (wfid == "ebdf8d01ae673814b4b929829da36962") "huawgtv2" else "bipuupro"
                PrefHelper.setStringVal("BIP_PATH", path)
                refreshHomeFragment()
            }

            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            // Reuses the Huawei size layout and relabels its two radios for the bip models.
            val view: View = inflater.inflate(R.layout.dialog_chose_huawei_size, null, false)
            val btnOk = view.findViewById<View>(R.id.btn_ok) as Button
            val chkHuawei46mm = view.findViewById<View>(R.id.radio_46mm) as RadioButton
            val chkHuawei42mm = view.findViewById<View>(R.id.radio_42mm) as RadioButton
            chkHuawei46mm.text = getString(R.string.bip)
            chkHuawei42mm.text = getString(R.string.bipuupro)

            builder.setView(view)
            builder.setCancelable(true)

            // Empty refs filled by the radio listeners and read by the OK listener, which passes
            // them to wfActiveListener; until a radio is clicked, the strings stay empty and the
            // number stays 0.
            val wfNumber = Ref.IntRef()

            val wfId = Ref.ObjectRef<String>()
            wfId.element = ""
            val bipDownloadId = Ref.ObjectRef<String>()
            bipDownloadId.element = ""
            val bipZeppPackageName = Ref.ObjectRef<String>()
            bipZeppPackageName.element = ""

            // Each radio listener receives the other radio, the four refs and the OK button.
            chkHuawei46mm.setOnClickListener(
                BipRadioClickListener(chkHuawei42mm, wfNumber, wfId, bipDownloadId, bipZeppPackageName, btnOk)
            )
            chkHuawei42mm.setOnClickListener(
                BipUuProRadioClickListener(chkHuawei46mm, wfNumber, wfId, bipDownloadId, bipZeppPackageName, btnOk)
            )

            // The dialog cannot be dismissed by back or touch, so the OK button is the only exit.
            val dialog = builder.create()
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            btnOk.setOnClickListener(
                ConfirmDeviceListener(wfActiveListener, wfNumber, wfId, bipDownloadId, bipZeppPackageName, dialog)
            )

            dialog.show()
        }

        if (BuildConfig.FLAVOR == "gtr2" && !PrefHelper.containsKey("GTR2_FOLDER_NUMBER")) {
            // The gtr2 choice stores only a folder number and does not reload the home list.
            val deviceSelected = { folderNumber: Int ->
                PrefHelper.setIntVal("GTR2_FOLDER_NUMBER", folderNumber)
            }

            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val view: View = inflater.inflate(R.layout.dialog_chose_huawei_size, null, false)
            val btnOk = view.findViewById<View>(R.id.btn_ok) as Button

            val chkHuawei46mm = view.findViewById<View>(R.id.radio_46mm) as RadioButton
            val chkHuawei42mm = view.findViewById<View>(R.id.radio_42mm) as RadioButton
            chkHuawei46mm.text = getString(R.string.gtr2)
            chkHuawei42mm.text = getString(R.string.gtr2e)

            builder.setView(view)
            builder.setCancelable(true)

            val wfNumber = Ref.IntRef()
            // Same two-radio pattern as bip, with only a number ref carried to the OK listener.
            chkHuawei46mm.setOnClickListener(Gtr2RadioClickListener(chkHuawei42mm, wfNumber, btnOk))
            chkHuawei42mm.setOnClickListener(Gtr2eRadioClickListener(chkHuawei46mm, wfNumber, btnOk))

            val dialog = builder.create()

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            btnOk.setOnClickListener(DeviceNumberConfirmListener(deviceSelected, wfNumber, dialog))

            dialog.show()
            }


        if (BuildConfig.FLAVOR == "gtr3" && !PrefHelper.containsKey("GTR3_FOLDER_NUMBER")) {
            val deviceSelected = { folderNumber: Int, endingPath: String, wfid: String ->
                PrefHelper.setIntVal("GTR3_FOLDER_NUMBER", folderNumber)
                PrefHelper.setStringVal("GTR3_PATH", endingPath)
                PrefHelper.setStringVal("GTR3_WF_ID", wfid)
                refreshHomeFragment()
            }

            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val view: View = inflater.inflate(R.layout.dialog_chose_huawei_size, null, false)
            val btnOk = view.findViewById<View>(R.id.btn_ok) as Button
            val chkHuawei46mm = view.findViewById<View>(R.id.radio_46mm) as RadioButton
            val chkHuawei42mm = view.findViewById<View>(R.id.radio_42mm) as RadioButton
            chkHuawei46mm.text = getString(R.string.gtr3)
            chkHuawei42mm.text = getString(R.string.gtr3pro)

            builder.setView(view)
            builder.setCancelable(true)

            val wfNumber = Ref.IntRef()
            val endingPath = Ref.ObjectRef<String>()
            endingPath.element = ""
            val wfId = Ref.ObjectRef<String>()
            wfId.element = ""


            val dialog = builder.create()

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)


            dialog.show()
        }


        if (BuildConfig.FLAVOR == "gts2" && !PrefHelper.containsKey("GTS2_FOLDER_NUMBER")) {
            val deviceSelected = { folderNumber: Int, wfId: String, endingPath: String ->
                PrefHelper.setIntVal("GTS2_FOLDER_NUMBER", folderNumber)
                PrefHelper.setStringVal("GTS2_WATCH_FACE_ID", wfId)
                PrefHelper.setStringVal("GTS2_PATH", endingPath)
                refreshHomeFragment()
            }

            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val view: View = inflater.inflate(R.layout.dialog_chose_gts2_type, null, false)
            val btnOk = view.findViewById<View>(R.id.btn_ok) as Button

            val chkGTS2 = view.findViewById<View>(R.id.radioGTS2) as RadioButton
            val chkGTS2E = view.findViewById<View>(R.id.radioGTS2E) as RadioButton
            val chkGTS2Mini = view.findViewById<View>(R.id.radioGTS2Mini) as RadioButton

            builder.setView(view)
            builder.setCancelable(true)

            val wfNumber = Ref.IntRef()
            val wfId = Ref.ObjectRef<String>()
            wfId.element = ""
            val endingPath = Ref.ObjectRef<String>()
            endingPath.element = ""


            val dialog = builder.create()

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)


            dialog.show()

        }

        if (BuildConfig.FLAVOR == "trex" && !PrefHelper.containsKey("TREX_FOLDER_NUMBER")) {
            // Stores the folder number and id; TREX_PATH is "huawgtv2" only for one fixed id and
            // "trexpro" for any other, then the home list reloads.
            val deviceSelected = { folderNumber: Int, wfId: String ->
                PrefHelper.setIntVal("TREX_FOLDER_NUMBER", folderNumber)
                PrefHelper.setStringVal("TREX_WF_ID", wfId)
                PrefHelper.setStringVal("TREX_PATH", if (wfId == "672c543f3dd3190e91fb4df744eae8aa") "huawgtv2" else "trexpro")
                refreshHomeFragment()
            }

            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val view: View = inflater.inflate(R.layout.dialog_chose_huawei_size, null, false)
            val btnOk = view.findViewById<View>(R.id.btn_ok) as Button

            val chkHuawei46mm = view.findViewById<View>(R.id.radio_46mm) as RadioButton
            val chkHuawei42mm = view.findViewById<View>(R.id.radio_42mm) as RadioButton
            chkHuawei46mm.text = getString(R.string.trex)
            chkHuawei42mm.text = getString(R.string.trexpro)

            builder.setView(view)
            builder.setCancelable(true)

            val wfNumber = Ref.IntRef()
            val wfId = Ref.ObjectRef<String>()
            wfId.element = ""

            // Each radio listener gets the other radio, both refs and the OK button; the confirm
            // listener forwards them to deviceSelected.
            chkHuawei46mm.setOnClickListener(TrexRadioClickListener(chkHuawei42mm, wfNumber, wfId, btnOk))
            chkHuawei42mm.setOnClickListener(SelectTrexListener(chkHuawei46mm, wfNumber, wfId, btnOk))

            val dialog = builder.create()

            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            btnOk.setOnClickListener(TrexConfirmClickListener(deviceSelected, wfNumber, wfId, dialog))

            dialog.show()

        }

        // The gtr size choice is keyed on CONPATIBLE_42MM, spelled as the other blocks use it, so
        // once that key exists this dialog stops appearing.
        if (BuildConfig.FLAVOR == "gtr" && !PrefHelper.containsKey("CONPATIBLE_42MM")) {

            val choseCaseRadioListener = object : GtrSizeListener {
                override fun onSelected(isoption46mm: Boolean) {

                    val listFiterCamp: MutableList<String> = ArrayList()

                    // Choosing 46mm stores one fixed watch face id and the filter "47mm"; the
                    // other choice stores a different fixed id and "42mm".
                    if (isoption46mm) {
                        PrefHelper.setStringVal("GTR_WATCH_FACE_ID", "ba875bc2d220b545f0ed9a3b57acd014")
                        listFiterCamp.add("47mm")
                    } else {
                        PrefHelper.setStringVal("GTR_WATCH_FACE_ID", "a76714d1315452adc239f988c48741b2")
                        listFiterCamp.add("42mm")
                    }

                    // With one element, the join produces just "47mm" or "42mm" with no separator,
                    // which the filter dialog later splits back into one entry.
                    PrefHelper.setStringVal("LIST_FILTER_COMPATIBLE", TextUtils.join("‚‗‚", listFiterCamp.toTypedArray()))

                    // Only the 42mm choice triggers a reload here.
                    if (!isoption46mm) {
                        reloadCurrentHomeFragment()
                    }
                }
            }

            var analytics = FirebaseAnalytics.getInstance(this)
            val dialog = Dialog(this, R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_chose_gtr_size)
            dialog.setCanceledOnTouchOutside(false)
            dialog.setCancelable(false)

            val btnOk = dialog.findViewById<View>(R.id.btn_ok) as Button

            val chkHuawei46mm = dialog.findViewById<View>(R.id.radio_47mm) as TextView
            val chkHuawei42mm = dialog.findViewById<View>(R.id.radio_42mm) as TextView
            val rdoOption42MM = Ref.BooleanRef()
            // The block runs only when the key is absent, so this reads the default false.
            rdoOption42MM.element = PrefHelper.getBooleanVal("CONPATIBLE_42MM", false)

            // OK starts disabled and not clickable; the radio listeners receive btnOk, and the
            // confirm listener gets the analytics instance, the ref, the dialog and the size
            // callback.
            btnOk.isEnabled = false
            btnOk.isClickable = false

            chkHuawei46mm.setOnClickListener(ConfirmCompatible42mmListener(chkHuawei42mm, rdoOption42MM, btnOk))
            chkHuawei42mm.setOnClickListener(Gtr42mmClickListener(chkHuawei46mm, rdoOption42MM, btnOk))

            btnOk.setOnClickListener(GtrSizeConfirmClickListener(analytics, rdoOption42MM, dialog, choseCaseRadioListener))

            dialog.show()
        }

        // For huawgt, the size dialog is nested in the health-mod dialog's callback, so it appears
        // only after that step completes and only while CONPATIBLE_42MM is absent.
        if (BuildConfig.FLAVOR == "huawgt" && !PrefHelper.containsKey("CONFIRM_HEATH_ISTANLLED_BY_TAICHI")) {

            receiveHealthMod(this) {
                if (BuildConfig.FLAVOR == "huawgt" && !PrefHelper.containsKey("CONPATIBLE_42MM")) {

                    val listener = CompatibleFilterListener(this)
                    val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
                    val dialog = Dialog(this, R.style.AlertDialogCustom)
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    dialog.setContentView(R.layout.dialog_chose_huawei_size)
                    dialog.setCanceledOnTouchOutside(false)
                    dialog.setCancelable(false)

                    val btnOk = dialog.findViewById<View>(R.id.btn_ok) as Button
                    val chkHuawei46mm = dialog.findViewById<View>(R.id.radio_46mm) as RadioButton
                    val chkHuawei42mm = dialog.findViewById<View>(R.id.radio_42mm) as RadioButton
                    val rdoOption42MM = Ref.BooleanRef()
                    rdoOption42MM.element = PrefHelper.getBooleanVal("CONPATIBLE_42MM", false)

                    btnOk.isEnabled = false
                    btnOk.isClickable = false

                    // OK is disabled until a radio listener acts on btnOk; the confirm listener
                    // gets analytics, the ref, the dialog and CompatibleFilterListener.
                    chkHuawei46mm.setOnClickListener(Huawei46mmClickListener(chkHuawei42mm, rdoOption42MM, btnOk))
                    chkHuawei42mm.setOnClickListener(Huawei42mmClickListener(chkHuawei46mm, rdoOption42MM, btnOk))
                    btnOk.setOnClickListener(HuawgtWatchConfirmListener(firebaseAnalytics, rdoOption42MM, dialog, listener))

                    dialog.show()
                }
            }
        }

        // huawband shows only the health-mod dialog and does nothing in its callback.
        if (BuildConfig.FLAVOR == "huawband" && !PrefHelper.containsKey("CONFIRM_HEATH_ISTANLLED_BY_TAICHI")) {
            receiveHealthMod(this) {
            }
        }

        // haylofaces shows the installation guide while CONFIRM_HEATH_ISTANLLED_BY_TAICHI is
        // absent; unlike the device dialogs it does not block back or outside touches.
        if (BuildConfig.FLAVOR == "haylofaces" && !PrefHelper.containsKey("CONFIRM_HEATH_ISTANLLED_BY_TAICHI")) {

            if (!PrefHelper.getBooleanVal("CONFIRM_HEATH_ISTANLLED_BY_TAICHI", false)) {

                val dialog = Dialog(this, R.style.AlertDialogCustom)
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                dialog.setContentView(R.layout.dialog_guide_haylou_installation)

                // makeLink styles the text, and the click listener opens the guide video through
                // YoutubeFallbackLauncher.
                val btnOpenYoutube = dialog.findViewById<View>(R.id.tv_open_youtube) as TextView
                makeLink(btnOpenYoutube)
                btnOpenYoutube.setOnClickListener(YoutubeFallbackLauncher(this))

                val btnCancel = dialog.findViewById<View>(R.id.btn_ok) as Button
                val checkBoxShowAgain = dialog.findViewById<View>(R.id.chxbox_donot_show_again) as CheckBox
                // The "do not show again" checkbox uses a shared singleton listener instance.
                checkBoxShowAgain.setOnCheckedChangeListener(HealthInstalledCheckListener.instance)

                btnCancel.setOnClickListener(DismissDialogListener(dialog))
                dialog.show()

        }

    }

    }

    /**
     * Queries product details, then waits for the first non-empty result and starts the purchase
     * flow for its first entry.
     */
    fun onClickGetProVersion() {
        if (PrefHelper.getBooleanVal("PRO_VERSION_IS_ACTIVATED", false)) {
            return
        }
        analytics.trackEvent("go_pro_by_menu")

        // Query the in-app product details, one request per added product
        val params = QueryProductDetailsParams.newBuilder()
        val productList = ArrayList<QueryProductDetailsParams.Product>()
        // The same list and builder are reused, so with two product ids the first request carries
        // one product and the second carries both.
        for (productId in BillingRepository.PRODUCT_IDS) {
            val product = QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(BillingClient.ProductType.INAPP)
                .build()
            productList.add(product)
            params.setProductList(productList)
            billingClientWrapper.billingClient.queryProductDetailsAsync(params.build(), billingClientWrapper)
        }

        // Launches the billing flow once, for the first product of the first non-empty list that
        // productDetails holds. Each call's collector ends then, or with the activity.
        lifecycleScope.launch(Dispatchers.IO) {
            // filter, map and take(1) end the collector after one launch, so repeated menu taps
            // each start a separate one-shot collector.
            billingClientWrapper.productDetails
                .filter { it.isNotEmpty() }
                .map { it.first() }
                .take(1)
                .collect { productDetails ->
                    billingClientWrapper.launchBillingFlow(this@MainActivity, productDetails)
                }
        }
    }

    /**
     * Only request code 100 is handled, the code also used by the retry below.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 100) {
            // Both entries, read then write in the order of the array built in onCreate, must be
            // granted; an empty result, as when the request is interrupted, goes to the
            // exit-or-retry dialog.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                ensureStorageAccess()
            } else {
                val exit: () -> Unit = { this.finish() }
                // The spread copies the out-projected array into an Array<String> that
                // requestPermissions accepts, and the retry reuses code 100 so its result returns
                // here.
                val ok: () -> Unit = { ActivityCompat.requestPermissions(this, arrayOf(*permissions), 100) }

                val builder = AlertDialog.Builder(this)
                val inflater = LayoutInflater.from(this)
                val view: View = inflater.inflate(R.layout.dialog_reject_revoke_or_exit, null, false)
                val btnCancel = view.findViewById<View>(R.id.btn_cancel_exit) as Button
                val btnOk = view.findViewById<View>(R.id.btn_ok) as Button
                builder.setView(view)
                builder.setCancelable(true)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // Cancel finishes the activity; OK asks again. The dialog cannot be dismissed any
                // other way.
                btnCancel.setOnClickListener(ExitClickListener(exit, dialog))
                btnOk.setOnClickListener(OkClickListener(ok, dialog))
                dialog.show()
            }
        }
    }

    /**
     * From Android Q, Android/data access goes through a persisted document-tree grant; below Q
     * the earlier storage permissions suffice, and the flow goes straight to device selection.
     */
    fun ensureStorageAccess() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // Stops at the first persisted grant whose URI equals treeUri; taking it again keeps
            // the read and write grant, and the flag stays true for the rest of this activity's
            // life.
            loop@ for (e in contentResolver.persistedUriPermissions) {
                if (e.uri == treeUri) {
                    contentResolver.takePersistableUriPermission(
                        treeUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    hasPersistedUri = true
                    break@loop
                }
            }

            if (!hasPersistedUri) {
                // Opens the system folder picker at Android/data; the result comes back to
                // onActivityResult with code 200.
                val callBack: () -> Unit = {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    intent.flags = 0
                    intent.putExtra(
                        DocumentsContract.EXTRA_INITIAL_URI,
                        DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", androidDataDocId)
                    )
                    startActivityForResult(intent, 200)
                }

                val builder = AlertDialog.Builder(this)
                val inflater = LayoutInflater.from(this)
                val view: View = inflater.inflate(R.layout.dialog_scope_storage_request_explain, null, false)
                val btnOk = view.findViewById<View>(R.id.btn_ok) as Button
                builder.setView(view)
                builder.setCancelable(true)
                val dialog = builder.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.setCancelable(false)
                // The explanation dialog cannot be dismissed by back or touch; OK runs the picker
                // callback and closes the dialog.
                btnOk.setOnClickListener(CallbackDismissListener(callBack, dialog))
                dialog.show()
            } else {
                showDeviceSelectionDialogs()
            }
        } else {
            showDeviceSelectionDialogs()
        }
    }
    /**
     * Only a successful result for code 200 is handled; a cancelled picker leaves treeUri
     * unchanged, and no device dialog is shown on that path in this run.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)

        if (resultCode == AppCompatActivity.RESULT_OK && requestCode == 200)  {
            // A missing data URI returns early; otherwise the picked tree, which may be any folder
            // the user chose, replaces the default Android/data tree.
            treeUri = resultData?.data ?: return
            // Persisting the grant lets ensureStorageAccess find a matching entry in
            // persistedUriPermissions on later launches.
            contentResolver.takePersistableUriPermission(
                treeUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            )
            showDeviceSelectionDialogs()
        }
    }

    /**
     * Called on the main thread for each billing emission; it updates the menu when it exists,
     * stores the flag read by the menu and ad logic, refreshes an open detail screen, and sets the
     * analytics user property.
     */
    fun updateProState(isProVersion: Boolean) {
        this.menu?.getItem(3)?.icon = ContextCompat.getDrawable(
            this,
            if (isProVersion) R.drawable.ic_diamond else R.drawable.ic_coin
        )

        this.menu?.getItem(3)?.title = getString(if (isProVersion) R.string.pro_version else R.string.title_remove_ads)
        PrefHelper.setBooleanVal("PRO_VERSION_IS_ACTIVATED", isProVersion)


        // Looks only at the first child fragment of the nav host and refreshes it only when it is
        // a FaceDetailFragment.
        val fragments = this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager?.fragments
        if (!fragments.isNullOrEmpty()) {
            val f = fragments[0]
            if (f is FaceDetailFragment) {
                f.updateFreeUserAlert()
                f.setupDownloadButton()
            }
        }

        // Records PRO or FREE as the user_type property on every emission, including repeats of
        // the same value.
        analytics.trackUserProperty( "user_type", "user_type",  if (isProVersion) "PRO" else "FREE")
    }

    /**
     * Finds the nav host by id and reloads its first child only when that child is a HomeFragment.
     */
    fun refreshHomeFragment() {
        val f = this.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
                ?.childFragmentManager?.fragments?.get(0)

        if (f is HomeFragment) {
            f.reloadWatchFaces()
        }
    }

    /**
     * Reaches the host through primaryNavigationFragment instead of the view id; firstOrNull gives
     * null for an empty child list, which fails the type check, so nothing reloads.
     */
    fun reloadCurrentHomeFragment() {
        val f = this.supportFragmentManager.primaryNavigationFragment
                ?.childFragmentManager?.fragments?.firstOrNull()

        if (f is HomeFragment) {
            f.reloadWatchFaces()
        }
    }
}
