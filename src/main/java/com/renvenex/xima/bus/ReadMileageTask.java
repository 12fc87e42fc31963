/*
 * Posts a ReadMileageEvent from the AsyncTask's background thread and returns null, because it has
 * no result.
 */
package com.renvenex.xima.bus;

import android.os.AsyncTask;

import de.greenrobot.event.EventBus;

public class ReadMileageTask extends AsyncTask{

	@Override
	protected Object doInBackground(Object... params) {
		EventBus.getDefault().post(new ReadMileageEvent());		
		return null;
	}

}
