/*
 * Asks a web service about a newer version on a background thread, then on the UI thread posts a
 * FoundNewVersion event when the reply is exactly YES.
 */
package com.renvenex.xima.services;

import android.os.AsyncTask;

import com.renvenex.xima.bus.FoundNewVersion;

import de.greenrobot.event.EventBus;

public class AsyncCallWS extends AsyncTask<String, Void, Void> {

    private String hasNewVersion = "";


    @Override
    protected Void doInBackground(String... params) {

        // Only the first argument is sent.
        hasNewVersion = WebService.hasNewVersion(params[0]);
        return null;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPostExecute(Void result) {
        if (hasNewVersion.equals("YES")) {
            EventBus.getDefault().post(new FoundNewVersion());
        }
    }

}
