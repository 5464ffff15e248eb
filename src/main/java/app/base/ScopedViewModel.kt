/*
 * Gives subclasses a CoroutineScope made of one Job plus the main dispatcher. Coroutines they
 * launch run on the main thread and all end together when onCleared cancels that Job.
 */
package app.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * ScopedViewModel - Base ViewModel with coroutine scope management
 *
 * - Provides a CoroutineScope backed by a Job on the main dispatcher
 * - Cancels all coroutines when ViewModel is cleared
 */
abstract class ScopedViewModel(application: Application) : AndroidViewModel(application), CoroutineScope {

    private val scopeJob: CompletableJob = Job()
    private val scopeContext: CoroutineContext = scopeJob + Dispatchers.Main

    override val coroutineContext: CoroutineContext
        get() = scopeContext

    override fun onCleared() {
        // Nothing recreates the Job, so the scope stays cancelled afterwards.
        scopeJob.cancel()
    }
}
