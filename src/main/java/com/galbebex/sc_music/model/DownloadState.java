/*
 * Download progress states: not started, loading, finished, failed, impossible.
 */
package com.galbebex.sc_music.model;

public enum DownloadState {
    NOT_START,
    LOADING,
    FINISHED,
    FAIL,
    IMPOSSIBLE
}
