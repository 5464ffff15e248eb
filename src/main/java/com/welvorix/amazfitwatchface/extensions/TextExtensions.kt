/*
 * Two independent text helpers: one changes a TextView's paint, the other rewrites a string.
 */
package com.welvorix.amazfitwatchface.extensions

import android.graphics.Paint
import android.widget.TextView

/**
 * Shows the text as a link: underlined.
 */
fun makeLink(textView: TextView) {
    // The or keeps any paint flags already set.
    textView.paintFlags = textView.paintFlags or Paint.UNDERLINE_TEXT_FLAG
}

/**
 * Keeps letters, digits, '_' and '-' so the name is safe as a file or folder name; every other
 * character becomes '_'.
 */
fun sanitize(name: String): String {
    // Example: "My Face 2.0" gives "My_Face_2_0", and "é" also becomes '_'.
    return name.replace(Regex("[^A-Za-z0-9_-]"), "_")
}
