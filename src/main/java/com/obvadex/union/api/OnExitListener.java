/*
 * Callback that a channel plug-in's exit invokes to tell the game.
 */
package com.obvadex.union.api;

public interface OnExitListener {
    void onSdkExit();
}
