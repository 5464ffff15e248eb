/*
 * Builds and shows a custom-styled confirmation dialog from a layout. It contains three underlined
 * links, each wired to its own launcher listener, and a "do not show again" checkbox. Its OK
 * button hands the dialog and the caller's okClick to DismissAndRunListener.
 */
package app.common

import android.app.Dialog
import android.content.Context
import android.view.Window
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import com.welvorix.amazfitwatchface.extensions.makeLink as underlineText
import com.welvorix.amazfitwatchface.huawgt.R

fun showHealthModDialog(context: Context, okClick: () -> Unit) {
    val dialog = Dialog(context, R.style.AlertDialogCustom)
    // Must precede setContentView, because Android rejects window features requested after content
    // is added.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.dialog_confirm_heath_mod_installed)
    val tvLink: TextView = dialog.findViewById(R.id.tv_download_health_app_link)
    val tvLinkBackup: TextView = dialog.findViewById(R.id.tv_download_health_app_link_backup)
    val tvYtLink: TextView = dialog.findViewById(R.id.tv_open_youtube)
    underlineText(tvLink)
    tvLink.setOnClickListener(OpenMediafireLinkListener(context))
    underlineText(tvLinkBackup)
    tvLinkBackup.setOnClickListener(OpenDriveLinkListener(context))
    underlineText(tvYtLink)
    tvYtLink.setOnClickListener(YoutubeLauncher(context))

    val btnOk: Button = dialog.findViewById(R.id.btn_ok)
    val chckBox: CheckBox = dialog.findViewById(R.id.chxbox_donot_show_again)
    // The checkbox uses a shared singleton listener, so every dialog reports to the same object.
    chckBox.setOnCheckedChangeListener(HealthInstalledCheckListener.instance)
    btnOk.setOnClickListener(DismissAndRunListener(dialog, okClick))
    // Nothing is visible until show() is called.
    dialog.show()
}
