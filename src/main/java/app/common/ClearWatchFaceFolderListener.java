/*
 * Deletes the watch face folder on shared storage when clicked, then closes the dialog and shows a
 * success toast.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.welvorix.amazfitwatchface.huawgt.R;

import java.io.File;

import es.dmoral.toasty.Toasty;

public final class ClearWatchFaceFolderListener implements View.OnClickListener {
    public final Dialog dialog;

    public final Context context;

    @Override
    public final void onClick(View view) {
        File dir = new File("/storage/emulated/0/HuawGTWF/");
        if (dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                int i = 0;
                // Each direct child is deleted with File.delete, and its boolean result is not
                // checked; a child folder that still holds files is not removed by that call.
                for (int m = children.length; i < m; ++i) {
                    (new File(dir, children[i])).delete();
                }
            }

            // The folder itself can only be removed once it is empty, so it is deleted after its
            // children.
            dir.delete();
        }

        this.dialog.dismiss();
        Toasty.success(this.context, this.context.getString(R.string.success)).show();
    }

    public ClearWatchFaceFolderListener(Dialog dialog, Context context) {
        this.dialog=dialog;
        this.context=context;
    }
}
