// Stands in for the app author's unpublished library module (com.library): upload progress on the main thread.
package com.library.http.body;

/**
 * Called on the main thread as a file part is written, never with contentLength 0; done is true
 * when that part is fully written.
 */
public abstract class UIProgressResponseCallBack {
    public abstract void onUIResponseProgress(long bytesWritten, long contentLength, boolean done);
}
