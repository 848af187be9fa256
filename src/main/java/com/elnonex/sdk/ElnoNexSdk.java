/*
 * Sets up the SDK once per process and then handles registration. registerUser or initElnonexApps
 * creates the singleton, and its init registers MainCallbackImpl with UIlib and AppCallbackImpl
 * with AppIf, configures logging and a JobManager, listens for connectivity broadcasts and joins
 * the default EventBus. registerUser either reports the application number at once or keeps the
 * caller's RegisterCallback as a weak reference until an ApplicationNumberAcquiredEvent arrives.
 * The callbacks, listener and singleton are static, so every caller in the process shares them.
 */
package com.elnonex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.log.CustomLogger;
import com.elnonex.commonlib.appmanagement.Conf;
import com.elnonex.commonlib.utils.FileLogSender;
import com.elnonex.commonlib.utils.L;
import com.elnonex.motionlib.AppIf;
import com.elnonex.view.activities.UIlib;
import com.elnonex.view.db.TripManager;
import com.elnonex.view.events.ApplicationNumberAcquiredEvent;
import com.elnonex.view.events.NetworkConnectedEvent;
import com.elnonex.view.events.NetworkDisconnectedEvent;
import com.elnonex.view.utils.Network;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide entry point; the first of registerUser or initElnonexApps creates the single
 * instance, and later calls reuse it.
 */
public class ElnoNexSdk {
	private static ElnoNexSdk instance = null;
    private static boolean isThirdPartyApp = true;

	private static MainCallbackImpl mainCallbackImpl;
	private static AppCallbackImpl appCallbackImpl;
	private static DriveListener driveListener;

	/**
	 * The copy-on-write list lets onEvent iterate while registerUser adds entries. Weak references
	 * let a registering caller be garbage-collected without unregistering.
	 */
	private static List<WeakReference<RegisterCallback>> callbacks = new CopyOnWriteArrayList<WeakReference<RegisterCallback>>();
	private JobManager jobManager;

	public static boolean registerUser(final Activity activity, String licenseNumber,
									   DriveListener driveListener,
									   RegisterCallback registerCallback){
		// The listener is replaced on every call, even when the singleton already exists, so
		// getDriveListener returns the most recent one.
		ElnoNexSdk.driveListener = driveListener;
		if (instance == null){
			instance = new ElnoNexSdk();
			// The license number is stored only when this call creates the singleton; later calls
			// with a different number leave Conf unchanged.
			Conf.licenseNumber = licenseNumber;
			instance.init(activity.getApplication());
		}
		// This runs on every call with the current activity, so SenseUsage.init and, when the
		// license flag is set, Eula.show run again each time.
		mainCallbackImpl.init(activity);
		String id = mainCallbackImpl.getAppNumber();
		// A non-null id means registration has already finished, so the callback fires
		// synchronously and true is returned; false tells the caller that the callback will come
		// later through onEvent.
		if (id != null){
			if (registerCallback != null){
				registerCallback.onRegisterComplete(id);
			}
			return true;
		} else {
			// wait for the application number event, holding the callback weakly
			if (registerCallback != null){
				callbacks.add(new WeakReference(registerCallback));
				clearCallbackList();
			}
			return false;
		}
	}

	/**
	 * Dead entries are found in one pass and removed in a second. With dead entries at 1 and 3,
	 * removing 1 first would move the entry at 3 to index 2, so the later remove(3) would hit the
	 * wrong element.
	 */
	private static void clearCallbackList(){
		List<Integer> indexesOfRemoved = new ArrayList<>();
		for (int i = 0; i < callbacks.size(); i++){
			if (callbacks.get(i).get() == null){
				indexesOfRemoved.add(i);
			}
		}

		// remove from the end so the remaining indexes stay valid
		for (int i = indexesOfRemoved.size() - 1; i >= 0; i--){
			// The int cast selects List.remove(int index); passing the Integer would call
			// remove(Object) and search for an equal element instead.
			callbacks.remove((int) indexesOfRemoved.get(i));
		}
	}

