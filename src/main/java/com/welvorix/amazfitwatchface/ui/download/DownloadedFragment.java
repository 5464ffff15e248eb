/*
 * Shows the watch faces recorded as downloaded in a two-column grid, and lets the user install or
 * delete each one through the FaceActionListener callbacks that the adapter calls. onViewCreated
 * reads the stored name string under the key DOWNLOADED_FACE, splits it on a fixed separator,
 * keeps the names in listDownloadFaces and builds DownloadedFacesAdapter from them. deleteFace
 * reads listDownloadFaces and writes the shrunken list back under the same key, so it must only
 * run after onViewCreated. It then removes the face's folder under the app's external files
 * directory. onDestroyView turns the up button off again, shows the menu items that
 * onCreateOptionsMenu hid, and clears the view cache.
 */
package com.welvorix.amazfitwatchface.ui.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.welvorix.amazfitwatchface.ui.MainActivity;
import com.watchface.app.R;
import com.watchface.app.ui.adapter.DownloadedFacesAdapter;
import com.watchface.app.utils.FaceInstaller;
import com.watchface.app.utils.listener.FaceActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import p.f.b.b.i.a.da1;

public final class DownloadedFragment extends Fragment implements FaceActionListener {
    /**
     * Maps view ids to views found by findCachedViewById. It is created lazily on the first lookup
     * and cleared in onDestroyView, so views from a destroyed hierarchy are not handed out later.
     */
    public HashMap viewCache;
    /**
     * Filled in onViewCreated and null before that. deleteFace and the count logged at the end of
     * onViewCreated throw an uninitialized-property exception if it is still null. On delete it is
     * replaced by a new list rather than changed in place.
     */
    public List<String> listDownloadFaces;

    /**
     * Built in onViewCreated. While it is null, deleteFace skips the grid update but still updates
     * the stored list and the files.
     */
    public DownloadedFacesAdapter faceAdapter;
    /**
     * Captured in onCreateOptionsMenu so that onDestroyView can show again the items this screen
     * hid.
     */
    public Menu optionsMenu;
    /**
     * The FirebaseAnalytics instance is produced only when getValue is first called, which runs
     * AnalyticsInitializer and so needs the fragment to be attached to a context at that moment.
     */
    public final Lazy analyticsLazy;

    public final FirebaseAnalytics getAnalytics() {

        return (FirebaseAnalytics) this.analyticsLazy.getValue();
    }

    /**
     * Static bridge that the anonymous click listener in onViewCreated uses to reach getAnalytics.
     */
    public static final FirebaseAnalytics access$getAnalytics$p(final DownloadedFragment f) {
        return f.getAnalytics();
    }

    @Override
    public void N(final Bundle savedInstanceState) {

        super.N(savedInstanceState);
        // The title is set only when an activity is attached; if getContext returns null the title
        // is set to null.
        final Activity activity = this.getActivity();
        if (activity != null) {
            final Context context = this.getContext();
            activity.setTitle((context != null) ? context.getString(com.welvorix.amazfitwatchface.huawgt.R.string.title_downloaded) : null);
        }
    }

    @Override
    @SuppressLint({"CheckResult"})
    public void installFace(final String str) {
        Intrinsics.checkParameterIsNotNull((Object)str, "faceName");
        final FirebaseAnalytics analytics = this.getAnalytics();
        Intrinsics.checkExpressionValueIsNotNull((Object)analytics, "analytics");
        // Each install is logged as sync_local_face, with the face name as the face_name
        // parameter.
        da1.E0(analytics, "sync_local_face", "face_name", str);
        // The stored SELECTED_INSTALLATION_METHOD value picks the installer: 0 uses the default
        // method and any other value uses the alternative one.
        final int installationMethod = t.a.a.f("SELECTED_INSTALLATION_METHOD", 0);
        if (installationMethod == 0) {
            final FaceInstaller.Companion installer = FaceInstaller.Companion;
            final Context requireContext = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull((Object)requireContext, "requireContext()");
            // Both installers get the face name with .bin appended, so "night" becomes
            // "night.bin".
            installer.installByDefaultMethod(requireContext, str + ".bin");
        } else {
            final FaceInstaller.Companion installer2 = FaceInstaller.Companion;
            final Context requireContext2 = this.requireContext();
            Intrinsics.checkExpressionValueIsNotNull((Object)requireContext2, "requireContext()");
            installer2.installByAlternativeMethod(requireContext2, str + ".bin");
        }
    }

