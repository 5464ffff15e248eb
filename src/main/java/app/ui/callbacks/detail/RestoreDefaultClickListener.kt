/*
 * Opens a confirmation dialog on the face detail screen when clicked. onClick builds a titleless
 * dialog from dialog_restore_default_wf using the fragment's context. It passes the dialog to
 * ClearWatchFaceFolderListener for the ok button and to DialogDismissListener for cancel, then
 * shows it.
 */
package app.ui.callbacks.detail

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView
import app.common.ClearWatchFaceFolderListener
import app.common.DialogDismissListener
import com.welvorix.amazfitwatchface.huawgt.R
import com.welvorix.amazfitwatchface.ui.detail.FaceDetailFragment

class RestoreDefaultClickListener(private val fragment: FaceDetailFragment) : View.OnClickListener {

    override fun onClick(v: View) {
        // requireContext throws if the fragment is not attached, so this listener must only fire
        // while the fragment is attached.
        val context: Context = fragment.requireContext()
        val dialog = Dialog(context, R.style.AlertDialogCustom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_restore_default_wf)

        val btnOk = dialog.findViewById<View>(R.id.btn_ok) as TextView
        val btnCancel = dialog.findViewById<View>(R.id.btn_cancel) as TextView

        btnOk.setOnClickListener(ClearWatchFaceFolderListener(dialog, context))
        btnCancel.setOnClickListener(DialogDismissListener(dialog))

        dialog.show()
    }
}
