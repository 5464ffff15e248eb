/*
 * Downloads one watch face in the background. It first loads the thumbnail through Glide, blocking
 * until it arrives, and saves it as a PNG in the face's folder. It then streams the .bin file over
 * OkHttp into that same folder. The constructor fixes the target folder, parentPath, from
 * folderName and the Android version. doInBackground runs createFolder before the HTTP transfer,
 * and onPreExecute and onPostExecute wrap the work with onStart and onDownloadFinished. onProgress
 * is called from the worker thread, while the other two callbacks run on the main thread.
 */
package com.welvorix.amazfitwatchface.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestFutureTarget;
import com.bumptech.glide.util.Executors;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.welvorix.amazfitwatchface.models.WatchFaceItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import kotlin._Assertions;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import p.f.b.b.i.a.da1;

public final class DownloadTask extends AsyncTask<Boolean, Void, Boolean> {

    public final Context context;

    /**
     * The folder that receives both files. File names are appended to it directly, with no
     * separator added.
     */
    public String parentPath;
    public final String fixedFaceName;
    /**
     * Derived from fileNameWithExtension. It names both the folder and the thumbnail file.
     */
    public final String folderName;
    public final WatchFaceItem faceItem;
    public final String binUrl;
    public final String fileNameWithExtension;
    public final String thumbnailUrl;
    public final DownloadListener listener;


    /**
     * The Context is kept for the task's lifetime; the lint warning about a leaked static field is
     * suppressed here.
     */
    public DownloadTask(@SuppressLint("StaticFieldLeak") final Context context, final WatchFaceItem faceItem, final String binUrl, final String fileNameWithExtension, final String thumbnailUrl, final DownloadListener listener) {

        Intrinsics.checkParameterIsNotNull((Object) context, "context");
        Intrinsics.checkParameterIsNotNull((Object) faceItem, "faceItem");
        Intrinsics.checkParameterIsNotNull((Object) binUrl, "binUrl");
        Intrinsics.checkParameterIsNotNull((Object) fileNameWithExtension, "fileNameWithExtension");
        Intrinsics.checkParameterIsNotNull((Object) thumbnailUrl, "thumbnailUrl");
        Intrinsics.checkParameterIsNotNull((Object) listener, "listener");
        this.context = context;
        this.faceItem = faceItem;
        this.binUrl = binUrl;
        this.fileNameWithExtension = fileNameWithExtension;
        this.thumbnailUrl = thumbnailUrl;
        this.listener = listener;

        this.fixedFaceName = "null";
        this.folderName = da1.i0(new File(this.fileNameWithExtension));

        // The first candidate folder is based on the app's external files directory; the checks
        // below may replace it.
        final StringBuilder builder = new StringBuilder();
        final File getExternalFilesDir = this.context.getExternalFilesDir((String) null);
        this.parentPath = p.a.b.a.a.o(builder.append((getExternalFilesDir != null) ? getExternalFilesDir.getPath() : null).append("/"),
                this.folderName, "/");

        // The two literals are equal, so this replacement always happens. On API level 30 the next
        // check replaces it again.
        if (Intrinsics.areEqual("huawgt", "huawgt")) {
            this.parentPath = p.a.b.a.a.o(p.a.b.a.a.r("/storage/emulated/0/HuawGTWF/"), this.folderName, "/");
        }
        if (Build.VERSION.SDK_INT == 30) {
            this.parentPath = p.a.b.a.a.o(p.a.b.a.a.r("/storage/emulated/0/AmazfitWFCenter/"), this.folderName, "/");
        }
        // Logs the final folder under the WatchFaceDebug tag.
        Log.d("WatchFaceDebug", p.a.b.a.a.r("parentPath: ")
                .append(this.parentPath)
                .toString());
    }