    @Override
    public void deleteFace(final String str) {

        Intrinsics.checkParameterIsNotNull((Object)str, "faceName");
        final FirebaseAnalytics analytics = this.getAnalytics();
        Intrinsics.checkExpressionValueIsNotNull((Object)analytics, "analytics");
        // Each delete is logged as deleted_face before anything is removed.
        da1.E0(analytics, "deleted_face", "face_name", str);
        final DownloadedFacesAdapter faceAdapter = this.faceAdapter;
        if (faceAdapter != null) {
            Intrinsics.checkParameterIsNotNull((Object)str, "faceName");
            // indexOf and remove both act on the first matching entry. If a name is stored twice,
            // only one row disappears, and only that single row is announced to the grid. When the
            // name is absent (index -1), the adapter is left untouched.
            final int index = faceAdapter.faceNames.indexOf((Object)str);
            if (index > -1) {
                faceAdapter.faceNames.remove((Object)str);
                faceAdapter.notifyItemRangeRemoved(index, 1);
            }
        }
        final List<String> listDownloadFaces = this.listDownloadFaces;
        if (listDownloadFaces == null) {
            // Throws if onViewCreated has not yet filled the list.
            Intrinsics.throwUninitializedPropertyAccessException("listDownloadFaces");
            throw null;
        }
        final ArrayList<String> list = new ArrayList<String>(listDownloadFaces);
        // Only the first occurrence is dropped.
        list.remove(str);
        this.listDownloadFaces = list;
        final String downloaded_FACE = "DOWNLOADED_FACE";
        Intrinsics.checkParameterIsNotNull((Object)downloaded_FACE, "key");
        Intrinsics.checkParameterIsNotNull((Object)list, "stringList");
        // The list is written back joined with the same separator that onViewCreated splits on.
        // For example, ["a","b"] becomes "a", the separator, then "b". An empty list stores an
        // empty string.
        t.a.a.m(downloaded_FACE, TextUtils.join("\u201a\u2017\u201a", (Object[])list.toArray(new String[list.size()])));
        final Context context = this.getContext();
        if (context != null) {
            Intrinsics.checkParameterIsNotNull((Object)context, "context");
            Intrinsics.checkParameterIsNotNull((Object)str, "fileName");
            final StringBuilder sb = new StringBuilder();
            final File getExternalFilesDir = context.getExternalFilesDir((String)null);
            // The folder path is the external files directory, a slash, then the face name. If
            // getExternalFilesDir returns null, StringBuilder appends the text "null", so the path
            // starts with "null/".
            final File file = new File(sb.append((getExternalFilesDir != null) ? getExternalFilesDir.getPath() : null).append('/').append(str).toString());
            // Only the folder's direct children are deleted before the folder itself, because
            // File.delete removes a directory only when it is empty. The results of delete are
            // ignored.
            if (file.isDirectory()) {
                final String[] list2 = file.list();
                // file.list() returns null on an I/O error, and this check then throws.
                Intrinsics.checkExpressionValueIsNotNull((Object)list2, "dir.list()");
                final int length = list2.length;
                int i = 0;
                while (i < length) {
                    new File(file, list2[i]).delete();
                    ++i;
                }
                file.delete();
            }
        }
    }

