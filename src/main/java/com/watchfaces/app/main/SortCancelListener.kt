/*
 * Writes nothing, so an entry tapped before Cancel is never stored.
 */
package com.watchfaces.app.main

import android.content.DialogInterface

/**
 * Cancel of the sort dialog: closes it and keeps the stored sort.
 */
object SortCancelListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
