/*
 * Writes the loop's current message into the loading text; loadingBinding must still be set.
 */
package com.drasalor.sunnyside.ui

class LoadingMessageUpdater(private val fragment: MainFragment, private val messages: Array<String>, private val state: LoadingMessageLoop.LoadingMessageState) {
    fun run() {
        fragment.loadingBinding!!.loadingText.text = messages[state.index]
    }
}
