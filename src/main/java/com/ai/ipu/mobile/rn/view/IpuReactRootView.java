/*
 * A React Native root view that keeps the page action it was built with, runs an optional callback
 * after it detaches from its window, and queues unmounting of its React application on the main
 * thread when finalized.
 */
package com.ai.ipu.mobile.rn.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.ReactRootView;

public class IpuReactRootView extends ReactRootView {
    private String pageAction;
    /**
     * Null until setDetachCallback is called; a later call replaces the earlier callback, which
     * then runs on every detach.
     */
    private Runnable detachCallback;
    private static final String TAG = IpuReactRootView.class.getSimpleName();
    public IpuReactRootView(Context context, String pageAction){
        super(context);
        this.pageAction = pageAction;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.d(TAG,"onDetachedFromWindow: ");
        if(null != detachCallback){
            detachCallback.run();
        }
    }

    public void setDetachCallback(Runnable detachCallback){
        this.detachCallback = detachCallback;
    }


    public String getPageAction() {
        return pageAction;
    }

    @Override
    protected void finalize() throws Throwable {
        Log.d(TAG,"finalize: unmountReactApplication");
        // Unmounts the React app when the view is garbage-collected. Unmounting needs the UI
        // thread, so it is posted there from the finalizer thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                unmountReactApplication();
            }
        });
        // Runs right after posting, before the queued unmount executes on the main looper.
        super.finalize();
    }
}
