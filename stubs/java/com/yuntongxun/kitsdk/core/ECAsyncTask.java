// Stand-in for the vendor IM kit (not available here): the kit's AsyncTask base.
package com.yuntongxun.kitsdk.core;

import android.content.Context;
import android.os.AsyncTask;

public abstract class ECAsyncTask extends AsyncTask<Object, Void, Object> {
    protected final Context context;

    public ECAsyncTask(Context context) {
        this.context = context;
    }
}