    @Override
    public Boolean doInBackground(final Boolean... booleans) {

        Intrinsics.checkParameterIsNotNull((Object) booleans, "booleans");
        // Runs first: it blocks until the thumbnail loads and creates parentPath before the .bin
        // is fetched. A failed or interrupted thumbnail load throws a RuntimeException that this
        // method reports as a failed download.
        try {
            this.createFolder();
        } catch (RuntimeException e) {
            return false;
        }

        // A new client is built for each task, and no extra headers or tags are set.
        final OkHttpClient okHttpClient = new OkHttpClient();
        final LinkedHashMap extraHeaders = new LinkedHashMap();
        final Headers.Builder headersBuilder = new Headers.Builder();


        final HttpUrl.Builder urlBuilder = new HttpUrl.Builder();

        final String s = binUrl;
        Intrinsics.checkParameterIsNotNull((Object)s, "url");
        // WebSocket schemes are mapped to their HTTP equivalents
        String s2;
        if (u.v.e.y(s, "ws:", true)) {
            final StringBuilder sb = p.a.b.a.a.r("http:");
            final String substring = s.substring(3);
            Intrinsics.checkExpressionValueIsNotNull((Object)substring, "(this as java.lang.String).substring(startIndex)");
            sb.append(substring);
            s2= sb.toString();
        }
        else if (u.v.e.y(s, "wss:", true)) {
            final StringBuilder sb2 = p.a.b.a.a.r("https:");
            final String substring2 = s.substring(4);
            Intrinsics.checkExpressionValueIsNotNull((Object)substring2, "(this as java.lang.String).substring(startIndex)");
            sb2.append(substring2);
            s2= sb2.toString();
        }
        else{
            s2= s;
        }
        urlBuilder.e(null, s2);

        // A plain GET request with no body.
        final Request okRequest = new Request(
                urlBuilder.build(),
                "GET",
                headersBuilder.build(),
                null,
                Util.toImmutableMap((Map)extraHeaders)
        );
        Response response = null;

        try {
            // An IOException is printed and leaves response null, which the next check reports as
            // failure.
            response = FirebasePerfOkHttpClient.execute(okHttpClient.newCall(okRequest));
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null) {
            return false;
        }
        // An error status such as 404 or 500 is a failed download, not a file to save.
        if (!response.isSuccessful()) {
            response.close();
            return false;
        }
        final ResponseBody responseBody = response.body();
        if (responseBody == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // contentLength is -1 when the server does not send a length, and progress then stays 0.
        final long contentLength = responseBody.contentLength();

        try {
            if (_Assertions.ENABLED && response.body() == null) {
                throw new AssertionError("Assertion failed");
            }

            final ResponseBody body = response.body();
            if (body != null) {

                final InputStream inputStream = body.source().inputStream();

                final int BUFFER_SIZE = 4096;
                final byte[] bytes = new byte[BUFFER_SIZE];
                long total = 0;

                // The full path is parentPath joined to the file name as is, so parentPath's own
                // trailing slash separates the two.
                final String name = parentPath + fileNameWithExtension;

                final File file = new File(name);
                {
                    final File parentFile = file.getParentFile();

                    if (parentFile != null) {
                        // Makes sure the folder exists even if createFolder could not create it. A
                        // failed createNewFile is only printed, because FileOutputStream creates
                        // the file anyway.
                        parentFile.mkdirs();
                    }
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileOutputStream fileOutputStream = null;
                try {
                    // append is false, so a file left by an earlier attempt is overwritten from
                    // the start.
                    fileOutputStream = new FileOutputStream(file, false);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                int read;
                // The cancel check comes after each read, so once the task is cancelled the chunk
                // just read is not written.
                while ((read = inputStream.read(bytes)) != -1 && !isCancelled()) {
                    total += read;
                    // Integer percentage of bytes received. For example, 8192 of 16384 bytes gives
                    // 50.
                    final int progress = contentLength > 0 ? (int) (total * 100 / contentLength) : 0;

                    // Called on the background thread, so listeners must post to the main thread
                    // before touching views.
                    listener.onProgress(progress);
                    if (fileOutputStream == null)
                        Intrinsics.throwNpe();
                    fileOutputStream.write(bytes, 0, read);
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } else {
                    Intrinsics.throwNpe();
                }
                response.close();
                return true;
            } else {
                Intrinsics.throwNpe();
            }
        } catch (Exception e) {
            // Any failure during the transfer is sent to Crashlytics, closes the response and
            // counts as a failed download.
            FirebaseCrashlytics.getInstance().recordException(e);
            response.close();


            e.printStackTrace();
            return false;
        }
        return false;
    }

    private final void createFolder() {
        // Load the thumbnail synchronously as a bitmap
        final RequestManager requestManager = Glide.with(this.context);
        if (requestManager == null) {
            throw null;
        }
        // Builds a Glide request that decodes to a Bitmap, with the thumbnail URL as its model.
        final RequestBuilder requestBuilder = new RequestBuilder(requestManager.e_3, requestManager, Bitmap.class, requestManager.f).apply(RequestManager.p_4);
        requestBuilder.J = thumbnailUrl;
        requestBuilder.M = true;
        // Integer.MIN_VALUE for both sides is Glide's SIZE_ORIGINAL, so the bitmap is loaded at
        // its full size.
        final RequestFutureTarget futureTarget = new RequestFutureTarget(Integer.MIN_VALUE, Integer.MIN_VALUE);
        requestBuilder.x(futureTarget, futureTarget, requestBuilder, Executors.b);
        final Bitmap bitmap;
        try {
            // get blocks until the load finishes, and Glide refuses this on the main thread;
            // doInBackground runs it on the worker thread.
            bitmap = (Bitmap) futureTarget.get();
        } catch (InterruptedException | ExecutionException e) {
            // Wrapped so that doInBackground can catch it as a RuntimeException and report a
            // failed download.
            throw new RuntimeException(e);
        }

        final File file = new File(this.parentPath);
        file.mkdirs();
        // The thumbnail is written only if the folder exists. If mkdirs fails, no image is saved,
        // but the .bin download still goes ahead.
        if (file.exists()) {
            final String folderName = this.folderName;
            Intrinsics.checkExpressionValueIsNotNull((Object) bitmap, "bitmap");
            this.saveImage(file, folderName, bitmap);
        }
    }

    /**
     * Writes the bitmap as a PNG, for which the quality value 100 is ignored because PNG is
     * lossless. I/O errors are sent to Crashlytics and printed but not rethrown, so a failed
     * thumbnail does not fail the download.
     */
    private final void saveImage(final File yourDir, final String name, final Bitmap bitmap) {
        final File file = new File(yourDir, p.a.b.a.a.k(name, ".png"));
        try {
            final FileOutputStream fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            final boolean isHuaweiFlavor = Intrinsics.areEqual("huawgt", "huawgt");
            if (!isHuaweiFlavor) {
                this.saveDownloadedFile(name);
            }
        } catch (FileNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException((Throwable) e);
            e.printStackTrace();
        } catch (IOException e2) {
            FirebaseCrashlytics.getInstance().recordException((Throwable) e2);
            e2.printStackTrace();
        }
    }

    /**
     * Appends the name to the list stored under DOWNLOADED_FACE, using the separator that
     * DownloadedFragment splits on. For example, stored "a" plus "b" becomes "a", the separator,
     * then "b". Names are not de-duplicated, so adding an existing name stores it twice.
     */
    private final void saveDownloadedFile(final String s) {
        final String downloaded_FACE = "DOWNLOADED_FACE";
        Intrinsics.checkParameterIsNotNull((Object) downloaded_FACE, "key");
        final String savedValue = t.a.a.i(downloaded_FACE, "");
        final String[] split2 = TextUtils.split(savedValue, "\u201a\u2017\u201a");
        Intrinsics.checkExpressionValueIsNotNull((Object) split2, "TextUtils.split(PrefHelp\u2026tringVal(key, \"\"), \"\u201a\u2017\u201a\")");
        final List<String> savedFaces = da1.p1(split2);
        final ArrayList<String> updatedFaces = new ArrayList<String>(savedFaces);
        updatedFaces.add(s);
        final String downloaded_FACE2 = "DOWNLOADED_FACE";
        Intrinsics.checkParameterIsNotNull((Object) downloaded_FACE2, "key");
        final ArrayList<String> list = new ArrayList<String>(updatedFaces);
        Intrinsics.checkParameterIsNotNull((Object) list, "stringList");
        t.a.a.m(downloaded_FACE2, TextUtils.join("\u201a\u2017\u201a", (Object[]) list.toArray(new String[list.size()])));
    }

    public final Context getContext() {
        return context;
    }

    @Override
    public void onPostExecute(final Boolean b) {
        super.onPostExecute(b);
        final DownloadListener listener = this.listener;
        if (b == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        listener.onDownloadFinished(b, this.fileNameWithExtension);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        listener.onStart();
    }

    /**
     * Callbacks for one download: onStart first, then onProgress with values from 0 to 100 from
     * the worker thread, then onDownloadFinished with the outcome.
     */
    public interface DownloadListener {
        void onDownloadFinished(final boolean success, final String fileName);

        void onProgress(final int progress);

        void onStart();
    }
}
