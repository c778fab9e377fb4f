package com.arcsoft.closeli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a user would: the manifest's launcher activity under Robolectric, each
 * activity that it starts in turn, and the steps given in -Dapp.steps (separated by ';'):
 * click:ID, doubleclick:ID, type:ID=text, link:ID=N, page:ID=N, dialog:positive|negative, item:N, row:ID=N,
 * press:ID, release:ID, drag:ID=N, permission:allow|deny, turn:land|port, back, wait:MS, restart.
 * Each screen is saved as a PNG under target/screens and named on the console.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File dir = new File(System.getProperty("app.screens", "target/screens"));
    private final List<Activity> stack = new ArrayList<>();
    /** A screen started for a result: who started it, with what. */
    private final java.util.Map<Activity, Object[]> callers = new java.util.HashMap<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.HashMap<>();
    /** The orientation of the device that each screen was last given. */
    private final java.util.Map<Activity, Integer> orientations = new java.util.HashMap<>();
    /** How the device is held, once a step turned it: land or port. */
    private String held;
    private int shots;
    private Dialog shownDialog;
    private CharSequence shownToast;
    /** The home screen's widgets of the app, by id, with what each showed last; the one being configured. */
    private final java.util.Map<Integer, String> widgets = new java.util.LinkedHashMap<>();
    private Activity configuring;
    private String widgetProvider;

    @Test
    @SuppressWarnings("removal")
    public void run() throws Exception {
        dir.mkdirs();
        catchExit();
        // the device: e.g. -Dapp.qualifiers=sw800dp-land for a tablet (a phone when not set)
        if (System.getProperty("app.qualifiers") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("app.qualifiers"));
        }
        // the cameras on the home LAN (stand-in, 127.0.0.1:9005), from the run's data file; a run
        // beside another that holds the port goes on without them
        try {
            com.arcsoft.ipcam.LanCameras.start();
        } catch (java.net.BindException e) {
            System.out.println("LAN cameras not started: port 9005 is in use by another run");
        }
        // the phone's microphone hears a voice stand-in: a tone whose loudness rises and falls (talk's level meter)
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] samples, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(size / 8); // 8000 samples a second come as they are spoken
                } catch (InterruptedException e) {
                    return 0;
                }
                double loudness = 0.2 + 0.7 * Math.abs(Math.sin(System.currentTimeMillis() / 700.0));
                for (int i = 0; i < size; i++) {
                    samples[offset + i] = (short) (32767 * loudness * Math.sin(i * 2 * Math.PI * 440 / 8000));
                }
                return size;
            }
        });
        try {
            launch();
            for (String step : System.getProperty("app.steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("step: " + step.trim());
                    try {
                        perform(step.trim());
                        settle();
                    } catch (AppExit exit) {
                        System.out.println("the app exited");
                        stack.clear();
                    }
                }
            }
        } finally {
            System.setSecurityManager(null);
            com.arcsoft.ipcam.LanCameras.stop();
        }
    }

    private void launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        main.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // each start as a tap on an alert notification: -Dapp.alert=<camera src>,<EventStartTime ms>
        String[] alert = System.getProperty("app.alert", "").split(",");
        if (alert.length == 2) {
            main.putExtra("com.arcsoft.closeli.src", alert[0]).putExtra("com.arcsoft.closeli.EventStartTime", Long.parseLong(alert[1]));
        }
        start(main);
        settle();
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        Activity activity = controller.get();
        controllers.put(activity, controller);
        orientations.put(activity, activity.getResources().getConfiguration().orientation);
        stack.add(activity);
        surfaces(activity.getWindow().getDecorView());
        shoot(activity);
    }

    /**
     * The top screen gets a turn of the device that it has not had yet (one below gets it when it comes back), as
     * Android gives it: onConfigurationChanged where its manifest entry handles the change, else it is made again.
     * A screen that asks for one orientation keeps it, whichever way the device is held.
     */
    private boolean turned(Activity top) throws Exception {
        if (top == null) {
            return false;
        }
        int asked = top.getRequestedOrientation();
        // the screen orientations (ActivityInfo) of landscape (sensor, reverse, user) and of portrait
        String shown = Arrays.asList(0, 6, 8, 11).contains(asked) ? "land" : Arrays.asList(1, 7, 9, 12).contains(asked) ? "port" : held;
        int now = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        if (shown != null && now != (shown.equals("land") ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT)) {
            RuntimeEnvironment.setQualifiers("+" + shown);
            now = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation;
        }
        if (orientations.get(top) == now) {
            return false;
        }
        org.robolectric.android.controller.ActivityController<?> controller = controllers.remove(top);
        controller.configurationChange();
        Activity turned = controller.get();
        orientations.remove(top);
        orientations.put(turned, now);
        controllers.put(turned, controller);
        stack.set(stack.indexOf(top), turned);
        if (callers.containsKey(top)) {
            callers.put(turned, callers.remove(top));
        }
        if (turned != top) {
            controller.visible(); // the new screen's window shows, as a started one's does
            surfaces(turned.getWindow().getDecorView());
        }
        ShadowLooper.idleMainLooper(); // the window is laid out to the turned screen
        return true;
    }

    /** A finished screen is paused, stopped and destroyed, as the phone does (its receivers go). */
    private boolean ended(Activity activity) {
        if (activity.isFinishing() && controllers.containsKey(activity)) {
            controllers.remove(activity).pause().stop().destroy();
            orientations.remove(activity);
        }
        return activity.isFinishing();
    }

    /** The dialog on top: the last shown that still shows (a message stays when a later progress closes). */
    private static Dialog topDialog() {
        Dialog top = ShadowDialog.getLatestDialog();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            top = dialog.isShowing() ? dialog : top;
        }
        return top;
    }

    /** A shown screen's video surfaces are made, as a phone makes them (Robolectric makes none). */
    private static void surfaces(View view) {
        if (view instanceof android.view.SurfaceView) {
            org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((android.view.SurfaceView) view).getFakeSurfaceHolder();
            for (android.view.SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
                callback.surfaceCreated(holder);
            }
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            surfaces(((android.view.ViewGroup) view).getChildAt(i));
        }
    }

    /** Runs the looper, follows started activities and drops finished ones, until nothing changes. */
    private void settle() throws Exception {
        for (int round = 0; round < 20; round++) {
            Thread.sleep(300); // lets the app's worker threads answer
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            frame();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            org.robolectric.shadows.ShadowActivity.IntentForResult asked =
                    next == null || caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
            for (Activity finished : stack) {
                Object[] by = finished.isFinishing() ? callers.remove(finished) : null;
                if (by != null) {
                    // the screen's result goes back to the one that asked for it
                    shadowOf((Activity) by[0]).receiveResult((Intent) by[1], shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
            }
            stack.removeIf(this::ended);
            if (turned(stack.isEmpty() ? null : stack.get(stack.size() - 1))) {
                shoot(stack.get(stack.size() - 1));
            }
            if (configuring != null && configuring.isFinishing()) {
                widgetConfigured();
            }
            if (next != null && next.getComponent() == null) {
                // the system's own screen (a permission request: answer it with permission:allow|deny)
                System.out.println("system: " + next.getAction());
                continue;
            }
            if (next != null) {
                start(next);
                if (asked != null && asked.requestCode >= 0) {
                    callers.put(stack.get(stack.size() - 1), new Object[] {caller, asked.intent});
                }
                continue;
            }
            Dialog dialog = topDialog();
            if (dialog != null && dialog.isShowing() && dialog != shownDialog) {
                shownDialog = dialog;
                shoot(dialog);
            }
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && toast != shownToast) {
                shownToast = toast;
                System.out.println("toast: " + toast);
            }
            showWidgets(false);
            return;
        }
    }

    private void perform(String step) throws Exception {
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        switch (verb) {
            case "click":
                // click:ID=N taps the N-th (from 0) shown view with that id, e.g. a list's row buttons
                find(top, arg.split("=")[0], arg.contains("=") ? Integer.parseInt(arg.split("=")[1]) : 0).performClick();
                break;
            case "doubleclick":
                View twice = find(top, arg);
                twice.performClick();
                twice.performClick();
                break;
            case "press":
            case "release":
                // a finger put down on the view (and held until release:ID)
                long touchAt = android.os.SystemClock.uptimeMillis();
                find(top, arg).dispatchTouchEvent(android.view.MotionEvent.obtain(touchAt, touchAt,
                        verb.equals("press") ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_UP, 1, 1, 0));
                break;
            case "permission":
                // answers the system's permission request of the top screen: allow or deny
                org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(top).getLastRequestedPermission();
                int[] answers = new int[asked.requestedPermissions.length];
                java.util.Arrays.fill(answers, arg.equals("allow") ? 0 : -1);
                if (arg.equals("allow")) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
                }
                top.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
                break;
            case "type":
                ((TextView) find(top, arg.substring(0, arg.indexOf('=')))).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            case "page":
                ((ViewPager) find(top, arg.substring(0, arg.indexOf('=')))).setCurrentItem(
                        Integer.parseInt(arg.substring(arg.indexOf('=') + 1)), false); // the swipe ends on that page
                break;
            case "pinch": {
                // two fingers on the view's middle spread from 100 px apart to N times that
                View area = find(top, arg.substring(0, arg.indexOf('=')));
                float factor = Float.parseFloat(arg.substring(arg.indexOf('=') + 1));
                long at = SystemClock.uptimeMillis();
                fingers(area, at, MotionEvent.ACTION_DOWN, 1, 100);
                fingers(area, at, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100);
                for (int move = 1; move <= 10; move++) {
                    fingers(area, at += 20, MotionEvent.ACTION_MOVE, 2, 100 + (factor - 1) * 100 * move / 10);
                }
                fingers(area, at, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 100 * factor);
                fingers(area, at, MotionEvent.ACTION_UP, 1, 100 * factor);
                break;
            }
            case "drag": {
                // a finger put down on the view's middle and moved N px sideways (held until release:ID)
                View strip = find(top, arg.substring(0, arg.indexOf('=')));
                float dx = Float.parseFloat(arg.substring(arg.indexOf('=') + 1));
                float x = strip.getWidth() / 2f;
                long at = SystemClock.uptimeMillis();
                strip.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, 1, 0));
                for (int move = 1; move <= 10; move++) {
                    strip.dispatchTouchEvent(MotionEvent.obtain(at, at += 20, MotionEvent.ACTION_MOVE, x + dx * move / 10, 1, 0));
                }
                break;
            }
            case "sms":
                // types the last code sent by SMS (the run's data file keeps it as lastSmsCode)
                ((TextView) find(top, arg)).setText(new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(
                        java.nio.file.Paths.get(System.getProperty("closeli.cloud.data", "stubs/cloud-data.json"))))).optString("lastSmsCode"));
                break;
            case "scroll": {
                // a finger swipes the screen until the view with that id is in sight
                View far = top.getWindow().getDecorView().findViewById(RuntimeEnvironment.getApplication().getResources()
                        .getIdentifier(arg, "id", RuntimeEnvironment.getApplication().getPackageName()));
                far.requestRectangleOnScreen(new android.graphics.Rect(0, 0, far.getWidth(), far.getHeight()), true);
                break;
            }
            case "seek":
                ((android.widget.SeekBar) find(top, arg.substring(0, arg.indexOf('=')))).setProgress(
                        Integer.parseInt(arg.substring(arg.indexOf('=') + 1)));
                break;
            case "widget":
                widget(arg); // on the home screen: no screen of the app to show
                return;
            case "web": {
                // what the page's script sends when tapped (a web view here runs no script)
                android.webkit.WebView web = (android.webkit.WebView) find(top, arg.substring(0, arg.indexOf('=')));
                shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                        "yy://" + android.net.Uri.encode(arg.substring(arg.indexOf('=') + 1)));
                break;
            }
            case "dialog":
                ((AlertDialog) topDialog()).getButton(
                        arg.equals("negative") ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_POSITIVE).performClick();
                shownDialog = null; // a dialog shown again (the same one, reused) is reported again
                break;
            case "link": {
                // a finger on the N-th link (from 0, in reading order) of a text
                TextView text = (TextView) find(top, arg.substring(0, arg.indexOf('=')));
                Spanned spanned = (Spanned) text.getText();
                ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
                Arrays.sort(links, (a, b) -> spanned.getSpanStart(a) - spanned.getSpanStart(b));
                int offset = spanned.getSpanStart(links[Integer.parseInt(arg.substring(arg.indexOf('=') + 1))]);
                Layout layout = text.getLayout();
                int line = layout.getLineForOffset(offset);
                float x = text.getTotalPaddingLeft() + layout.getPrimaryHorizontal(offset) + 2;
                float y = text.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f;
                long now = SystemClock.uptimeMillis();
                text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "item":
                ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, Integer.parseInt(arg), 0);
                break;
            case "row":
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) find(top, arg.substring(0, arg.indexOf('=')));
                int row = Integer.parseInt(arg.substring(arg.indexOf('=') + 1));
                list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, list.getItemIdAtPosition(row));
                break;
            case "back":
                try {
                    if (!top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
                        top.onBackPressed();
                    } else {
                        // a screen without its own key handling goes back when the key is released
                        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                    }
                } catch (AppExit exit) {
                    System.out.println("the app exited");
                    stack.clear();
                    return;
                }
                break;
            case "wait":
                // the app's clock and its worker threads' (sockets, searches) move together
                for (long waited = 0; waited < Long.parseLong(arg); waited += 100) {
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    Thread.sleep(100);
                }
                break;
            case "turn":
                // the device turned on its side (land) or upright (port)
                if (!arg.equals("land") && !arg.equals("port")) {
                    throw new IllegalArgumentException("unknown step " + step);
                }
                held = arg;
                turned(top);
                top = stack.get(stack.size() - 1);
                break;
            case "restart":
                for (Activity a : stack) {
                    a.finish();
                }
                stack.removeIf(this::ended);
                launch();
                return;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
        if (top != null && !top.isFinishing()) {
            shoot(top);
        }
    }

    /** The top screen draws a frame, as the phone's screen does: scrolls and animations that draw move on. */
    private void frame() {
        View decor = stack.isEmpty() ? null : stack.get(stack.size() - 1).getWindow().getDecorView();
        if (decor != null && decor.getWidth() > 0) {
            frameTime(decor);
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            ShadowLooper.idleMainLooper();
        }
    }

    /** A frame's time is now: animations (fading controls) draw as far as they have run. */
    private static void frameTime(View root) {
        try {
            java.lang.reflect.Field info = View.class.getDeclaredField("mAttachInfo");
            info.setAccessible(true);
            Object attached = info.get(root);
            if (attached != null) {
                java.lang.reflect.Field time = attached.getClass().getDeclaredField("mDrawingTime");
                time.setAccessible(true);
                time.setLong(attached, SystemClock.uptimeMillis());
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("no frame time: " + e);
        }
    }

    private static void fingers(View view, long at, int action, int count, float span) {
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] places = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            ids[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            places[i] = new MotionEvent.PointerCoords();
            places[i].x = view.getWidth() / 2f + (i == 0 ? -span : span) / 2f;
            places[i].y = view.getHeight() / 2f;
        }
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, action, count, ids, places, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    /**
     * The home screen's part for the app's widget: add (binds a new widget id to the app's widget provider and
     * opens its configure screen, as a launcher does), switch=ID (taps that widget's on/off switch), alarm (the
     * widget's refresh alarm goes off). The broadcasts that follow reach the app's receivers, as the system
     * delivers them.
     */
    private void widget(String arg) throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        org.robolectric.shadows.ShadowAppWidgetManager home = shadowOf(android.appwidget.AppWidgetManager.getInstance(app));
        int sent = shadowOf(app).getBroadcastIntents().size();
        if (arg.equals("add")) {
            android.content.pm.ActivityInfo provider = app.getPackageManager().queryBroadcastReceivers(
                    new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()),
                    android.content.pm.PackageManager.GET_META_DATA).get(0).activityInfo;
            android.content.res.XmlResourceParser xml = provider.loadXmlMetaData(app.getPackageManager(),
                    android.appwidget.AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
            while (!"appwidget-provider".equals(xml.getName())) {
                xml.next();
            }
            String ns = "http://schemas.android.com/apk/res/android";
            @SuppressWarnings("unchecked")
            int id = home.createWidget((Class<? extends android.appwidget.AppWidgetProvider>) Class.forName(provider.name),
                    xml.getAttributeResourceValue(ns, "initialLayout", 0));
            widgets.put(id, "");
            widgetProvider = provider.name;
            start(new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                    .setClassName(app, xml.getAttributeValue(ns, "configure"))
                    .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            configuring = stack.get(stack.size() - 1);
        } else if (arg.startsWith("switch=")) {
            home.getViewFor(Integer.parseInt(arg.substring(7))).findViewById(R.id.widget_item_ll_switcher).performClick();
        } else if (arg.equals("alarm")) {
            org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(
                    android.content.Context.ALARM_SERVICE));
            org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm refresh = null;
            for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                if (com.arcsoft.closeli.appwidget.WidgetConfigReceiver.class.getName().equals(
                        shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                    refresh = alarm;
                }
            }
            if (refresh == null) {
                System.out.println("widget: no refresh alarm is set");
                return;
            }
            alarms.fireAlarm(refresh);
        } else {
            throw new IllegalArgumentException("unknown step widget:" + arg);
        }
        for (int round = 0; round < 10; round++) {
            // the broadcasts that the app sent to its own receivers, then the work they start
            List<Intent> intents = shadowOf(app).getBroadcastIntents();
            for (Intent intent : new ArrayList<>(intents.subList(sent, intents.size()))) {
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                    ((android.content.BroadcastReceiver) Class.forName(intent.getComponent().getClassName())
                            .getDeclaredConstructor().newInstance()).onReceive(app, intent);
                }
            }
            sent = intents.size();
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        showWidgets(true);
    }

    /** The configure screen closed: the widget stays when it answered OK, else the home screen takes it away. */
    private void widgetConfigured() throws Exception {
        int id = configuring.getIntent().getIntExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (shadowOf(configuring).getResultCode() != Activity.RESULT_OK) {
            ((android.content.BroadcastReceiver) Class.forName(widgetProvider).getDeclaredConstructor().newInstance())
                    .onReceive(RuntimeEnvironment.getApplication(), new Intent(android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DELETED)
                            .putExtra(android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID, id));
            widgets.remove(id);
            System.out.println("widget: " + id + " not added (configure cancelled)");
        }
        configuring = null;
    }

    /** Prints each widget as the home screen shows it (camera name, on or off), when it changed or always. */
    private void showWidgets(boolean always) throws Exception {
        for (java.util.Map.Entry<Integer, String> widget : widgets.entrySet()) {
            View view = shadowOf(android.appwidget.AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
                    .getViewFor(widget.getKey());
            String shown = "\"" + ((TextView) view.findViewById(R.id.widget_item_name)).getText() + "\" "
                    + (view.findViewById(R.id.widget_item_iv_switch_on).getVisibility() == View.VISIBLE ? "on" : "off");
            if (always || !shown.equals(widget.getValue())) {
                widget.setValue(shown);
                System.out.println("widget: " + widget.getKey() + " " + shown);
                save("widget", view);
            }
        }
    }

    /** The view with that id that is on screen: a shown dialog's first, then the activity's. */
    private View find(Activity top, String idName) {
        return find(top, idName, 0);
    }

    private View find(Activity top, String idName, int index) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
                RuntimeEnvironment.getApplication().getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> found = new ArrayList<>();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), id, found);
        }
        collect(top.getWindow().getDecorView(), id, found);
        for (View overlay : overlays(top.getWindow().getDecorView())) {
            collect(overlay, id, found);
        }
        for (View view : found) {
            // Robolectric lays a web view out 0x0 (it draws no page): the box that it fills stands for it
            View box = view instanceof android.webkit.WebView ? (View) view.getParent() : view;
            if (view.isShown() && box.getGlobalVisibleRect(new android.graphics.Rect()) && index-- == 0) {
                return view;
            }
        }
        // a hidden view can't be tapped or typed into, as on a phone
        throw new IllegalArgumentException((found.isEmpty() ? "no view " : "view not shown: ") + idName
                + " on " + top.getClass().getName());
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, found);
            }
        }
    }

    /** System.exit from the app ends the run's app, not the JVM. */
    private static class AppExit extends SecurityException {
    }

    @SuppressWarnings("removal")
    private static void catchExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new AppExit();
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    private void shoot(Activity activity) throws Exception {
        save(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
    }

    /** Views a screen added to the window manager itself (a player's control bar), shown over it. */
    private static List<View> overlays(View decor) {
        List<View> views = new ArrayList<>();
        try {
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            java.lang.reflect.Field field = global.getClass().getDeclaredField("mViews");
            field.setAccessible(true);
            for (Object view : new ArrayList<>((List<?>) field.get(global))) {
                View root = (View) view;
                if (root != decor && activityOf(root) != null && activityOf(root).getWindow().getDecorView() == decor
                        && root.isShown()) {
                    views.add(root);
                }
            }
        } catch (ReflectiveOperationException e) {
            System.out.println("no overlays: " + e);
        }
        return views;
    }

    private static Activity activityOf(View view) {
        android.content.Context context = view.getContext();
        while (context instanceof android.content.ContextWrapper && !(context instanceof Activity)) {
            context = ((android.content.ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private void shoot(Dialog dialog) throws Exception {
        save("dialog", dialog.getWindow().getDecorView());
        View message = dialog.findViewById(android.R.id.message);
        if (message instanceof TextView) {
            System.out.println("dialog: " + ((TextView) message).getText());
        }
    }

    private void save(String name, View view) throws Exception {
        int width = view.getWidth() > 0 ? view.getWidth() : 480;
        int height = view.getHeight() > 0 ? view.getHeight() : 800;
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(0, 0, width, height);
        } else if (view.isLayoutRequested()) {
            // lays out what changed since the last frame, as the screen does before it draws
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        frameTime(view);
        view.draw(canvas);
        for (View overlay : overlays(view)) {
            frameTime(overlay);
            // where the phone's window manager puts it: by its gravity, x and y, moved onto the screen (Robolectric doesn't)
            android.view.WindowManager.LayoutParams place = (android.view.WindowManager.LayoutParams) overlay.getLayoutParams();
            android.graphics.Rect screen = new android.graphics.Rect(0, 0, width, height), at = new android.graphics.Rect();
            android.view.Gravity.apply(place.gravity, overlay.getWidth(), overlay.getHeight(), screen, place.x, place.y, at);
            android.view.Gravity.applyDisplay(place.gravity, screen, at);
            canvas.save();
            canvas.translate(at.left, at.top);
            overlay.draw(canvas);
            canvas.restore();
        }
        File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + name + " -> " + file.getPath());
    }
}
