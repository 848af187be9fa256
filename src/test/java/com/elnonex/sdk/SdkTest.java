/*
 * Robolectric tests that exercise the SDK through its entry points and the registered callbacks,
 * with a MockWebServer as the REST endpoint. Each test starts from a reset SDK whose endpoint
 * points at that server. The test class is both drive listener and register callback, and it
 * records every notification in events, so one string comparison checks both content and order.
 * Replies are queued before the calls that consume them, and recorded requests are taken in the
 * order they were sent.
 */
package com.elnonex.sdk;

import android.app.*;
import android.content.Intent;
import android.location.*;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.elnonex.commonlib.appmanagement.Conf;
import com.elnonex.commonlib.utils.*;
import com.elnonex.motionlib.*;
import com.elnonex.motionlib.senseUsage.*;
import com.elnonex.motionlib.serviceMotion.ServiceMotion;
import com.elnonex.view.activities.*;
import com.elnonex.view.db.TripManager;
import com.elnonex.view.models.Trip;
import com.squareup.okhttp.mockwebserver.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkTest implements ElnoNexSdk.DriveListener, ElnoNexSdk.RegisterCallback {
	/**
	 * The rule starts the server before each test and shuts it down afterwards.
	 */
	@Rule
	public MockWebServer server = new MockWebServer();
	Application app = RuntimeEnvironment.getApplication();
	MainCallback callback;
	/**
	 * Space-separated record of listener calls and register results, in the order they happened.
	 */
	String events = "";

	@Before
	public void init() throws Exception {
		// Resetting first means each test starts with no SDK instance and no running service,
		// whatever the previous test left behind.
		reset();
		ElnoNexSdk.initElnonexApps(app);
		// Read after init, which is expected to register the MainCallback.
		callback = UIlib.getCallback();
	}

	void reset() throws Exception {
		if (ElnoNexSdk.get() != null) {
			// Unregisters the old instance so that events posted in this test do not reach it.
			EventBus.getDefault().unregister(ElnoNexSdk.get());
		}
		if (ServiceMotion.getInstance() != null) {
			ServiceMotion.getInstance().onDestroy();
		}
		// set is private, so reflection is used to clear the stored instance.
		Method set = ElnoNexSdk.class.getDeclaredMethod("set", ElnoNexSdk.class);
		set.setAccessible(true);
		set.invoke(null, (Object) null);
		Conf.isUseElnonexLicenseNumber = false;
		Conf.restEndpoint = server.url("/rest").toString();
	}

	public void onDriveStart() {
		events += "start ";
	}

	public void onDriveEnd() {
		events += "end ";
	}

	public void onRegisterComplete(String applicationNumber) {
		events += applicationNumber + " ";
	}

	Activity register() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		// Passes the test as both callbacks and appends the boolean result to events.
		boolean registered = ElnoNexSdk.registerUser(activity, "licence", this, this);
		events += registered + " ";
		return activity;
	}

	void reply(String json) {
		server.enqueue(new MockResponse().setBody(json));
	}

	String request() throws Exception {
		RecordedRequest request = server.takeRequest();
		// Path with query followed by the raw body, so a test can check both in one string.
		return request.getPath() + request.getBody().readUtf8();
	}

	void setting(String key, boolean on) {
		Conf.getSettings().edit().putBoolean(key, on).commit();
	}

	void idle() {
		// Runs the main looper's pending tasks, where dialog clicks, service handlers and
		// broadcasts are delivered.
		shadowOf(Looper.getMainLooper()).idle();
	}

	String opened(Intent intent) {
		return intent.getComponent().getClassName();
	}

	ServiceMotion startService() {
		callback.startService(app);
		// callback.startService only records the start intent. The service is then built from that
		// intent, created, and given onStartCommand so that its launch activity is set.
		return Robolectric.buildService(ServiceMotion.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
	}

	@Test
	public void initJoinsThePartsAndLogs() throws Exception {
		// Stored before init runs again, so init reads it and turns file logging on.
		setting("uiSdcardLog", true);
		init();
		L.d("kept");
		FileLogSender.config(false);
		L.d("dropped");
		// Exactly one line with its newline: the first line was appended, and the second was
		// dropped after the switch.
		assertEquals("kept\n", new String(Files.readAllBytes(new File(app.getExternalFilesDir(null), FileLogSender.FILE_NAME).toPath())));
	}

	void answerAgreement(int button) {
		// Clicks the given button on the latest dialog, then runs the main looper so that its
		// listener finishes.
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	@Test
	public void registerUserWaitsForTheNumberAndTheAgreement() throws Exception {
		reset();
		register();
		callback.setSignupStarted("123");
		register();
		// Without a number the first call returns false. Announcing 123 reports it to the waiting
		// callback, and the second call reports it again and returns true.
		assertEquals("false 123 123 true ", events);
		// No agreement dialog has appeared in this phase.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		init();
		Activity declining = register();
		// Declining finishes the calling activity, and the next registration shows the dialog
		// again.
		answerAgreement(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(declining.isFinishing());
		register();
		answerAgreement(AlertDialog.BUTTON_POSITIVE);
		// Clears the recorded dialog, so the next check sees only a dialog shown after acceptance.
		ShadowAlertDialog.reset();
		register();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	String pin() {
		// Opens a new settings screen each time, so the pin summary reflects the current settings.
		return "" + Robolectric.setupActivity(SenseUsageSettings.class).getPreferenceScreen().findPreference("pin").getSummary();
	}

	@Test
	public void signupStateAndPin() {
		callback.setSignupStarted("1234567");
		callback.setSignupConfirmed();
		// The unique id is generated once and then read back unchanged.
		assertEquals(callback.getUniqueId(), callback.getUniqueId());
		startService();
		// With exposePinNum off the summary stays unset, and the concatenation turns that into
		// "null".
		assertEquals("null", pin());
		setting("exposePinNum", true);
		// With it on, 1234567 shows as its last four digits, and a three-digit number is shown
		// whole.
		assertEquals("4567", pin());
		callback.setSignupStarted("123");
		assertEquals("123", pin());
	}

	@Test
	public void restCallsAndTheCache() throws Exception {
		callback.setSignupStarted("42");
		reply("{success:true,details:[{id:7}]}");
		// The trip list comes from the details of the queued reply.
		Trip trip = callback.getTrips(5L, 2, 3).get(0);
		reply("{success:true,details:[{id:8}]}");
		// The summary requests page 0 with quantity 1 for the registered number 42 and shows the
		// single trip returned.
		assertEquals(8, callback.getSummaryInfo().getTrip().getId());
		reply("{success:true,details:[{}]}");
		assertEquals(1, callback.getParkingSpots(4L, 1.0, 2.0, 0.5, 9).size());
		reply("{}");
		// A reply without details gives an empty list.
		assertTrue(callback.getParkingSpots(4L, 1.0, 2.0, 0.5, 9).isEmpty());
		// Requests are checked afterwards, in the order they were sent: the first reads the
		// getTrips arguments as clientId, page and quantity.
		assertEquals("/rest/trips?clientId=5&page=2&quantity=3", request());
		assertEquals("/rest/trips?clientId=42&page=0&quantity=1", request());
		assertEquals("/rest/parkingSpots?clientId=4&latitude=1.0&longitude=2.0&gridSize=0.5&limit=9", request());
		reply("ab");
		assertEquals("ab", callback.fetchUrlAsString(server.url("/").toString()));
		// With no active network, both calls still return the Trip object received for the first
		// page.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertTrue(callback.getTrips(5L, 2, 3).contains(trip));
		assertSame(trip, callback.getSummaryInfo().getTrip());
	}

	@Test
	public void tripIsSentAgainWhenTheNetworkReturns() throws Exception {
		reply("{}");
		reply("{success:true}");
		// The first upload gets no success flag, so trip 9 stays queued; the retry and the next
		// trip both succeed.
		reply("{success:true}");
		TripManager.get().add(new Trip(9, 1, 2, 0, 0));
		assertTrue(request().contains("\"id\":9,"));
		// The connectivity broadcast must start another pass that sends trip 9 again.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		assertTrue(request().contains("\"id\":9,"));
		TripManager.get().add(new Trip(10, 1, 2, 0, 0));
		// The next request carries trip 10, because trip 9 was removed after its successful retry.
		assertTrue(request().contains("\"id\":10,"));
	}

	void drive(ServiceMotion service, long seconds) {
		// Four fixes 90 s apart: 4.5 m/s, about 10.07 mph, starts a drive, and the fixes at +90 s
		// and +270 s end it 180 s after the first slow fix.
		for (float speed : new float[] {4.5f, 1.3f, 0, 0}) {
			Location location = new Location(LocationManager.GPS_PROVIDER);
			location.setTime(seconds * 1000);
			location.setElapsedRealtimeNanos(seconds * 1000000000L);
			location.setSpeed(speed);
			shadowOf(service.getSystemService(LocationManager.class)).simulateLocation(location);
			idle();
			// Also runs the client handler's looper, because ClientOper handles events on its
			// background thread.
			shadowOf(AppIf.getCallback().getClientHandler().getLooper()).idle();
			seconds += 90;
		}
	}

	@Test
	public void serviceDetectsADrive() throws Exception {
		register();
		callback.setSignupStarted("42");
		reply("{success:true}");
		ServiceMotion service = startService();
		drive(service, 10);
		// Start 10 s and end 280 s in milliseconds, with id 1 from the incremented counter, for
		// client 42.
		assertTrue(request().startsWith("/rest/trips?clientId=42{\"id\":1,\"startTime\":10000,\"endTime\":280000"));
		setting("autoDetection", false);
		// With detection off, the second drive must add no events.
		callback.updateDetectionMode();
		drive(service, 1000);
		// false from the first registration, 42 from the number announcement, then one start and
		// one end.
		assertEquals("false 42 start end ", events);
	}

	@Test
	public void screensAreOpened() {
		startService();
		callback.launchSignupMsg(3);
		idle();
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ReminderScreen.class.getName(), opened(intent));
		// The message code reaches the opened ReminderScreen as its message extra.
		assertEquals(3, intent.getIntExtra(ServiceMotion.EXTRA_MESSAGE, 0));
		Activity activity = Robolectric.setupActivity(Activity.class);
		callback.startAlternateActivity(activity);
		assertEquals(SenseUsage.class.getName(), opened(shadowOf(activity).getNextStartedActivity()));
		// Opening the alternate screen also finishes the caller.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void levelFollowsTheScore() {
		// No events give level 0. Score 20 falls in the second band of 20, giving level 2. Score
		// 100 caps at 5 and, counted against the driver, becomes 6 - 5 = 1.
		assertEquals(0, AppIf.getCallback().getLevel(true, 50, 0));
		assertEquals(2, AppIf.getCallback().getLevel(true, 20, 1));
		assertEquals(1, AppIf.getCallback().getLevel(false, 100, 1));
	}
}
