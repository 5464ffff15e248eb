/*
 * Shows one watch face's detail screen and saves the chosen face file, plus a PNG preview, into
 * the folder layout a given build expects on shared storage. onCreate reads the face argument and
 * the storage tree URI. onViewCreated fills the views and decides between the normal download
 * button and the premium or free-quota paths. startDownload picks a URL, directly or through a
 * chooser dialog, and saveWatchFace resolves the target through DocumentsContract, MediaStore or a
 * plain file path, depending on BuildConfig.WATCH_NAME and the SDK level. runKtorDownload streams
 * the bytes on a coroutine and feeds each DownloadState to updateDownloadState, which drives the
 * progress views and, when the download finishes, leads through an optional interstitial to
 * onDownloadFinished, where the free-user countdown in PrefHelper is updated and the sync guide is
 * shown.
 */
package com.welvorix.amazfitwatchface.ui.detail

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.google.android.material.transition.MaterialSharedAxis
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.nex3z.flowlayout.FlowLayout
import app.base.logEventWithParam
import com.welvorix.amazfitwatchface.extensions.makeLink
import com.welvorix.amazfitwatchface.extensions.sanitize
import com.welvorix.amazfitwatchface.huawgt.BuildConfig
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.models.WatchFaceItem
import com.welvorix.amazfitwatchface.ui.MainActivity
import app.common.CloseDialogListener
import app.common.InterstitialAdManager
import app.common.LaunchHealthAppListener
import app.common.LaunchZeppAppListener
import app.common.OpenTutorialVideoListener
import app.common.OpenYoutubeListener
import app.common.RewardedAdManager
import app.common.WatchFaceDownloadListener
import app.ui.callbacks.detail.DetailActionClickListener
import app.ui.callbacks.detail.FavoriteClickListener
import app.ui.callbacks.detail.GoProClickListener
import app.ui.callbacks.detail.MainActivityClickListener
import app.ui.callbacks.detail.RestoreDefaultClickListener
import app.ui.callbacks.detail.RewardedAdClickListener
import app.download.DownloadState
import app.download.DownloadFileFlow
import app.common.dialogs.DownloadUrlListener
import es.dmoral.toasty.Toasty
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import app.prefs.PrefHelper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * onCreate casts the host activity to MainActivity, so this fragment has to be hosted there or it
 * throws ClassCastException. Click listener classes such as DetailActionClickListener,
 * FavoriteClickListener and RewardedAdClickListener are handed this instance.
 */
class FaceDetailFragment : Fragment() {

    /**
     * Set in onCreate only when the arguments carry a "face" parcelable; otherwise it stays
     * uninitialized and the first read in onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var face: WatchFaceItem
    /**
     * Root of the granted document tree from which every DocumentsContract URI on the API 29+
     * paths is built; read once from the host activity in onCreate.
     */
    private var storageTreeUri: Uri? = null
    private var menItem: Menu? = null
    /**
     * When true, a finished download does not count against the free quota, and the quota alert is
     * hidden.
     */
    private var removeFreeUserLimit = false
    /**
     * Becomes true when a rewarded ad is dismissed; the Finished branch of updateDownloadState
     * then skips the interstitial and calls onDownloadFinished directly.
     */
    private var rewardAdWatched = false
    /**
     * Lazy, so requireContext only runs on first use, and that first read has to happen while the
     * fragment is attached.
     */
    val analytics by lazy {
        FirebaseAnalytics.getInstance(requireContext())
    }

