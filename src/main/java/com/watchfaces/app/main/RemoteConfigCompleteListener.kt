/*
 * A stateless singleton, so the same instance can be passed to every fetch.
 */
package com.watchfaces.app.main

import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Logs the outcome of the remote config fetch. The values take effect on their next read.
 */
object RemoteConfigCompleteListener : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        // task.result is read only on success, since reading it on a failed task throws.
        if (task.isSuccessful) {
            Log.d("RemoteConfig", "Config params updated: ${task.result}")
        } else {
            Log.d("RemoteConfig", "Fetch failed")
        }
    }
}
