/*
 * Tests copy stubs/cloud-data.json into a temp file, point closeli.cloud.data at it and reload
 * LeCam, then act as the widget host. place() finds the app's single APPWIDGET_UPDATE receiver,
 * reads its configure activity from the provider XML, creates a widget through
 * ShadowAppWidgetManager and launches WidgetConfigActivity. Switch taps and alarm firings leave
 * broadcasts in the application shadow, and deliverBroadcasts hands them to the named receivers.
 * Assertions read the widget's rendered view through shown() and the camera's state straight from
 * the data file through cloudCamera(). Sessions are released before and after each test, so only
 * stored preferences carry a sign-in.
 */
package com.arcsoft.closeli.appwidget;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.XmlResourceParser;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.session.SessionManager;
import com.arcsoft.closeli.utils.SharedPrefs;
import com.arcsoft.esd.LeCam;
import com.arcsoft.esd.Ret_Login;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home-screen widget placed by the host (AppWidgetManager), configured for a camera of the
 * cloud stand-in's data, switched from the home screen and refreshed by its alarm.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenWidgetTest {
    /**
     * Id of the camera the configured widget controls. It is used to read the camera's entry from
     * the data file and to change that entry through LeCam.
     */
    private static final String FRONT_DOOR = "xxxxS_00c0ff000002";

    /**
     * Each test gets its own copy of the data in a fresh folder, so the switches and renames one
     * test writes do not reach the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private Application app;
    private ShadowAppWidgetManager host;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFile("cloud-data.json");
        // REPLACE_EXISTING is needed because newFile has already created the empty target.
        Files.copy(new File("stubs/cloud-data.json").toPath(), data.toPath(), StandardCopyOption.REPLACE_EXISTING);
        System.setProperty("closeli.cloud.data", data.getPath());
        LeCam.Reload();
        // Releases the session so none is carried in from an earlier test.
        SessionManager.release();
        app = RuntimeEnvironment.getApplication();
        // The AppWidgetManager shadow plays the home-screen host: it creates widgets and keeps the
        // view each one shows.
        host = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() {
        SessionManager.release();
    }

    /** The sign-in the sign-in screen stores; no session is left, the widget signs in by itself. */
    private void storedSignIn() {
        // Gets a real username and token from LeCam, then keeps only a stored copy of them, with
        // the password, under the GeneralInfo keys.
        Ret_Login ret = LeCam.Login("demo@example.com", "demo1234", "");
        SharedPrefs.open(app, "GeneralInfo").put("com.arcsoft.closeli.username", ret.strUserName)
                .put("com.arcsoft.closeli.password", "demo1234").put("com.arcsoft.closeli.cloudtoken", ret.strToken)
                .commit();
    }

    private void settle() throws Exception {
        // Thirty rounds of idling the main looper with 20 ms real sleeps, about 0.6 s in all, let
        // background work post back. The last idle runs whatever the final sleep let through.
        for (int i = 0; i < 30; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Places a widget the way a home screen does: bind it, then open the provider's configure activity. */
    private ActivityController<WidgetConfigActivity> place(int[] widgetId) throws Exception {
        PackageManager pm = app.getPackageManager();
        // Only receivers of this package that handle APPWIDGET_UPDATE count. GET_META_DATA is
        // needed so the provider XML can be loaded below.
        List<ResolveInfo> providers = pm.queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
                PackageManager.GET_META_DATA);
        assertEquals(1, providers.size());
        ActivityInfo provider = providers.get(0).activityInfo;
        assertEquals(HomeScreenWidget.class.getName(), provider.name);
        String configure = null;
        XmlResourceParser xml = provider.loadXmlMetaData(pm, AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Walks the whole provider XML and keeps the android:configure attribute of the first
        // appwidget-provider element.
        while (xml.next() != XmlResourceParser.END_DOCUMENT) {
            if ("appwidget-provider".equals(xml.getName()) && configure == null) {
                configure = xml.getAttributeValue("http://schemas.android.com/apk/res/android", "configure");
            }
        }
        assertEquals(WidgetConfigActivity.class.getName(), configure);
        // Clears earlier broadcasts so deliverBroadcasts later sees only those sent after this
        // point.
        shadowOf(app).clearBroadcastIntents();
        // widgetId is a one-element out array: the new id goes back to the caller while the method
        // returns the controller.
        widgetId[0] = host.createWidget(HomeScreenWidget.class, R.layout.widget_item_small);
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(app, configure))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId[0]);
        // The manifest must also resolve the configure action in this package to that same
        // activity.
        assertEquals(configure, pm.queryIntentActivities(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setPackage(app.getPackageName()), 0)
                .get(0).activityInfo.name);
        ActivityController<WidgetConfigActivity> controller = Robolectric.buildActivity(WidgetConfigActivity.class, intent).setup();
        settle();
        return controller;
    }

    /** Configures a new widget for the Front door camera; its id. */
    private int configuredForFrontDoor() throws Exception {
        storedSignIn();
        int[] id = new int[1];
        WidgetConfigActivity activity = place(id).get();
        GridView grid = activity.findViewById(R.id.widget_config_new_gv_items);
        // Three cameras are offered. Position 1, with id 1, is picked, and shown() later reports
        // that camera as Front door.
        assertEquals(3, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        activity.findViewById(R.id.widget_config_new_btn_done).performClick();
        assertTrue(activity.isFinishing());
        // The configure activity must finish with RESULT_OK and carry the widget id in its result,
        // which the host takes as a successful placement.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(id[0], shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        settle();
        return id[0];
    }

    private String shown(int id) {
        View view = host.getViewFor(id);
        // The on/off part depends on whether the switch-on image is visible; the result reads like
        // Front door/on.
        String state = view.findViewById(R.id.widget_item_iv_switch_on).getVisibility() == View.VISIBLE ? "on" : "off";
        return ((TextView) view.findViewById(R.id.widget_item_name)).getText() + "/" + state;
    }

    private JSONObject cloudCamera(String id) throws Exception {
        // Reads the data file afresh on each call, so it sees what the app wrote last. The first
        // account's camera list is searched by id, and a missing id fails with an AssertionError
        // carrying that id.
        JSONArray cameras = new JSONObject(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("accounts").getJSONObject(0).getJSONArray("cameras");
        for (int i = 0; i < cameras.length(); i++) {
            if (cameras.getJSONObject(i).getString("id").equals(id)) {
                return cameras.getJSONObject(i);
            }
        }
        throw new AssertionError(id);
    }

    /**
     * The system's part, which Robolectric leaves out: each broadcast the app sent to one of its receivers
     * (by component) reaches that receiver as the manifest registers it.
     */
    private void deliverBroadcasts() throws Exception {
        // The list is copied before it is cleared. Broadcasts sent while receivers run stay queued
        // for the next delivery, and broadcasts without a component are skipped.
        List<Intent> sent = new ArrayList<>(shadowOf(app).getBroadcastIntents());
        shadowOf(app).clearBroadcastIntents();
        for (Intent intent : sent) {
            if (intent.getComponent() != null) {
                // The receiver class named in the manifest is created fresh through its
                // no-argument constructor for each intent.
                ActivityInfo receiver = app.getPackageManager().getReceiverInfo(intent.getComponent(), 0);
                ((BroadcastReceiver) Class.forName(receiver.name).getDeclaredConstructor().newInstance()).onReceive(app, intent);
            }
        }
        settle();
    }

    /** The host taps the widget's switch: its pending intent goes out as the broadcast the provider gets. */
    private void tapSwitch(int id) throws Exception {
        host.getViewFor(id).findViewById(R.id.widget_item_ll_switcher).performClick();
        deliverBroadcasts();
    }

    @Test
    public void configuresAWidgetForACameraOfTheAccount() throws Exception {
        int id = configuredForFrontDoor();
        assertEquals("Front door/on", shown(id));
    }

    @Test
    public void withoutAStoredSignInTheScreenSaysSo() throws Exception {
        // The password key stays in place. Removing only the username and token must make the
        // screen report no sign-in and leave the result canceled.
        SharedPrefs.open(app, "GeneralInfo").remove("com.arcsoft.closeli.username").remove("com.arcsoft.closeli.cloudtoken")
                .commit();
        WidgetConfigActivity activity = place(new int[1]).get();
        TextView message = activity.findViewById(R.id.widget_config_tv_message);
        assertEquals(View.VISIBLE, message.getVisibility());
        // The message is the widget_notice_to_login string formatted with the app name.
        assertEquals(app.getString(R.string.widget_notice_to_login, app.getString(R.string.app_name)), message.getText().toString());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void theSwitchTurnsTheCameraOffAndOn() throws Exception {
        int id = configuredForFrontDoor();
        tapSwitch(id);
        // The first tap writes on=false into the data file and turns the widget to off; the second
        // tap restores both.
        assertEquals(false, cloudCamera(FRONT_DOOR).getBoolean("on"));
        assertEquals("Front door/off", shown(id));
        tapSwitch(id);
        assertEquals(true, cloudCamera(FRONT_DOOR).getBoolean("on"));
        assertEquals("Front door/on", shown(id));
    }

    @Test
    public void aCameraThatDoesNotAnswerKeepsItsStateAndSaysSo() throws Exception {
        int id = configuredForFrontDoor();
        // With the camera offline, a tap changes nothing in the data file or on the widget, and a
        // toast reports the failure. The second tap still tries to turn the camera off, since it
        // is still on.
        LeCam.SetCameraValue(FRONT_DOOR, "online", false);
        tapSwitch(id);
        assertEquals(true, cloudCamera(FRONT_DOOR).getBoolean("on"));
        assertEquals("Front door/on", shown(id));
        assertEquals("Front door could not be turned off.", ShadowToast.getTextOfLatestToast());
        tapSwitch(id);
        assertEquals("Front door could not be turned off.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theRefreshAlarmPicksUpARename() throws Exception {
        int id = configuredForFrontDoor();
        LeCam.SetCameraValue(FRONT_DOOR, "name", "Back door");
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Configuration leaves a refresh alarm repeating every 30 minutes, which is 1800000 ms.
        // Firing it queues a broadcast that deliverBroadcasts hands to the provider, and the
        // widget then shows the new name.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(30 * 60 * 1000L, alarm.getIntervalMs());
        alarms.fireAlarm(alarm);
        deliverBroadcasts();
        assertEquals("Back door/on", shown(id));
    }

    @Test
    public void theRefreshStopsWithTheLastWidgetOnly() throws Exception {
        int first = configuredForFrontDoor();
        int second = configuredForFrontDoor();
        // The provider is called directly with an update for both ids, as a host sends after
        // placing them.
        new HomeScreenWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {first, second})); // the host updates them again
        settle();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        new HomeScreenWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, first));
        // After the first widget is deleted, one widget remains and the alarm is still scheduled.
        assertNotNull(alarms.peekNextScheduledAlarm());
        // Deleting the last remaining widget leaves no scheduled alarm.
        new HomeScreenWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, second));
        assertNull(alarms.peekNextScheduledAlarm());
    }
}
