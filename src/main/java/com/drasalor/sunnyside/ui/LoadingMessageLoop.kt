/*
 * Every 5 seconds, on the main dispatcher, shows messages[index] in the loading text, then
 * advances index and wraps to 0 after the last one, so three messages show 0, 1, 2, 0. Runs until
 * cancelled.
 */
package com.drasalor.sunnyside.ui

import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class LoadingMessageLoop(private val fragment: MainFragment, private val messages: Array<String>) {
    suspend fun run() {
        val state = LoadingMessageState()
        while (true) {
            delay(5000)
            withContext(fragment.mainDispatcher) {
                LoadingMessageUpdater(fragment, messages, state).run()
            }
            state.index = if (state.index < messages.size - 1) state.index + 1 else 0
        }
    }

    class LoadingMessageState {
        var index = 0
    }
}