	/**
	 * The default EventBus delivers this once init has registered the instance. Every live waiting
	 * callback receives the current app number. Entries stay in the list afterwards; cleared ones
	 * are skipped here and removed only by clearCallbackList.
	 */
	public void onEvent(final ApplicationNumberAcquiredEvent event) {
		if (callbacks.isEmpty()){
			return;      // No callbacks are waiting for the application number.
		}
		for (WeakReference<RegisterCallback> weakReference : callbacks){
			RegisterCallback callback = weakReference.get();
			if (callback != null){
				callback.onRegisterComplete(mainCallbackImpl.getAppNumber());
			}
		}
	}

	public interface DriveListener{

		void onDriveStart();

		void onDriveEnd();
	}

	/**
	 * This stays null until registerUser supplies a listener, because initElnonexApps never sets
	 * it.
	 */
	public static DriveListener getDriveListener() {
		return driveListener;
	}

	public interface RegisterCallback{
		void onRegisterComplete(String applicationNumber);
	}

	/**
	 * Unlike registerUser this takes no license number. Only when it creates the singleton does it
	 * switch on the Elnonex license and screen flags, and it does so after init has run.
	 */
	public static void initElnonexApps(Application app){
		if (instance == null) {
			instance = new ElnoNexSdk();
			instance.init(app);

			Conf.isUseElnonexLicenseNumber = true;
			Conf.isEnableElnonexScreens = true;
		}
	}

	/**
	 * Conf.init comes before FileLogSender.config, which reads Conf. The EventBus registration
	 * comes last, so events reach an instance whose jobManager and receiver already exist.
	 */
	public void init(Application appContext) {
		mainCallbackImpl = new MainCallbackImpl(appContext);
		UIlib.register(mainCallbackImpl);
		Conf.init(appContext);
		FileLogSender.config(Conf.isUiSdcardLog());

		appCallbackImpl = new AppCallbackImpl(appContext);
		AppIf.register(appCallbackImpl);

		// The custom logger sends job-queue logging through L after applying String.format to the
		// text and args, and reports debug as always enabled.
		Configuration configuration = new Configuration.Builder(appContext)
				.customLogger(new CustomLogger() {
					@Override
					public boolean isDebugEnabled() {
						return true;
					}

					@Override
					public void d(String text, Object... args) {
						L.d(String.format(text, args));
					}

					@Override
					public void e(Throwable t, String text, Object... args) {
						L.e(String.format(text, args), t);
						// This reads the jobManager field when the error is logged, by which time
						// the JobManager constructor below has assigned it.
						L.d("Jobs count + " + jobManager.count());
					}

					@Override
					public void e(String text, Object... args) {
						L.e(String.format(text, args));
					}
				})
				.minConsumerCount(1)//always keep at least one consumer alive
				.maxConsumerCount(10)//up to 10 consumers at a time
				.loadFactor(2)//2 jobs per consumer
				.consumerKeepAlive(30*60*1000)//wait 30 minutes
				.build();

		jobManager = new JobManager(appContext, configuration);
		updateNetworkState();
		appContext.registerReceiver(new Network(), new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		EventBus.getDefault().register(this);
	}
	
	private static void set(ElnoNexSdk instance) {
		ElnoNexSdk.instance = instance;
	}

	/**
	 * This returns null until registerUser or initElnonexApps has run;
	 * MainCallbackImpl.getJobManager dereferences it directly.
	 */
	public static ElnoNexSdk get(){
		return instance;
	}

	public JobManager getJobManager() {
		return jobManager;
	}

	public void onEvent(NetworkConnectedEvent networkConnectedEvent) {
		L.e("onEvent NetworkConnectedEvent");
		updateNetworkState();
		// On each reconnect, TripManager is asked to check its processing trips.
		TripManager.get().checkProcessingTrips();
	}

	public void onEvent(NetworkDisconnectedEvent networkDisconnectedEvent) {
		L.e("onEvent NetworkDisconnectedEvent");
		updateNetworkState();
	}

	private void updateNetworkState(){
	}

}