    /**
     * Returns a document URI for parentUri/fileName inside the storage tree, creating the document
     * when nothing exists at that id yet. Both arguments are document-id paths relative to
     * storageTreeUri, not full URIs, e.g. parentUri "<treeId>/<package>/files" with fileName
     * "watch_skin_local". A null result means creation threw, and every caller treats null as a
     * reason to skip or stop.
     */
    private fun createDocumentUri(parentUri: String, fileName: String, mimeType: String): Uri? {
        var uri =
            DocumentsContract.buildDocumentUriUsingTree(storageTreeUri, "$parentUri/$fileName")
        // The document id is guessed by joining the path with a slash; DocumentFile is only used
        // to test whether something already sits at that id.
        val file = DocumentFile.fromTreeUri(requireContext(), uri)

        if (file == null || !file.exists()) {
            try {
                // createDocument creates the child under the parent's id and returns the URI the
                // provider assigned, and that URI is returned rather than the guessed one.
                uri = DocumentsContract.createDocument(
                    requireContext().contentResolver,
                    DocumentsContract.buildDocumentUriUsingTree(storageTreeUri, parentUri),
                    mimeType,
                    fileName
                )
                return uri
            } catch (e: Exception) {
                // Any failure lands here; only API 29+ shows the error toast, and either way
                // control falls through to return null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Toasty.error(requireContext(), getString(R.string.save_file_error)).show()
                }
            }
        } else {
            return uri
        }
        return null
    }

    /**
     * Chooses the base name used for the face folder and files. On builds with a stored id it is
     * that preference value; on the miband7, miband6 and mb5 builds it is derived from the
     * download file name; in any other case it is the literal "null", which then becomes the
     * folder and file name on disk.
     */
    private fun getFileNameForFace(fileName: String): String {
        var trueFileName: String = "null"

        // The checks run in order and a later match would overwrite an earlier one, but WATCH_NAME
        // has a single value per build, so at most one branch applies.
        if (BuildConfig.WATCH_NAME == "gtr" &&
            PrefHelper.contains("GTR_WATCH_FACE_ID")
        ) {
            trueFileName = PrefHelper.getStringVal("GTR_WATCH_FACE_ID")
        }


        if (BuildConfig.WATCH_NAME == "gts2" &&
            PrefHelper.contains("GTS2_WATCH_FACE_ID")
        ) {
            trueFileName = PrefHelper.getStringVal("GTS2_WATCH_FACE_ID").toString()
        }


        if (BuildConfig.WATCH_NAME == "trex" &&
            PrefHelper.contains("TREX_WF_ID")
        ) {
            trueFileName = PrefHelper.getStringVal("TREX_WF_ID").toString()
        }

        if (BuildConfig.WATCH_NAME == "bip" &&
            PrefHelper.contains("BIP_WF_ID")
        ) {
            trueFileName = PrefHelper.getStringVal("BIP_WF_ID").toString()
        }

        if (BuildConfig.WATCH_NAME == "gtr3" &&
            PrefHelper.contains("GTR3_WF_ID")
        ) {
            trueFileName = PrefHelper.getStringVal("GTR3_WF_ID").toString()
        }

        if (BuildConfig.WATCH_NAME == "miband7" || BuildConfig.WATCH_NAME == "miband6" || BuildConfig.WATCH_NAME == "mb5") {
            // Example: "SomeVeryLongWatchFaceName.bin" loses four characters to give
            // "SomeVeryLongWatchFaceName" (25 chars), is cut to "SomeVeryLongWatchFac" and is then
            // passed through sanitize. The cut assumes a dot plus a three-letter extension.
            val shortName = fileName.dropLast(4)
            val safeName = if (shortName.length > 20) shortName.take(20) else shortName
            trueFileName = sanitize(safeName)
        }

        return trueFileName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared-axis X transitions, moving forward when this screen is entered or left, and
        // backward when returning to it or popping it.
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)

        // Reads the value last activated in Firebase Remote Config; getBoolean yields false when
        // the key has no value.
        removeFreeUserLimit = FirebaseRemoteConfig.getInstance().getBoolean("huawgt_remove_free_user_limit")
        this.storageTreeUri = (activity as MainActivity).getTreeUri()
        // Checking arguments before requireArguments means a missing bundle is recorded as a
        // Crashlytics key instead of throwing, and face then stays unset.
        if (arguments != null && requireArguments().containsKey("face")) {
            face = arguments?.getParcelable("face")!!
            activity?.title = face.name
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("face-detail-null", "null")
        }

    }

    /**
     * Returns the numbered subfolder some builds use under watch_skin_local, as a string. A stored
     * 0 or a missing key gives the empty string, which callers read as "no subfolder". Example:
     * TREX_FOLDER_NUMBER = 200 on the trex build gives "200".
     */
    private fun getFolderNumber(): String {
        var folderNumber = "0"
        if (BuildConfig.WATCH_NAME == "trex" && PrefHelper.contains("TREX_FOLDER_NUMBER")) {
            folderNumber = PrefHelper.getInt("TREX_FOLDER_NUMBER").toString()
        }

        if (BuildConfig.WATCH_NAME == "bip" && PrefHelper.contains("BIP_FOLDER_NUMBER")) {
            folderNumber = PrefHelper.getInt("BIP_FOLDER_NUMBER").toString()
        }

        if (BuildConfig.WATCH_NAME == "gtr2" && PrefHelper.contains("GTR2_FOLDER_NUMBER")) {
            folderNumber = PrefHelper.getInt("GTR2_FOLDER_NUMBER").toString()
        }

        if (BuildConfig.WATCH_NAME == "gtr3" && PrefHelper.contains("GTR3_FOLDER_NUMBER")) {
            folderNumber = PrefHelper.getInt("GTR3_FOLDER_NUMBER").toString()
        }

        if (BuildConfig.WATCH_NAME == "gts2" && PrefHelper.contains("GTS2_FOLDER_NUMBER")) {
            folderNumber = PrefHelper.getInt("GTS2_FOLDER_NUMBER").toString()
        }

        // Folds a stored 0 into the same result as a missing key, so callers only ever test
        // against the empty string.
        if (folderNumber == "0") {
            folderNumber = ""
        }

        return folderNumber
    }


    /**
     * Package folder name under which face files are written on the tree-based and pre-29 paths;
     * only the bip build can override the fixed default, and only when BIP_ZEPP_PACKAGE_NAME is
     * stored.
     */
    private fun getZeppPackageName(): String {
        var zeppPackageName = "com.xiaomi.hm.health"
        if (BuildConfig.WATCH_NAME == "bip" && PrefHelper.contains("BIP_ZEPP_PACKAGE_NAME")) {
            zeppPackageName = PrefHelper.getStringVal("BIP_ZEPP_PACKAGE_NAME").toString()
        }
        return zeppPackageName
    }


    /**
     * Builds and shows one of three install-guide dialogs, chosen by WATCH_NAME. Despite its name,
     * faceUrl receives the saved file name: onDownloadFinished and the post-download button both
     * pass the fileName given to runKtorDownload.
     */
    private fun showSyncGuide(faceUrl: String) {

        if (BuildConfig.WATCH_NAME == "huawgt" || BuildConfig.WATCH_NAME == "huawband") {
            // File name without its 4-character extension
            val guid = faceUrl.substring(0, faceUrl.length - 4)
            val dialog = Dialog(requireContext(), R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_guide_sync_huawgt)
            
            val tvStep3 = dialog.findViewById<TextView>(R.id.tv_guide_step_3)
            // Step three shows the name without its extension, e.g. "face123.bin" is shown as
            // "face123".
            tvStep3.text = requireContext().getString(R.string.sync_gt_step_3, guid)
            
            val btnOpenZeppApp = dialog.findViewById<Button>(R.id.btn_open_mifit)
            val tvOpenYoutube = dialog.findViewById<TextView>(R.id.tv_open_youtube)
            makeLink(tvOpenYoutube)
            tvOpenYoutube.setOnClickListener(OpenYoutubeListener(requireContext()))
            
            btnOpenZeppApp.setOnClickListener(LaunchHealthAppListener(dialog, requireContext()))
            dialog.show()

        } else if (BuildConfig.WATCH_NAME == "haylofaces") {
            val dialog = Dialog(requireContext(), R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_guide_haylou_guide_sync)

            val tvVideoTutorial = dialog.findViewById<TextView>(R.id.tv_open_youtube)
            makeLink(tvVideoTutorial)
            tvVideoTutorial.setOnClickListener(OpenYoutubeListener(requireContext()))

            val btnOpenMiFitApp = dialog.findViewById<Button>(R.id.btn_open_mifit)
            btnOpenMiFitApp.setOnClickListener(
                LaunchHealthAppListener(
                    dialog,
                    requireContext()
                )
            )

            dialog.show()

        } else {
            // Default guide for every remaining build; the checks below adjust its image, step
            // texts and tutorial link for particular builds and stored folder numbers.
            val dialog = Dialog(requireContext(), R.style.AlertDialogCustom)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.dialog_guide_sync_android11)

            val tvOpenYoutube = dialog.findViewById<TextView>(R.id.tv_open_youtube)
            val btnOpenMiFitApp = dialog.findViewById<Button>(R.id.btn_open_mifit)
            val btnCancel = dialog.findViewById<Button>(R.id.btn_cancel)

            val imageView = dialog.findViewById<ImageView>(R.id.iv_base)

            val rlNotice = dialog.findViewById<RelativeLayout>(R.id.rlNotice)
            val tvNotice = dialog.findViewById<TextView>(R.id.tv_notice)

            val tvStep2 = dialog.findViewById<TextView>(R.id.tv_step2)
            val tvStep3 = dialog.findViewById<TextView>(R.id.tv_step3)
            val tvStep4 = dialog.findViewById<TextView>(R.id.tv_step4)

            // A stored TREX_FOLDER_NUMBER of 200 swaps in a different guide image; the default of
            // -1 stands for a missing key and keeps the layout's own image.
            if (BuildConfig.WATCH_NAME == "trex" && PrefHelper.getInt(
                    "TREX_FOLDER_NUMBER",
                    -1
                ) == 200
            ) {
                imageView.setImageResource(R.drawable.install_guide_dialog_trexpro)
            }

            // BIP_FOLDER_NUMBER 69 shows the reset notice, uses another image and relabels the
            // open button; the same value also selects a different tutorial link further down.
            if (BuildConfig.WATCH_NAME == "bip" && PrefHelper.getInt(
                    "BIP_FOLDER_NUMBER",
                    -1
                ) == 69
            ) {
                rlNotice.visibility = View.VISIBLE
                tvNotice.text = requireContext().getString(R.string.reset_to_stock_wf_first)

                imageView.setImageResource(R.drawable.installation_guide_bipuupro)

                btnOpenMiFitApp.text = requireContext().getString(R.string.open_zepp)
            }

            // The miband7, miband6 and mb5 builds replace steps two to four with their own strings
            // as well as the image.
            if (BuildConfig.WATCH_NAME == "mb5" || BuildConfig.WATCH_NAME == "miband6" || BuildConfig.WATCH_NAME == "miband7") {
                imageView.setImageResource(R.drawable.install_guide_dialog_mb5_mb6)
                tvStep2.setText(R.string.sync_step_2_mb56)
                tvStep3.setText(R.string.sync_step_3_mb56)
                tvStep4.setText(R.string.sync_step_4_mb56)
            }

            // Stays empty for builds without a tutorial; the link view then keeps the visibility
            // set in the layout and gets no click listener.
            var youtubeLink = ""
            if (BuildConfig.WATCH_NAME == "gtr2") {
                youtubeLink = "4gyO-5pSPtM"
            }

            if (BuildConfig.WATCH_NAME == "gts") {
                youtubeLink = "9TUrDuvM5ZQ"
            }

            if (BuildConfig.WATCH_NAME == "trex") {
                youtubeLink = "yoWaQTgkVLU"
            }

            if (BuildConfig.WATCH_NAME == "huawgt") {
                youtubeLink = "uce3qe-BKeM"
            }
            if (BuildConfig.WATCH_NAME == "haylofaces") {
                youtubeLink = "CwXE_hnm2PY"
            }
            if (BuildConfig.WATCH_NAME == "huawband") {
                youtubeLink = "sTADXBZEu6Y"
            }
            if (BuildConfig.WATCH_NAME == "bip" && PrefHelper.getInt(
                    "BIP_FOLDER_NUMBER",
                    -1
                ) == 69
            ) {
                youtubeLink = "z2U0N3GtmsM"
            }
            if (youtubeLink != "") {
                tvOpenYoutube.visibility = View.VISIBLE
                makeLink(tvOpenYoutube)
                tvOpenYoutube.setOnClickListener(
                    OpenTutorialVideoListener(
                        requireContext()
                    )
                )
            }

            btnOpenMiFitApp.setOnClickListener(LaunchZeppAppListener(dialog, requireContext()))

            btnCancel.setOnClickListener(CloseDialogListener(dialog))

            dialog.show()
        }
    }

    /**
     * Shows or hides the free-user quota texts. Pro users and users with the limit removed through
     * Remote Config see neither; everyone else sees the remaining-download count, which reads as 3
     * when the preference was never written. Uses requireView, so it may only run while the view
     * exists.
     */
    fun updateFreeUserAlert() {
        if (PrefHelper.getBool("PRO_VERSION_IS_ACTIVATED") || removeFreeUserLimit) {
            requireView().findViewById<TextView>(R.id.tv_free_user_alert).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_free_user_description).visibility =
                View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tv_free_user_alert).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_free_user_description).visibility =
                View.VISIBLE

            val downloadLeftTimes = PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3)
            requireView().findViewById<TextView>(R.id.tv_free_user_alert).text =
                requireContext().getString(R.string.download_times_left, downloadLeftTimes)

        }
    }

    /** The view with this id in the fragment's view, or null before the view exists. */
    fun findCachedView(id: Int): View? = view?.findViewById(id)

    override fun onDestroyView() {
        super.onDestroyView()
    }


    /**
     * Runs once per finished download, either straight from updateDownloadState or from the
     * interstitial's dismiss callback. It shows the success toast, charges one download against
     * the free quota and then opens the install guide for the saved file.
     */
    fun onDownloadFinished(faceUrl: String) {

        Toasty.success(requireContext(), getString(R.string.download_succeed)).show()

        // update download left times for free user
        if (!removeFreeUserLimit) {
            // Countdown example: starting from 3, downloads leave 2, then 1, then 0.
            var downloadLeftTimes = PrefHelper.getInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3)
            downloadLeftTimes -= 1
            PrefHelper.setInt("FREE_USER_DOWNLOAD_COUNTDOWN", downloadLeftTimes)
            // On reaching 0 the current time is stored as the start of the one-day wait checked in
            // onViewCreated, and the counter goes back to 3 for the next window.
            if (downloadLeftTimes == 0) {
                val lastDownloadTimeInMilli: Long = System.currentTimeMillis()
                PrefHelper.setLong(
                    "FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI",
                    lastDownloadTimeInMilli
                )
                PrefHelper.setInt("FREE_USER_DOWNLOAD_COUNTDOWN", 3)
            }
        }

        showSyncGuide(faceUrl)

    }


    /**
     * Writes the face file and its PNG preview to the location this build expects. The branches
     * differ by WATCH_NAME and by SDK level: API 29 and later use MediaStore or the granted
     * document tree, earlier versions write to a fixed /storage/emulated/0 path. runKtorDownload
     * returns as soon as its coroutine starts, so this method ends before the bytes arrive.
     */
    private fun saveWatchFace(
        watchFaceUrl: String,
        watchFaceName: String,
        fileType: String,
        thumbUrl: String?
    ) {

        val faceName = watchFaceName
        val faceUrl = watchFaceUrl

        // These builds save to the public Download collection and return at the end of the block,
        // so none of the tree-based code below runs for them.
        if (BuildConfig.WATCH_NAME == "huawgt" || BuildConfig.WATCH_NAME == "huawband") {
            // Saved under Download/Huawfaces/<name>
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val shortName = faceName.dropLast(4)
                val resolver = requireContext().contentResolver
                // Example: faceName "face123.bin" with fileType "bin" gives
                // Download/Huawfaces/face123/face123.bin, and face123.png is inserted into the
                // same folder.
                val values = ContentValues().apply {
                    put(MediaStore.Downloads.RELATIVE_PATH, "Download/Huawfaces/$shortName")
                    put(MediaStore.Downloads.DISPLAY_NAME, "$shortName.$fileType")
                    // IS_PENDING true keeps the new entry hidden from other apps until the update
                    // below sets it back to false.
                    put(MediaStore.Downloads.IS_PENDING, true)
                }

                val uri =
                    resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                // downloadId is the row count returned by resolver.update, so it is null only when
                // insert returned no URI.
                val downloadId = uri?.let {
                    resolver.openOutputStream(it)?.let { output ->
                        runKtorDownload(output, faceUrl, faceName)
                    }
                    values.clear()
                    values.put(MediaStore.Downloads.IS_PENDING, false)
                    resolver.update(it, values, null, null)
                }
                
                // A failed insert throws out of saveWatchFace to the caller instead of showing a
                // toast.
                if (downloadId == null) {
                     throw RuntimeException("MediaStore failed for some reason")
                } else {
                     // Save thumbnail
                     val thumbValues = ContentValues().apply {
                        put(MediaStore.Downloads.RELATIVE_PATH, "Download/Huawfaces/$shortName")
                        put(MediaStore.Downloads.DISPLAY_NAME, "$shortName.png")
                        put(MediaStore.Downloads.IS_PENDING, true)
                     }
                     // The preview follows the same insert, write and un-pend steps as the face
                     // file, in the same folder.
                     val thumbUri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, thumbValues)
                     thumbUri?.let { 
                         resolver.openOutputStream(it)?.let { output ->
                             downloadImageByScopeStorage(output, thumbUrl)
                         }
                         thumbValues.clear()
                         thumbValues.put(MediaStore.Downloads.IS_PENDING, false)
                         resolver.update(it, thumbValues, null, null)
                     }
                }
            } else {
                // Legacy
                val shortName = faceName.dropLast(4)
                val watchFolder = "Huawfaces/$shortName"
                val fileName = "$shortName.$fileType"

                // Before API 29 a fixed primary-storage path is used; the folders and an empty
                // file are created first so that openOutputStream on the file URI has a target.
                val destPath =
                   "/storage/emulated/0/Download/$watchFolder/$fileName"
                val destFile = File(destPath)
                Log.e("wfdebug", "Destpath: ${destFile.path}")

                try {
                    if (!destFile.exists()) {
                        destFile.parentFile?.mkdirs()
                        destFile.createNewFile()
                    }
                    val uri = Uri.fromFile(destFile)
                    requireContext().contentResolver.openOutputStream(uri)?.let { output ->
                        runKtorDownload(output, faceUrl, faceName)
                    }
                    // The preview is written with File APIs into the same folder; on these builds
                    // the shortName argument makes it <shortName>.png.
                    downloadThumbnailImage(shortName, thumbUrl, destFile.parentFile!!.path)
                } catch (e: IOException) {
                    e.printStackTrace()
                    Toasty.error(requireContext(), getString(R.string.download_error_try_again)).show()
                }
            }
            return
        }
        
        // This build writes a single file directly into <package>/files, without the
        // watch_skin_local nesting used by the generic path.
        if (BuildConfig.WATCH_NAME == "haylofaces") {

            // Haylou stuffs
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val zeppExportPackageName = getZeppPackageName()
                // Document ids are built as "<tree document id>/<package>", so the package folder
                // has to be a direct child of the granted tree for these ids to resolve.
                val baseUri = "${
                    DocumentsContract.getTreeDocumentId(
                        storageTreeUri
                    )
                }/$zeppExportPackageName"
                val dir = createDocumentUri(
                    baseUri,
                    "files",
                    "vnd.android.document/directory"
                )

                // Stops without a message if the files folder can neither be found nor created; no
                // download state is emitted in that case.
                if (dir == null) return

                val idOrFileName = getFileNameForFace(faceName)
                val baseUri2 = "$baseUri/files"
                val dir2 = createDocumentUri(
                    baseUri2,
                    idOrFileName + ".$fileType",
                    "*/*",
                )

                val resolver = requireContext().contentResolver

                if (dir2 != null) {
                    // Mode "rwt" truncates an existing file, so an earlier file with the same name
                    // is overwritten rather than appended to.
                    resolver.openOutputStream(dir2, "rwt")?.let { output ->
                        runKtorDownload(
                            output, faceUrl, faceName
                        )
                    }
                }

            } else {
                // Legacy
                val zeppExportPackageName = getZeppPackageName()
                val idOrFileName = getFileNameForFace(faceName)
                val watchFolder = "files"
                val fileName = "$idOrFileName.$fileType"

                // Example: idOrFileName "12345" and fileType "bin" give
                // /storage/emulated/0/Android/data/<package>/files/12345.bin.
                val destPath =
                    "/storage/emulated/0/Android/data/$zeppExportPackageName/$watchFolder/$fileName"
                val destFile = File(destPath)
                Log.e("wfdebug", "Destpath: ${destFile.path}")

                try {
                    if (!destFile.exists()) {
                        destFile.parentFile?.mkdirs()
                        destFile.createNewFile()
                    }
                    val uri = Uri.fromFile(destFile)
                    requireContext().contentResolver.openOutputStream(uri)?.let { output ->
                        runKtorDownload(
                            output, faceUrl, faceName
                        )
                    }

                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Returning here keeps this build out of the generic branch, so neither of its paths
            // saves a preview image.
            return
        }
        // Generic path for all other builds. On API 29+ the folder chain is created one level at a
        // time, because createDocumentUri only adds a single child under an existing parent:
        // <package>/files/watch_skin_local[/<folder number>]/<id>/<id>.<fileType>, plus a preview
        // PNG, an infos.xml on the band builds and, on mb5, a copy under folder 59.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val zeppExportPackageName = getZeppPackageName()

            var baseUri = "${
                DocumentsContract.getTreeDocumentId(
                    storageTreeUri
                )
            }/$zeppExportPackageName"
            val dir = createDocumentUri(
                baseUri,
                "files",
                "vnd.android.document/directory"
            )

            if (dir == null) return

            baseUri = "$baseUri/files"

            // watch_skin_local is created on every build, including mb5, which then switches to
            // watch_skin_file below.
            var dir2 = createDocumentUri(
                baseUri,
                "watch_skin_local",
                "vnd.android.document/directory",
            )

            if (dir2 == null) return

            var dir2Name = "watch_skin_local"
            if (BuildConfig.WATCH_NAME == "mb5") {
                dir2 = createDocumentUri(
                    baseUri,
                    "watch_skin_file",
                    "vnd.android.document/directory",
                )

                if (dir2 == null) return

                dir2Name = "watch_skin_file"
            }

            var baseUri3 = "$baseUri/$dir2Name"
            // folderNumber gets a leading slash so it can be appended to the path, while
            // getFolderNumber() is called again wherever the bare name is needed.
            var folderNumber = getFolderNumber()

            if (folderNumber != "") {
                folderNumber = "/$folderNumber"
            }

            if (getFolderNumber() != "") {
                val dir3 = createDocumentUri(
                    baseUri3,
                    getFolderNumber(),
                    "vnd.android.document/directory",
                )

                if (dir3 == null) return
            }

            // Example: trex with TREX_FOLDER_NUMBER 200 gives
            // "<treeId>/<package>/files/watch_skin_local/200"; without a stored number the path
            // stays at ".../watch_skin_local".
            baseUri3 += folderNumber

            val idOrFileName = getFileNameForFace(faceName)

            // Delete the existing face folder if it exists
            var uri = DocumentsContract.buildDocumentUriUsingTree(
                storageTreeUri,
                "$baseUri3/$idOrFileName"
            )

            // The face folder is removed before it is recreated, so files from an earlier download
            // of the same face do not remain beside the new ones; delete errors are ignored and
            // creation is attempted anyway.
            var deleteFile = DocumentFile.fromTreeUri(requireContext(), uri)
            if (deleteFile != null && deleteFile.exists()) {
                try {
                    DocumentsContract.deleteDocument(
                        requireContext().contentResolver,
                        deleteFile.uri
                    )
                } catch (e: Exception) {
                }
            }

            var dir4 = createDocumentUri(
                baseUri3,
                idOrFileName,
                "vnd.android.document/directory",
            )

            // If the face folder could not be recreated, nothing is downloaded and no preview is
            // written.
            if (dir4 == null) return

            baseUri3 += "/$idOrFileName"

            // dir4 is reused for the face file inside the new folder; a null result skips the
            // download but still goes on to write the preview.
            dir4 = createDocumentUri(
                baseUri3,
                "$idOrFileName.$fileType",
                "*/*"
            )

            // Download
            val resolver = requireContext().contentResolver
            if (dir4 != null) {
                resolver.openOutputStream(dir4, "rwt")?.let { output ->
                    runKtorDownload(output, faceUrl, faceName)
                }
            }

            // Preview name: BIP_IMAGE_ID on bip, GTR3_WF_ID on gtr3, the face id on the band
            // builds, and otherwise the literal "null", which gives null.png.
            var imageName = if (BuildConfig.WATCH_NAME == "bip" && PrefHelper.contains("BIP_IMAGE_ID")) {
                PrefHelper.getStringVal("BIP_IMAGE_ID").toString()
            } else {
                "null"
            }

            if (BuildConfig.WATCH_NAME == "gtr3" && PrefHelper.contains("GTR3_WF_ID")) {
                imageName = PrefHelper.getStringVal("GTR3_WF_ID").toString()
            }

            // Mi Band: write the infos.xml descriptor
            if (BuildConfig.WATCH_NAME == "miband7" || BuildConfig.WATCH_NAME == "miband6" || BuildConfig.WATCH_NAME == "mb5") {

                // infos.xml names the face by its id and stamps it with the current time in epoch
                // milliseconds.
                val infosUri = createDocumentUri(
                    baseUri3,
                    "infos.xml",
                    "*/xml"
                )
                if (infosUri != null) {
                    resolver.openOutputStream(infosUri, "rwt")?.use {
                        val infosTxt =
                            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><watch_skin_info><name>" + idOrFileName + "</name><time_stamp>" + System.currentTimeMillis() + "</time_stamp></watch_skin_info>"
                        it.write(infosTxt.toByteArray())
                        it.close()
                    }
                }
                // On these builds the preview takes the face id as its name, the same as the
                // folder and the infos.xml entry.
                imageName = idOrFileName
            }


            // The preview is written whether or not the document for the face file was created.
            val imgUri = createDocumentUri(
                baseUri3,
                "$imageName.png",
                "*/*",
            )
            if (imgUri != null) {
                resolver.openOutputStream(imgUri, "rwt")?.let { output ->
                    downloadImageByScopeStorage(output, thumbUrl)
                }
            }


            // Mi Band 5: copy watch_skin_file/58/<id>/<id>.bin into watch_skin_file/59/<id>/
            if (BuildConfig.WATCH_NAME == "mb5") {

                val zeppPackageName = getZeppPackageName()

                // Resets baseUri to the watch_skin_file root, since the 58 and 59 folders sit
                // directly under it.
                baseUri = "${
                    DocumentsContract.getTreeDocumentId(
                        storageTreeUri
                    )
                }/$zeppPackageName/files/watch_skin_file"
                val baseUri58folder = "$baseUri/58/$idOrFileName"
                val baseUri59folder = "$baseUri/59"

                uri = DocumentsContract.buildDocumentUriUsingTree(
                    storageTreeUri,
                    "$baseUri58folder/$idOrFileName.bin"
                )
                val baseUrl58Path =
                    DocumentFile.fromTreeUri(requireContext(), uri)
                // The copy only happens when a file already exists at
                // watch_skin_file/58/<id>/<id>.bin.
                if (baseUrl58Path!!.exists()) {
                    // createDocumentUri hands back the existing 59 folder when there is one, so
                    // this only creates it the first time.
                    val dir59 = createDocumentUri(
                        baseUri,
                        "59",
                        "vnd.android.document/directory",
                    )
                    if (dir59 != null) {
                        uri = DocumentsContract.buildDocumentUriUsingTree(
                            storageTreeUri,
                            "$baseUri59folder/$idOrFileName"
                        )
                        // As in the main face folder, any earlier 59/<id> folder is deleted first,
                        // and errors from the delete are swallowed.
                        deleteFile =
                            DocumentFile.fromTreeUri(requireContext(), uri)
                        if (deleteFile != null && deleteFile.exists()) {
                            try {
                                DocumentsContract.deleteDocument(
                                    requireContext().contentResolver,
                                    deleteFile.uri
                                )
                            } catch (e: Exception) {
                            }
                        }
                        val faceDir59 = createDocumentUri(
                            baseUri59folder,
                            idOrFileName,
                            "vnd.android.document/directory",
                        )
                        if (faceDir59 != null) {
                            val exportPackName = "$idOrFileName.$fileType"
                            val exportPackUri = createDocumentUri(
                                "$baseUri59folder/$idOrFileName",
                                exportPackName,
                                "*/*"
                            )
                            if (exportPackUri != null) {
                                // Copies the 58 file's bytes into the new 59 file with a 1024-byte
                                // buffer; the nested use blocks close both streams when the copy
                                // ends or throws.
                                resolver.openOutputStream(exportPackUri, "rwt")
                                    ?.let { output ->
                                        resolver.openInputStream(baseUrl58Path.uri)?.use { input ->
                                            output.use {
                                                input.copyTo(output, 1024)
                                            }
                                        }
                                    }
                            }
                            // Folder 59 receives its own infos.xml and preview, built the same way
                            // as those in the face folder.
                            val infosUri = createDocumentUri(
                                "$baseUri59folder/$idOrFileName",
                                "infos.xml",
                                "*/xml"
                            )
                            if (infosUri != null) {
                                resolver.openOutputStream(infosUri, "rwt")?.use {
                                    val infosTxt =
                                        "<?xml version=\"1.0\" encoding=\"UTF-8\"?><watch_skin_info><name>" + idOrFileName + "</name><time_stamp>" + System.currentTimeMillis() + "</time_stamp></watch_skin_info>"
                                    it.write(infosTxt.toByteArray())
                                    it.close()
                                }
                            }
                            val exportImgUri = createDocumentUri(
                                "$baseUri59folder/$idOrFileName",
                                "$idOrFileName.png",
                                "*/*",
                            )

                            if (exportImgUri != null) {
                                resolver.openOutputStream(exportImgUri, "rwt")
                                    ?.let { output ->
                                        if (thumbUrl != null) {
                                            downloadImageByScopeStorage(output, thumbUrl)
                                        }
                                    }
                            }
                        }
                    }
                }
            }
        } else {

            // Before API 29 the same layout is written with File APIs under
            // /storage/emulated/0/Android/data, without the delete step, infos.xml or the 59 copy.
            val zeppExportPackageName = getZeppPackageName()

            val folderNumber = getFolderNumber()

            var folderNumber2 = ""
            if (folderNumber != "") {
                folderNumber2 = "/$folderNumber"
            }

            val idOrFileName = getFileNameForFace(faceName)

            // Example: id "12345", no folder number and fileType "bin" give
            // .../files/watch_skin_local//12345/12345.bin; the template adds its own slash before
            // folderNumber2, and java.io.File collapses the doubled slash.
            val destPath =
                "/storage/emulated/0/Android/data/$zeppExportPackageName/files/watch_skin_local/${folderNumber2}/$idOrFileName/$idOrFileName.$fileType"
            val destFile = File(destPath)
            Log.e("wfdebug", "Destpath: ${destFile.path}")

            try {
                if (!destFile.exists()) {
                    destFile.parentFile?.mkdirs()
                    destFile.createNewFile()
                }
                val uri = Uri.fromFile(destFile)
                requireContext().contentResolver.openOutputStream(uri)?.let { output ->
                    runKtorDownload(
                        output, faceUrl, faceName
                    )
                }
                // The preview goes into the face folder; the faceName argument only sets the file
                // name on the huawgt and huawband builds, so here the file is null.png.
                downloadThumbnailImage(faceName, thumbUrl, destFile.parentFile!!.path)
            } catch (e: IOException) {
                e.printStackTrace()
                Toasty.error(requireContext(), getString(R.string.download_error_try_again)).show()
            }
        }
    }


    /**
     * Only the toolbar's up arrow is handled, by navigating up; every other item returns false so
     * the activity can handle it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            val navController = findNavController()
            navController.navigateUp()
            true
        } else {
            false
        }
    }

    /**
     * Reads face throughout, so onCreate must have set it; runs after onCreateView has inflated
     * the layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Setup Toolbar
        val mainActivity = activity as? MainActivity
        mainActivity?.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setHasOptionsMenu(true)

        // Ads are prepared only when Remote Config enables them and the user is not pro; both ad
        // managers are shared instances created on first need.
        if (FirebaseRemoteConfig.getInstance()
                .getBoolean("huawgt_enable_ads") && !PrefHelper.getBool(
                "PRO_VERSION_IS_ACTIVATED",
                false
            )
        ) {
            if (InterstitialAdManager.instance == null) {
                InterstitialAdManager.instance = InterstitialAdManager()
            }
            InterstitialAdManager.instance?.loadAd(requireContext())

            // Listener for Reward Ad
            val rewardListener = object : RewardedAdManager.RewardedAdListener {
                override fun onAdLoaded() {}

                override fun onLoadFailed() {}
                override fun onShown() {}
                override fun onShowFailed() {}
                // Dismissing the rewarded ad sets rewardAdWatched, so the finish step skips the
                // interstitial, and then starts the download straight away.
                override fun onDismissed() {
                     rewardAdWatched = true
                     startDownload()
                }
            }

            if (RewardedAdManager.instance == null) {
                RewardedAdManager.instance = RewardedAdManager()
            }
            RewardedAdManager.instance?.loadAd(requireContext())

            if (RewardedAdManager.instance == null) {
                RewardedAdManager.instance = RewardedAdManager()
            }
            // The listener is replaced each time this block runs, so the shared manager calls back
            // into the most recent fragment that set it.
            RewardedAdManager.instance?.listener = rewardListener
            
        }

        // Set updated time
        val calendar = Calendar.getInstance()
        // The calendar is moved to 00:00:00.000 on the first day of the current month in the
        // device time zone, and face.updatedAt is added to that instant. Example: an updatedAt of
        // 3600000 is shown as 01/<month>/<year> 01:00 AM.
        calendar[Calendar.HOUR_OF_DAY] = 0 //hour = 0
        calendar.clear(Calendar.MINUTE) //minutes = 0
        calendar.clear(Calendar.SECOND) //seconds = 0
        calendar.clear(Calendar.MILLISECOND) //milliseconds = 0
        calendar[Calendar.DAY_OF_MONTH] = 1

        // If updatedAt cannot be converted or formatted, the label is hidden instead of the screen
        // failing.
        try {
            val format = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH)
            val updatedTime = format.format(
                (face.updatedAt).toLong() + calendar.timeInMillis
            )
            requireView().findViewById<TextView>(R.id.tv_updated_time).text =
                context?.getString(R.string.updated, updatedTime)
            requireView().findViewById<TextView>(R.id.tv_updated_time).visibility = View.VISIBLE
        } catch (e: Exception) {
            requireView().findViewById<TextView>(R.id.tv_updated_time).visibility = View.GONE
        }

        // tags
        face.tags?.let { tags ->
            for (item in tags) {
                // Empty tags are dropped, and a tag containing spaces becomes one chip per word,
                // e.g. "dark blue" gives "dark" and "blue"; consecutive spaces produce empty
                // strings, which become chips too.
                if (item != "") {
                    if (item.contains(" ")) {
                        val split = item.split(" ")
                        for (item2 in split) {
                            val tv: TextView = TextView(context)
                            tv.setText(item2)
                            tv.setBackgroundResource(R.drawable.bg_tag_item)
                            tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                            requireView().findViewById<FlowLayout>(R.id.flow_layout).addView(tv)
                        }
                    } else {
                        val tv: TextView = TextView(context)
                        tv.setText(item)
                        tv.setBackgroundResource(R.drawable.bg_tag_item)
                        tv.setTextColor(ContextCompat.getColor(requireContext(), R.color.white))
                        requireView().findViewById<FlowLayout>(R.id.flow_layout).addView(tv)
                    }
                }
            }
        }

        // description
        requireView().findViewById<TextView>(R.id.tv_description).text = face.description
        // The description text is filled in, but the view is hidden on every build.
        requireView().findViewById<TextView>(R.id.tv_description).visibility = View.GONE

        val url = face.thumb_normal
        Glide.with(requireContext())
            .load(url)
            .into(requireView().findViewById<ImageView>(R.id.face_image))
        requireView().findViewById<TextView>(R.id.tv_tags).visibility =
            if (BuildConfig.WATCH_NAME == "huawgt") View.GONE else View.VISIBLE


        requireView().findViewById<ImageView>(R.id.iv_restore).visibility =
            if (BuildConfig.WATCH_NAME != "huawgt" && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) View.VISIBLE else View.GONE

        // Disable reset feature
        requireView().findViewById<ImageView>(R.id.iv_restore).visibility = View.GONE

        requireView().findViewById<ImageView>(R.id.iv_restore).setOnClickListener(
            RestoreDefaultClickListener(this)
        )

        requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.iv_setting).visibility = View.GONE


        // Favorites are stored as one preference string of ids joined by a fixed separator;
        // TextUtils.split returns an empty array for an empty string, so with no favorites nothing
        // matches.
        var favoritesString = PrefHelper.getStringVal("FAVORITES_IDS", "") // load string

        // split string into array
        val listItems = TextUtils.split(
            favoritesString, "\u201a\u2017\u201a"
        ).asList()
        val list: MutableList<String?> = ArrayList(listItems)

        // The icon and background reflect whether face.id is in the stored list;
        // FavoriteClickListener is attached in either state.
        if (list.contains(face.id)) {
            requireView().findViewById<ImageView>(R.id.ivFavorite).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorites_selected)
            )
            requireView().findViewById<ImageView>(R.id.ivFavorite)
                .setBackgroundResource(R.drawable.bg_favorite_selected)
        } else {
            requireView().findViewById<ImageView>(R.id.ivFavorite).setImageDrawable(
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_favorites_normal)
            )
            requireView().findViewById<ImageView>(R.id.ivFavorite)
                .setBackgroundResource(R.drawable.bg_favorite)
        }

        requireView().findViewById<ImageView>(R.id.ivFavorite).setOnClickListener(
            FavoriteClickListener(this)
        )

        // The progress bar colour is switched per build: a solid tint on huawgt and huawband, and
        // a gradient drawable on miband7 and miband6.
        if (BuildConfig.WATCH_NAME == "huawgt" || BuildConfig.WATCH_NAME == "huawband") {
            requireView().findViewById<ProgressBar>(R.id.progressBar).progressTintList =
                ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.blue_dark))
        }
        if (BuildConfig.WATCH_NAME == "miband7" || BuildConfig.WATCH_NAME == "miband6") {
            requireView().findViewById<ProgressBar>(R.id.progressBar).progressTintList = null
            requireView().findViewById<ProgressBar>(R.id.progressBar).progressDrawable =
                ContextCompat.getDrawable(requireContext(), R.drawable.gradient_progress)
        }

        // These two set the default alert and button first; the block below may then overwrite the
        // alert text and rebind the button for a premium face or a used-up quota.
        updateFreeUserAlert()

        setupDownloadButton()

        // For non-pro users, a premium face always turns the button into the upgrade action. A
        // free face within one day of the quota running out does the same and shows when it
        // unlocks; e.g. a quota used up at 10:00 PM on the 4th shows 10:00 PM on the 5th.
        if (!PrefHelper.getBool("PRO_VERSION_IS_ACTIVATED")) {
            // A missing key reads as 0, so the difference becomes the whole current epoch time and
            // the one-day check fails.
            val lastDownloadTime =
                PrefHelper.prefs.getLong("FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI", 0)
            val currentTime = System.currentTimeMillis()
            val differenceInMilliseconds = currentTime - lastDownloadTime

            if (face.isPremiumFace) {
                requireView().findViewById<TextView>(R.id.tv_free_user_description).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.tv_free_user_alert).text =
                    getString(R.string.face_for_premium)
                requireView().findViewById<Button>(R.id.btn_download).text =
                    getString(R.string.go_pro_to_unlimited)
                requireView().findViewById<Button>(R.id.btn_download)
                    .setOnClickListener(MainActivityClickListener(mainActivity))
                // showing reward ads button instead
                if (FirebaseRemoteConfig.getInstance().getBoolean("enable_reward_vs_premium_ads")) {
                    // A second Remote Config flag decides whether a premium face also offers the
                    // rewarded-ad entry.
                    showRewardAdButton()
                }

            } else {
                // The wait applies only while the limit is still on in Remote Config.
                if (differenceInMilliseconds < TimeUnit.DAYS.toMillis(1) && (!removeFreeUserLimit)) {
                    val endTime = Date(lastDownloadTime + TimeUnit.DAYS.toMillis(1))
                    val simpleDateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm a", Locale.ENGLISH)
                    requireView().findViewById<TextView>(R.id.tv_free_user_alert).text =
                        requireContext().getString(
                            R.string.free_download_limit_reached, simpleDateFormat.format(
                                endTime
                            )
                        )
                    requireView().findViewById<Button>(R.id.btn_download).text =
                        getString(R.string.go_pro_to_unlimited)

                    requireView().findViewById<Button>(R.id.btn_download)
                        .setOnClickListener(GoProClickListener(mainActivity, this))

                    showRewardAdButton()

                } else {
                    // Once a full day has passed, or the limit is removed, the stored time is
                    // cleared so later visits skip the wait.
                    PrefHelper.remove("FREE_USER_LAST_DOWNLOAD_TIME_IN_MILLI")
                }
            }
        }
    }

    /**
     * The reward entry is shown only when the shared manager holds a loaded ad and reports rewards
     * enabled; the click listener is attached either way.
     */
    private fun showRewardAdButton() {
            val rewardAdView = requireView().findViewById<LinearLayout>(R.id.adReward)
            if (RewardedAdManager.instance == null) {
                RewardedAdManager.instance = RewardedAdManager()
            }
            val isVisible = RewardedAdManager.instance?.rewardedAd != null &&
                             (RewardedAdManager.instance?.isRewardEnabled() == true)

            rewardAdView.visibility = if (isVisible) View.VISIBLE else View.GONE
            rewardAdView.setOnClickListener(RewardedAdClickListener(this))
    }

    /**
     * Sets the default label and binds the download action to DetailActionClickListener with this
     * fragment; uses requireView, so the view must exist.
     */
    fun setupDownloadButton() {
        requireView().findViewById<Button>(R.id.btn_download).text = getString(R.string.download)
        requireView().findViewById<Button>(R.id.btn_download).setOnClickListener(
            DetailActionClickListener(this)
        )
    }


    /**
     * Keeps the menu reference and hides its first three items; getItem throws
     * IndexOutOfBoundsException if the menu holds fewer than three.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        menItem = menu
        menu.getItem(0)?.isVisible = false
        menu.getItem(1)?.isVisible = false
        menu.getItem(2)?.isVisible = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_face_detail, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Starting point of a download. With more than one URL the user picks a file from a dialog and
     * saveWatchFace runs from the dialog callback; with exactly one it runs at once. An empty
     * downloadUrls list throws IndexOutOfBoundsException at downloadUrls[0].
     */
    fun startDownload() {
        if (face.downloadUrls.size > 1) {
            val downloadUrlListener = object : DownloadUrlListener {
                override fun onUrlSelected(url: String) {
                    logEventWithParam(analytics, "down_face_after_select", "face_url", url)
                    // The file name and extension both come from the URL's last path segment, e.g.
                    // ".../faces/abc.bin" gives "abc.bin" and "bin".
                    saveWatchFace(
                        url,
                        File(url).name,
                        File(url).extension,
                        face.thumb_normal
                    )
                }
            }
            val listener =
                WatchFaceDownloadListener(downloadUrlListener, face)

            val builder = AlertDialog.Builder(requireContext(), R.style.AlertDialogCustom)
            lateinit var dialog: AlertDialog

            // file names shown in the version chooser
            val faceNames = arrayOfNulls<String>(face.downloadUrls.size)
            for (i in face.downloadUrls.indices) {
                faceNames[i] = File(face.downloadUrls[i]).name
            }
            builder.setTitle(requireContext().getString(R.string.choose_version))
            builder.setItems(faceNames, listener)

            dialog = builder.create()
            dialog.setCanceledOnTouchOutside(true)
            dialog.show()

        } else {
            // no need alert dialog
            logEventWithParam(analytics, "down_face_single", "face_url", face.downloadUrls[0])
            saveWatchFace(
                face.downloadUrls[0],
                File(face.downloadUrls[0]).name,
                File(face.downloadUrls[0]).extension,
                face.thumb_normal
            )
        }

        // RATING_COUNT rises on every call, including when the chooser is closed without a pick,
        // because this runs right after the dialog is shown.
        val rateAppCount = PrefHelper.getInt("RATING_COUNT")
        PrefHelper.setInt("RATING_COUNT", rateAppCount + 1)
    }

    /**
     * Loads url through Glide at its original size on the IO dispatcher and writes it as PNG into
     * os. The call returns at once; failures are only printed, and os is closed in every case.
     */
    private fun downloadImageByScopeStorage(os: OutputStream, url: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bitmap = Glide.with(requireContext())
                    .asBitmap()
                    .load(url) // Image URL
                    .submit(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    ) // Dimensions
                    .get()
                // PNG is lossless, so the quality value 80 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, os)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                os.close()
            }
        }
    }

    /**
     * Pre-API-29 preview writer: loads url at its original size and writes a PNG into the folder
     * at path, creating the folder if needed. If the load fails, nothing is written.
     */
    private fun downloadThumbnailImage(fileName: String, url: String?, path: String) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val bitmap = Glide.with(requireContext())
                    .asBitmap()
                    .load(url) // Image URL
                    .submit(
                        Target.SIZE_ORIGINAL,
                        Target.SIZE_ORIGINAL
                    ) // Dimensions
                    .get()
                val dir = File(path)
                dir.mkdirs()
                // mkdirs returns false when the folder already exists, so exists is what decides
                // whether to write.
                if (dir.exists()) {
                    // Huawei builds use fileName. Every other build writes null.png into the
                    // folder.
                    val file =
                        File(dir, (if (BuildConfig.WATCH_NAME == "huawgt" || BuildConfig.WATCH_NAME == "huawband")
                            fileName else "null") + ".png")
                    try {
                        val fos = FileOutputStream(file)
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)
                        fos.flush()
                        fos.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                // The image could not be loaded: the face is kept without its thumbnail.
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns as soon as the coroutine is launched, so callers continue while bytes are still
     * being written. Each call builds its own HttpClient, and every emitted state is handed to the
     * main thread for the UI.
     * The client and the stream are closed when the download ends or the screen's view goes.
     */
    private fun runKtorDownload(os: OutputStream, url: String, fileName: String) {

        val client = HttpClient(Android)

        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
            try {
                // States are collected on the IO dispatcher and each one is applied on Main, so
                // every view update runs on the main thread.
                DownloadFileFlow(client, url, os).download().collect { result ->
                    withContext(Dispatchers.Main) {
                        updateDownloadState(
                            result,
                            this@FaceDetailFragment,
                            fileName
                        )
                    }
                }
            } finally {
                client.close()
                os.close()
            }
        }
    }

    /**
     * Maps each DownloadState to the progress UI. Started hides the button behind the bar,
     * Progress sets the percent, Finished restores the button and leads into the post-download
     * steps, and Error restores the button and shows a toast. runKtorDownload always passes this
     * fragment as fragment.
     */
    private fun updateDownloadState(
        state: DownloadState,
        fragment: FaceDetailFragment,
        fileName: String
    ) {
        when (state) {
            is DownloadState.Started -> {
                fragment.requireView().findViewById<Button>(R.id.btn_download).visibility = View.GONE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlProgressBar).visibility = View.VISIBLE
                fragment.requireView().findViewById<TextView>(R.id.tvPercentCount).text = "0%"
            }

            is DownloadState.Progress -> {
                // state.percent goes straight into ProgressBar.progress, so it is expected within
                // the bar's range; e.g. 42 fills the bar to 42 and shows "42%".
                fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).progress = state.percent
                fragment.requireView().findViewById<TextView>(R.id.tvPercentCount).text = "${state.percent}%"
            }

            is DownloadState.Finished -> {
                // The bar is reset to 0 here so that a later download starts from an empty bar.
                fragment.requireView().findViewById<Button>(R.id.btn_download).visibility = View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlProgressBar).visibility = View.GONE
                fragment.requireView().findViewById<ProgressBar>(R.id.progressBar).progress = 0
                fragment.requireView().findViewById<TextView>(R.id.tvPercentCount).text = "0%"

                // Without a watched reward ad, show an interstitial first if eligible
                if (!fragment.rewardAdWatched) {
                   // The dismiss listener is set before the decision to show, so
                   // onDownloadFinished runs after the ad closes or, when no ad can be shown,
                   // right away through onDismiss.
                   if (InterstitialAdManager.instance == null) {
                      InterstitialAdManager.instance = InterstitialAdManager()
                   }
                   InterstitialAdManager.instance?.let { manager ->
                       manager.setOnDismissListener { fragment.onDownloadFinished(fileName) }

                       val activity = fragment.requireActivity()
                       // An interstitial is shown only to non-pro users, when the manager allows
                       // it and an ad is loaded; the time it was shown is stored under
                       // LAST_SHOW_FULL__SCREEN_ADS.
                       if (!PrefHelper.getBool("PRO_VERSION_IS_ACTIVATED", false)
                           && manager.isInterstitialEnabled() 
                           && manager.interstitialAd != null) {
                            manager.interstitialAd?.show(activity)
                            PrefHelper.setLong(
                                "LAST_SHOW_FULL__SCREEN_ADS",
                                System.currentTimeMillis()
                            )
                       } else {
                           // Not eligible, trigger action immediately
                           manager.onDismiss?.invoke()
                       }
                   }
                } else {
                    // After a watched rewarded ad, the quota update and the guide follow without
                    // another ad.
                    fragment.onDownloadFinished(fileName)
                }

                // The button then turns green, reads as succeeded and reopens the install guide
                // for the same file instead of downloading again; setupDownloadButton restores the
                // download action.
                fragment.requireView().findViewById<Button>(R.id.btn_download)
                    .setBackgroundResource(R.drawable.btn_green_rounded)
                fragment.requireView().findViewById<Button>(R.id.btn_download).text =
                    fragment.getString(R.string.download_succeed)
                fragment.requireView().findViewById<Button>(R.id.btn_download).setOnClickListener {
                    fragment.showSyncGuide(fileName)
                }
            }

            is DownloadState.Error -> {
                // On error the button comes back and the progress bar is hidden, so the download
                // can be started again.
                fragment.requireView().findViewById<Button>(R.id.btn_download).visibility = View.VISIBLE
                fragment.requireView().findViewById<RelativeLayout>(R.id.rlProgressBar).visibility = View.GONE
                Toasty.error(fragment.requireContext(), fragment.getString(R.string.download_error_try_again))
                    .show()
            }
        }
    }
}