    @Override
    public void onFaceRemoved(final String str) {
        // Only checks that the name is not null; removals are handled in deleteFace.
        Intrinsics.checkParameterIsNotNull((Object)str, "faceName");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        Intrinsics.checkParameterIsNotNull((Object)item, "item");
        final FragmentActivity activity = this.getActivity();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity)activity;
        }

        // Only the home (up) item is handled. It is forwarded to MainActivity's back dispatcher
        // when hosted there, and it returns true even when it is not. Other items return false so
        // that the activity can handle them.
        if (item.getItemId() == android.R.id.home) {
            if (mainActivity != null) {
                mainActivity.getOnBackPressedDispatcher().onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {

        Intrinsics.checkParameterIsNotNull((Object)layoutInflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return layoutInflater.inflate(com.welvorix.amazfitwatchface.huawgt.R.layout.fragment_downloaded, viewGroup, false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu optionsMenu, final MenuInflater menuInflater) {

        Intrinsics.checkParameterIsNotNull((Object)optionsMenu, "menu");
        Intrinsics.checkParameterIsNotNull((Object)menuInflater, "inflater");
        this.optionsMenu = optionsMenu;
        // Hides the first three items of the host's menu while this screen is shown. The menu must
        // hold at least three items, or getItem fails for the missing index.
        for(int i=0; i<3;++i){
            final MenuItem getItem = optionsMenu.getItem(i);
            if (getItem != null) {
                getItem.setVisible(false);
            }
        }
    }

    @Override
    public void onDestroyView() {

        // Undoes what onViewCreated and onCreateOptionsMenu set up: the up arrow is turned off,
        // the fragment stops contributing a menu, and items 0, 1 and 2 are shown again.
        final FragmentActivity activity = this.getActivity();
        MainActivity mainActivity = null;
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity)activity;
        }
        if (mainActivity != null) {
            final ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(false);
            }
        }
        setHasOptionsMenu(false);
        final Menu optionsMenu = this.optionsMenu;
        if (optionsMenu != null) {
            final MenuItem getItem = optionsMenu.getItem(0);
            if (getItem != null) {
                getItem.setVisible(true);
            }
        }
        final Menu optionsMenu2 = this.optionsMenu;
        if (optionsMenu2 != null) {
            final MenuItem getItem2 = optionsMenu2.getItem(1);
            if (getItem2 != null) {
                getItem2.setVisible(true);
            }
        }
        final Menu optionsMenu3 = this.optionsMenu;
        if (optionsMenu3 != null) {
            final MenuItem getItem3 = optionsMenu3.getItem(2);
            if (getItem3 != null) {
                getItem3.setVisible(true);
            }
        }
        super.onDestroyView();
        // The cache is cleared after super.onDestroyView so that any lookup on a new view
        // hierarchy searches afresh.
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The banner first follows PRO_VERSION_IS_ACTIVATED (8 is View.GONE, 0 is View.VISIBLE)
        // and is then set to GONE anyway, so it ends hidden on every resume. If the view is gone,
        // the lookup returns null and the not-null check throws.
        final boolean proActivated = t.a.a.c("PRO_VERSION_IS_ACTIVATED", false);
        final FrameLayout fl_go_pro = (FrameLayout) findCachedViewById(R.id.fl_go_pro);
        Intrinsics.checkExpressionValueIsNotNull((Object)fl_go_pro, "fl_go_pro");

        fl_go_pro.setVisibility(proActivated ? 8 : 0);
        final FrameLayout fl_go_pro2 = (FrameLayout) findCachedViewById(R.id.fl_go_pro);
        Intrinsics.checkExpressionValueIsNotNull((Object)fl_go_pro2, "fl_go_pro");
        fl_go_pro2.setVisibility(8);
    }

    /**
     * Returns the cached view for an id, or else looks it up in the fragment's root view and
     * caches the result. Before onCreateView or after the view is destroyed, getView is null, and
     * it returns null without caching anything. An id that is not in the layout caches null, so
     * every later call searches again.
     */
    public View findCachedViewById(final int n) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View value;
        if ((View) this.viewCache.get(n) == null) {
            final View view = this.getView();
            if (view == null) {
                value = null;
                return value;
            }
            value = view.findViewById(n);
            this.viewCache.put(n, value);
        } else {
            value = (View) this.viewCache.get(n);
        }
        return (View)value;
    }

    @Override
    public void onViewCreated(final View view, final Bundle bundle) {

        Intrinsics.checkParameterIsNotNull((Object)view, "view");
        final FragmentActivity fragmentActivity = getActivity();
        final MainActivity mainActivity = (fragmentActivity instanceof MainActivity) ? (MainActivity)fragmentActivity : null;

        if (mainActivity != null) {
            final ActionBar actionBar = mainActivity.getSupportActionBar();
            if (actionBar != null) {
                // Shows the up arrow that onOptionsItemSelected answers.
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        // Makes the framework call onCreateOptionsMenu, which hides the host's items.
        setHasOptionsMenu(true);

        //pro
        final boolean bool = t.a.a.c("PRO_VERSION_IS_ACTIVATED", true);
        final FrameLayout frameLayout = (FrameLayout) findCachedViewById(R.id.fl_go_pro);

        if (frameLayout != null) {
            // The banner is visible only when the stored flag is false; here the fallback value
            // passed is true.
            frameLayout.setVisibility(!bool ? 0 : 8);
        }
        final RelativeLayout relativeLayout = (RelativeLayout) findCachedViewById(R.id.rl_get_pro_version);
        // This view is not null-checked, so the layout must contain rl_get_pro_version or
        // setOnClickListener throws.
        relativeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(final View view) {
                final FirebaseAnalytics analytics = access$getAnalytics$p(DownloadedFragment.this);
                Intrinsics.checkExpressionValueIsNotNull((Object)analytics, "analytics");
                Intrinsics.checkParameterIsNotNull((Object)analytics, "$this$logEvent");
                Intrinsics.checkParameterIsNotNull((Object)"go_pro_by_download", "name");
                // A click logs go_pro_by_download with no parameters, then asks the MainActivity
                // captured at view creation to open the pro version. If the host is not a
                // MainActivity, nothing more happens.
                analytics.logEvent("go_pro_by_download", null);
                final MainActivity activity = mainActivity;
                if (activity != null) {
                    activity.openProVersion();
                }
            }
        });

        // Two cards per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), 2);
        final RecyclerView recycler_view = (RecyclerView) findCachedViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull((Object) recycler_view, "recycler_view");
        recycler_view.setLayoutManager((RecyclerView.LayoutManager)gridLayoutManager);

        final String downloaded_FACE = "DOWNLOADED_FACE";
        Intrinsics.checkParameterIsNotNull((Object)downloaded_FACE, "key");
        final String stringVal = t.a.a.i(downloaded_FACE, "");
        // The stored string is split on the same separator that deleteFace and DownloadTask join
        // with. An empty string gives an empty array, so nothing is stored means no faces are
        // shown.
        final String[] split = TextUtils.split(stringVal, "\u201a\u2017\u201a");
        Intrinsics.checkExpressionValueIsNotNull((Object)split, "TextUtils.split(PrefHelp\u2026tringVal(key, \"\"), \"\u201a\u2017\u201a\")");
        final List<String> savedFaces = da1.p1(split);
        this.listDownloadFaces = savedFaces;
        final List<String> faces = u.l.f.m(savedFaces);
        final Context requireContext = this.requireContext();
        Intrinsics.checkExpressionValueIsNotNull((Object)requireContext, "requireContext()");
        // The fragment passes itself as the FaceActionListener, so the adapter's actions come back
        // to installFace and deleteFace.
        this.faceAdapter = new DownloadedFacesAdapter(faces, requireContext, this);
        final RecyclerView recycler_view2 = (RecyclerView) findCachedViewById(R.id.recycler_view);
        Intrinsics.checkExpressionValueIsNotNull((Object)recycler_view2, "recycler_view");
        recycler_view2.setAdapter((RecyclerView.Adapter)this.faceAdapter);
        final FirebaseAnalytics analytics = this.getAnalytics();
        Intrinsics.checkExpressionValueIsNotNull((Object)analytics, "analytics");
        final String local_downloaded_faces = "local_downloaded_faces";
        final String number_of_faces = "number_of_faces";
        final List<String> listDownloadFaces = this.listDownloadFaces;
        if (listDownloadFaces != null) {
            // Logs how many faces are stored, as text; for example, three names give "3".
            da1.E0(analytics, local_downloaded_faces, number_of_faces, String.valueOf(listDownloadFaces.size()));
        }
        else {
            Intrinsics.throwUninitializedPropertyAccessException("listDownloadFaces");
            throw null;
        }
    }

    public DownloadedFragment() {
        // Only wraps the initializer; no context is needed until getAnalytics first runs.
        this.analyticsLazy = da1.z0(new AnalyticsInitializer());
    }

    /**
     * Zero-argument Kotlin function that builds the FirebaseAnalytics instance. requireContext
     * throws IllegalStateException if the fragment is not attached when it runs.
     */
    private final class AnalyticsInitializer extends Lambda implements Function0<FirebaseAnalytics> {


        public AnalyticsInitializer() {
            super(0);
        }

        @Override
        public FirebaseAnalytics invoke(){
            return FirebaseAnalytics.getInstance(requireContext());
        }
    }

}
