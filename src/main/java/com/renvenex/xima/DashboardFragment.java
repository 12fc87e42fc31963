/*
 * Shows the connected device's name, speed limit, total mileage, firmware version and battery
 * level, filled from bus events that are handled on the main thread while the fragment is resumed.
 * Tapping the name, speed-limit or mileage row opens a dialog that posts RenameEvent,
 * SetSpeedLimitEvent or ResetTotalMileage. When a view is created with any field still showing the
 * placeholder, the fragment posts GetStaticDataEvent and starts a timer that keeps asking until
 * every field is filled or the view is destroyed. Total mileage is shown as a baseline sum plus
 * the trip mileage carried by GetMileageEvent.
 */
package com.renvenex.xima;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenex.xima.bus.CheckStaticDataEvent;
import com.renvenex.xima.bus.GetMileageEvent;
import com.renvenex.xima.bus.GetPowerEvent;
import com.renvenex.xima.bus.GetSpeedlimitEvent;
import com.renvenex.xima.bus.GetStaticDataEvent;
import com.renvenex.xima.bus.GetSumMileageEvent;
import com.renvenex.xima.bus.GetVernumEvent;
import com.renvenex.xima.bus.RenameEvent;
import com.renvenex.xima.bus.ResetTotalMileage;
import com.renvenex.xima.bus.SetSpeedLimitDoneEvent;
import com.renvenex.xima.bus.SetSpeedLimitEvent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class DashboardFragment extends Fragment {
	private final static String TAG = App.class.getSimpleName();
	private TextView speedLimit, totalMileage, deviceName, version, battery;
	private RelativeLayout deviceNameFLayout, speedLimitFLayout,
			totalMileageFLayout;
	private ProgressDialog circleProgressDialog, barProgressDialog;

	/**
	 * Posts CheckStaticDataEvent from a timer thread. The check itself runs on the main thread in
	 * onEventMainThread(CheckStaticDataEvent).
	 */
	TimerTask checkStaticDataTask = new TimerTask() {
		@Override
		public void run() {

			EventBus.getDefault().post(new CheckStaticDataEvent());

		}
	};
	/**
	 * Replaced in onCreateView whenever polling starts, and cancelled once every field is filled
	 * or the view is destroyed.
	 */
	Timer timer = new Timer();

	/**
	 * Baseline total taken from the first GetSumMileageEvent. Zero means "not set yet", so a
	 * genuine zero reading is replaced by the next one. A reset of the total sets it back to zero.
	 */
	private BigDecimal totalMileageFirstTime = BigDecimal.ZERO;

	public DashboardFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_dashboard,
				container, false);

		deviceName = (TextView) rootView.findViewById(R.id.device_name);
		speedLimit = (TextView) rootView.findViewById(R.id.speed_limit_id);
		totalMileage = (TextView) rootView.findViewById(R.id.total_mileage);
		version = (TextView) rootView.findViewById(R.id.version);
		battery = (TextView) rootView.findViewById(R.id.battery);

		circleProgressDialog = new ProgressDialog(getActivity());
		barProgressDialog = new ProgressDialog(getActivity());

		deviceNameFLayout = (RelativeLayout) rootView
				.findViewById(R.id.device_name_RelativeLayout);
		speedLimitFLayout = (RelativeLayout) rootView
				.findViewById(R.id.speed_limit_RelativeLayout);
		totalMileageFLayout = (RelativeLayout) rootView
				.findViewById(R.id.total_mileage_RelativeLayout);

		deviceNameFLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pausing stops App's periodic reads while the rename dialog is open. Cancel or a
				// dismissal clears the pause here; after OK it stays set until App receives
				// RenamingSucceeded.
				App.setPauseForLongCmd(true);
				
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(R.string.rename);
				alert.setMessage(R.string.rename_prompt);

				// Set an EditText view to get user input
				final EditText input = new EditText(getActivity());
				alert.setView(input);
				alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Editable value = input.getText();
						// The name goes out as exactly 20 bytes in the platform default charset.
						// For example, "Bob" becomes 3 bytes followed by 17 spaces, while a
						// 25-byte name keeps its first 20 bytes and gets no padding, because the
						// second loop then starts at or past 20.
						byte[] tmp = value.toString().getBytes();
						byte[] name = new byte[20];
						int i;
						// names longer than 20 bytes are truncated
						for (i = 0; i < tmp.length && i < 20; i++) {
							name[i] = tmp[i];
						}
						// add padding
						for (i = tmp.length; i < 20; i++) {
							name[i] = (byte) 0x20;
						}

						// App keeps the trimmed text of this name and makes it the current
						// device's name only when the rename is reported as successful.
						EventBus.getDefault().post(new RenameEvent(name));

						// The new name is shown at once, before the device confirms it.
						deviceName.setText(value);
					}
				});

				alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						App.setPauseForLongCmd(false);
						
						// Canceled.
					}
				});
				// The back key or a tap outside cancels as the Cancel button does.
				alert.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						App.setPauseForLongCmd(false);
					}
				});

				alert.show();
			}
		});
		speedLimitFLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The third choice is 30 only when total mileage reaches the threshold and the
				// firmware version is at least 4.2; otherwise it is 20. For example, with a total
				// of 60 and version 4.3, a Chinese locale (threshold 50) offers 30, while other
				// locales (threshold 100) offer 20.
				boolean larger30 = true;
				int mileageFor30 = 100;
				Log.i(TAG, "system default language is:" + Locale.getDefault().getLanguage());
				if (Locale.getDefault().getLanguage().equals("zh")) {
					mileageFor30 = 50;
				}
				// The placeholder check comes first, so Double.valueOf never sees the placeholder
				// text. Text that is not a number throws NumberFormatException. The version
				// compares as a number, so "10.0" > "4.2".
				if (totalMileage.getText().equals(getString(R.string.placeholder))
						|| Double.valueOf(totalMileage.getText().toString()) < mileageFor30
						|| version.getText().equals(getString(R.string.placeholder))
						|| Double.valueOf(version.getText().toString()) < 4.2) {
					larger30 = false;
				}
				// setup speedlimit optional list
				final CharSequence[] speedLimitSequence = { "10", "15",
						(larger30 ? "30" : "20") };
				// Setting dialog title
				final SetSpeedLimitEvent setSpeedLimitEvent = new SetSpeedLimitEvent();
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(getString(R.string.set_speed_limit));
				alert.setSingleChoiceItems(speedLimitSequence, -1,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (speedLimitSequence[which].equals("10")) {
									setSpeedLimitEvent.setSpeedLimit(10);
								} else if (speedLimitSequence[which]
										.equals("15")) {
									setSpeedLimitEvent.setSpeedLimit(15);
								} else if (speedLimitSequence[which]
										.equals("20")) {
									setSpeedLimitEvent.setSpeedLimit(20);
								} else if (speedLimitSequence[which]
										.equals("30")) {
									setSpeedLimitEvent.setSpeedLimit(30);
								}
							}
						});

				alert.setPositiveButton(
						R.string.ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// A limit of 0 is neither posted nor shown. Picking any option
								// sets 10, 15, 20 or 30.
								if (setSpeedLimitEvent.getSpeedLimit() != 0) {
									EventBus.getDefault().post(
											setSpeedLimitEvent);
									// The shown limit changes at once. If SetSpeedLimitDoneEvent
									// later reports a failure, the only effect is a toast.
									speedLimit.setText(String
											.valueOf(setSpeedLimitEvent
													.getSpeedLimit()));
								}
							}
						})
						.setNegativeButton(R.string.cancel, null).show();
			}
		});
		totalMileageFLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alert = new AlertDialog.Builder(
						getActivity());
				alert.setTitle(R.string.title_reset_total_mileage);
				alert.setPositiveButton(R.string.ok,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								EventBus.getDefault()
										.post(new ResetTotalMileage());
								// The old total is gone: the next sum read is the baseline.
								totalMileageFirstTime = BigDecimal.ZERO;
							}
						}).setNegativeButton(R.string.cancel, null).show();

			}
		});
		// A field still showing the placeholder means some static data has not arrived, so the
		// data is requested now and again every 2345 ms.
		if (deviceName.getText().equals(getString(R.string.placeholder))
				|| speedLimit.getText().equals(getString(R.string.placeholder))
				|| totalMileage.getText().equals(
						getString(R.string.placeholder))
				|| version.getText().equals(getString(R.string.placeholder))
				|| battery.getText().equals(getString(R.string.placeholder))) {
			EventBus.getDefault().post(new GetStaticDataEvent());
			// A Timer or TimerTask is scheduled once only, so a view made again gets new ones.
			timer.cancel();
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					// The shared task is only called here, never scheduled, so a fresh wrapper can
					// serve each new Timer.
					checkStaticDataTask.run();
				}
			}, 0, 2345);
		}

		return rootView;
	}

	public void onEventMainThread(SetSpeedLimitDoneEvent e) {
		// Success needs no action, because the limit was already shown when OK was pressed.
		if (e.isSuccessful()) {

		} else {
			Toast.makeText(getActivity(),
					getString(R.string.msg_SetSpeedLimitFailed), Toast.LENGTH_LONG).show();
		}
	}

	public void onEventMainThread(GetSpeedlimitEvent e) {
		speedLimit.setText(String.valueOf(e.getSpeedLimit()));
	}

	public void onEventMainThread(GetSumMileageEvent e) {
		// The first nonzero sum becomes the baseline for GetMileageEvent. signum, unlike equals,
		// takes a zero of any scale, such as 0.0, for zero.
		if (totalMileageFirstTime.signum() == 0) {
			totalMileageFirstTime = e.getSumMileage();
		}
		// The sum itself is shown as read; later trip readings are added to the baseline instead.
		totalMileage.setText(String.valueOf(e.getSumMileage()));
	}

	public void onEventMainThread(GetMileageEvent e) {
		// Trip mileage is shown on top of the baseline: a baseline of 120.5 plus a trip of 3.2
		// shows 123.7. This happens only once a sum has replaced the placeholder.
		if (!totalMileage.getText().equals(getString(R.string.placeholder))) {
			totalMileage.setText(String.valueOf(e.getMileage().add(
					totalMileageFirstTime)));
		} else {

		}

	}

	public void onEventMainThread(GetVernumEvent e) {
		version.setText(e.getVernum());
	}

	public void onEventMainThread(GetPowerEvent e) {

		// Each power reading also refreshes the name from App's current device, which a confirmed
		// rename updates.
		deviceName.setText(((App) getActivity().getApplication())
				.getCurrentDevice().getName());
		// The power is rounded to a whole percent, so 87.6 shows as 88%.
		battery.setText(String.format("%d", Math.round(e.getPower())) + "%");
	}

	/**
	 * Runs on the main thread, which the text views belong to; the Timer thread only posts.
	 */
	public void onEventMainThread(CheckStaticDataEvent e) {
		// Once no field shows the placeholder, the polling timer is cancelled. Until then, each
		// tick asks for the data again.
		if (deviceName.getText().equals(getString(R.string.placeholder))
				|| speedLimit.getText()
						.equals(getString(R.string.placeholder))
				|| totalMileage.getText().equals(
						getString(R.string.placeholder))
				|| version.getText().equals(getString(R.string.placeholder))
				|| battery.getText().equals(getString(R.string.placeholder))) {
			EventBus.getDefault().post(new GetStaticDataEvent());
		} else {
			timer.cancel();
		}
	}

	@Override
	public void onResume() {

		// Events are received only between onResume and onPause, so readings posted while the
		// fragment is paused are not shown.
		EventBus.getDefault().register(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		EventBus.getDefault().unregister(this);
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The check reads this view's fields, so its timer stops with the view.
		timer.cancel();
		super.onDestroyView();
	}

}
