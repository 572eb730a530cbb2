/*
 * A single background thread queues analytics events, saves each one through AnalyticsStore and
 * sends it through NetworkDispatcher when the send policy allows, deleting the saved copy once a
 * send succeeds. activate creates and starts the one shared instance, or marks an existing one
 * active again. sendEvent queues an event and wakes the thread, and a connectivity receiver wakes
 * it when a connection appears. After inactivate, the loop exits at its next empty pass, then
 * unregisters the receiver and closes the store.
 */
package com.selnofen.analytics.v3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

public class EventSender extends Thread {
	private static final boolean LOG_ON = false;
	private static final String TAG = "EventSender";

	private static EventSender sInstance;
	
	private Context mContext;
	private AnalyticsStore mAnalyticsStore;
	private NetworkDispatcher mNetworkDispatcher;	
	public boolean mIsConnected;
	private NetworkReceiver mNetworkReceiver;

    private String mPolicy = POLICY_REALTIME;
    /**
     * A value of zero means nothing has been sent yet; the launch policy sends only while this is
     * zero or less, so it sends once.
     */
    private long mLastSendTime = 0;
    private int mPeriod = 0;
	
	private LinkedBlockingQueue<Map<String, String>> mPendingEvents; 
	private LinkedBlockingQueue<Event> mProcessingEvents;
	
	private volatile boolean mActive;

    private static final String POLICY_REALTIME		= "rt";
    private static final String POLICY_LAUNCH		= "as";
    private static final String POLICY_INTERVAL		= "in";
    private static final String POLICY_WIFI			= "wi";

	private class NetworkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle b = intent.getExtras();
			if (b != null) {
				// If the extra is missing, getBoolean returns false, so the device is treated as
				// connected.
				mIsConnected = !b.getBoolean("noConnectivity");
				
				if (mIsConnected && sInstance != null) {
					synchronized (sInstance) {
						sInstance.notifyAll();
					}
				}
			}
		}
	}
	
	private EventSender(Context context) {
		mPendingEvents = new LinkedBlockingQueue<Map<String, String>>();
		mProcessingEvents = new LinkedBlockingQueue<Event>();
		
		this.mActive = false;
		// The receiver is registered on the application context here and unregistered on that same
		// context when the run loop ends.
		Context ctx = context.getApplicationContext();
		this.mContext = ctx;
		this.mAnalyticsStore = new AnalyticsStore(context);
		this.mNetworkDispatcher = new NetworkDispatcher();
		
		this.mIsConnected = isConnected();
		mNetworkReceiver = new NetworkReceiver();
		ctx.registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}
	
	public static EventSender activate(Context context) {
		if (sInstance == null) {
			sInstance = new EventSender(context);			
			sInstance.start();
		}
		else {
			// The running thread is not restarted; only its flag changes, so it keeps waiting
			// instead of exiting when idle.
			sInstance.mActive = true;
		}
		
		return sInstance;
	}
	
	public LinkedBlockingQueue<Map<String, String>> getPendingQueue() {
		return mPendingEvents;
	}
	
	public void sendEvent(Event event) {
		mProcessingEvents.add(event);
		// The run loop waits on this same monitor, so notifying here wakes a thread blocked in
		// wait.
		synchronized (this) {
			this.notifyAll();
		}
	}
	
	private void storeEvent(Event event) {
		mAnalyticsStore.storeEvent(event);
	}
	
	private void deleteEvent(Event event) {
		mAnalyticsStore.deleteEvent(event);
	}

    private List<Event> peekEvents(int max) {
        return mAnalyticsStore.peekEvents(max);
    }
	
	private boolean dispatchEvent(Event event) {
		return mNetworkDispatcher.dispatchEvent(event);
	}
	
	private boolean isConnected() {
		boolean connected = true;

		ConnectivityManager connectivityManager =
				(ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo network = connectivityManager.getActiveNetworkInfo();

		if (network == null || !network.isConnected()) {
			connected = false;
		}
		
		return connected;
	}

	@Override
	public void run() {
		super.run();
		
		mActive = true;
		
		while (true) {
			Event event;
			
			if (!mProcessingEvents.isEmpty()) {
				event = mProcessingEvents.poll();
				if (!event.stored) {
					storeEvent(event);
				}
				long curTime = System.currentTimeMillis();
				// Under the interval policy with mPeriod at 0, a send happens whenever at least 1
				// ms has passed. An event that is not sent stays in the store, where a later
				// refill can find it.
				if( (mPolicy.equals(POLICY_REALTIME) && mIsConnected)
						|| (mPolicy.equals(POLICY_INTERVAL) && (curTime - mLastSendTime) > mPeriod)
						|| (mPolicy.equals(POLICY_LAUNCH) && mLastSendTime <= 0) ) {
					mLastSendTime = curTime;
					// A failed send keeps the stored copy, so the event can be retried.
					if (dispatchEvent(event)) {
						deleteEvent(event);
					}
				}
			}
			
			// Refill the queue from the store once the in-memory events are handled
			if (mProcessingEvents.isEmpty() && mIsConnected) {
				// At most two stored events are loaded per pass, which keeps the in-memory queue
				// small.
				List<Event> events = peekEvents(2);
				if (events != null && !events.isEmpty()) {
					for (Event e : events) {
						if (e != null)
							mProcessingEvents.add(e);
					}
				}
			}
			
			if (mProcessingEvents.isEmpty()) {
				if (this.mActive) {
					synchronized (this) {
						try {
							// This check is repeated inside the lock because sendEvent adds an
							// event before it takes the lock. An event added after the outer check
							// is found here and is not missed by waiting.
							if (mProcessingEvents.isEmpty()) {
								this.wait();
							}
						} catch (InterruptedException e) {
							e.printStackTrace();
						}						
					}
				}
				else {
					break;
				}
			}
		}

        mPendingEvents = null;
        mProcessingEvents = null;
        mContext.unregisterReceiver(mNetworkReceiver);
        mAnalyticsStore.close();
        mAnalyticsStore = null;
		
		// Clearing the shared instance makes the next activate build and start a fresh sender.
		sInstance = null;
	}
	
	public void inactivate() {
		mActive = false;
	}	
}
