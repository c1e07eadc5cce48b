package com.telvenix.shuoshuosousou;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Context;
import android.os.IBinder;
import android.os.Parcel;
import android.content.ComponentName;
import com.velratix.ryim.socket.JWebSocketClientService;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;

import backend.Backend;
import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app under Robolectric against the backend replacement.
 * Properties: app.activity (class to open, default GuideActivity), app.extras ("key=value;key=int:3"),
 * app.fragment (a fragment class to host instead), app.script (commands split by ';'), or commands
 * from standard input when started through {@link #main}. Commands: tree, click ID[#n] (or a control's
 * label, e.g. 删除#1, where it has no id), text ID STR,
 * page ID[#n] N (swipe a pager to page N), hold ID[#n] [MS] (a long press, 500 ms unless given), pull ID[#n]
 * (a pull down, as on a SwipeRefreshLayout), ime ID[#n] (the keyboard's action key), open CLASS [EXTRAS] (an activity, or a fragment in the host), camera FILE (hold a
 * picture before the camera), push ACTION JSON [ALERT] (a push message's intent, e.g.
 * push NOTIFICATION_OPENED {"msgType":"3"}), back, shot NAME, wait MS, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {CameraStandIn.class, AppLauncher.SystemCopiesExtras.class, AppLauncher.Microphone.class})
public class AppLauncher {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The services that the app started, by class (the IM socket service is hosted once by hostServices). */
    private final java.util.Map<String, Service> services = new java.util.HashMap<>();
    private String lastToast;
    /** What is held before the camera (command camera FILE). */
    private Bitmap picture;
    private Backend backend;

    /** Plain host for a fragment that nothing in the app hosts. */
    public static class FragmentHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                Fragment f = (Fragment) Class.forName(getIntent().getStringExtra("fragment")).newInstance();
                getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What the system does with the intent of a started activity: the new screen gets a copy, parcelled at the start
     * (what the caller changes afterwards in the objects it put in the extras does not reach it).
     */
    @Implements(Instrumentation.class)
    public static class SystemCopiesExtras extends ShadowInstrumentation {
        /** The screens started for a result, with the one that waits for it (what getCallingActivity answers). */
        static final java.util.Map<Intent, ComponentName> CALLERS = new java.util.IdentityHashMap<>();

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, Activity target,
                Intent intent, int requestCode, Bundle options) {
            Intent copy = parcelled(intent);
            if (requestCode >= 0 && target != null) CALLERS.put(copy, target.getComponentName());
            return super.execStartActivity(who, thread, token, target, copy, requestCode, options);
        }

        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder thread, IBinder token, String target,
                Intent intent, int requestCode, Bundle options) {
            return super.execStartActivity(who, thread, token, target, parcelled(intent), requestCode, options);
        }

        private static Intent parcelled(Intent intent) {
            Parcel p = Parcel.obtain();
            try {
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                Intent copy = Intent.CREATOR.createFromParcel(p);
                copy.setExtrasClassLoader(AppLauncher.class.getClassLoader());
                return copy;
            } finally {
                p.recycle();
            }
        }
    }

    /**
     * The microphone (a device) on Robolectric's media recorder, which writes nothing: when the recorder stops, its
     * output file holds what was heard from start to stop, silence at 16 kbit/s of the app's clock.
     */
    @Implements(android.media.MediaRecorder.class)
    public static class Microphone extends org.robolectric.shadows.ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = android.os.SystemClock.uptimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            try {
                java.nio.file.Files.write(java.nio.file.Paths.get(getOutputPath()), new byte[(int) (android.os.SystemClock.uptimeMillis() - started) * 2]);
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * What the system does for the IM socket service, which Robolectric only records: starts it,
     * and hands its binder to those who bind it; and media that plays: every source prepares in
     * 100 ms and lasts 2 s, a voice post as long as the server says (nothing is decoded). The
     * microphone is {@link Microphone}, a shadow in the launcher's and the tests' configuration.
     */
    static Service hostServices(Application app, Store store) {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA); // the user allows the location and the camera
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            synchronized (store) {
                for (Store.Voice v : store.voices) {
                    if (DataSource.toDataSource(v.url).equals(source)) return new ShadowMediaPlayer.MediaInfo(v.duration * 1000, 100);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(2000, 100);
        });
        Intent intent = new Intent(app, JWebSocketClientService.class);
        Service service = Robolectric.buildService(JWebSocketClientService.class, intent).create().startCommand(0, 1).get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, JWebSocketClientService.class), service.onBind(intent));
        DeviceGallery.install();
        return service;
    }

    public static void main(String[] args) {
        System.setProperty("app.stdin", "true");
        org.junit.runner.Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        backend = Backend.start(0);
        System.setProperty("app.server", backend.url());
        if (System.getProperty("app.location") == null) System.setProperty("app.location", "39.9087,116.3975");
        System.out.println("backend replacement at " + backend.url());
        try {
            Application app = RuntimeEnvironment.getApplication();
            hostServices(app, backend.store());
            String fragment = System.getProperty("app.fragment");
            open(intentFor(fragment != null ? fragment : System.getProperty("app.activity",
                    "com.telvenix.shuoshuosousou.activity.splash.GuideActivity"), System.getProperty("app.extras", "")));
            settle();
            print();
            shot("start");
            List<String> commands = new ArrayList<>();
            String script = System.getProperty("app.script");
            if (script != null) commands.addAll(Arrays.asList(script.split(";")));
            if (script != null || !Boolean.getBoolean("app.stdin")) {
                for (String c : commands) if (!command(c.trim())) break;
            } else {
                BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                System.out.print("> ");
                for (String line; (line = in.readLine()) != null; System.out.print("> ")) {
                    if (!command(line.trim())) break;
                }
            }
        } finally {
            backend.close();
        }
    }

    /** An activity with extras, or the host of a fragment class. */
    static Intent intentFor(String cls, String extras) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        Class<?> c = Class.forName(cls);
        if (Fragment.class.isAssignableFrom(c)) return new Intent(app, FragmentHost.class).putExtra("fragment", cls);
        Intent intent = new Intent(app, c);
        putExtras(intent, extras);
        return intent;
    }

    private static void putExtras(Intent intent, String spec) {
        for (String kv : spec.split(";")) {
            int eq = kv.indexOf('=');
            if (eq < 0) continue;
            String k = kv.substring(0, eq).trim(), v = kv.substring(eq + 1);
            if (v.startsWith("int:")) intent.putExtra(k, Integer.parseInt(v.substring(4)));
            else if (v.startsWith("bool:")) intent.putExtra(k, Boolean.parseBoolean(v.substring(5)));
            else intent.putExtra(k, v);
        }
    }

    private boolean command(String line) throws Exception {
        if (line.isEmpty()) return true;
        String[] p = line.split(" ", 3);
        switch (p[0]) {
            case "quit": return false;
            case "tree": break;
            case "click": tap(find(p[1])); break;
            case "hold": hold(find(p[1]), p.length > 2 ? Long.parseLong(p[2]) : 500); break;
            case "pull": pull(find(p[1])); break;
            case "ime": enter((TextView) find(p[1])); break;
            case "text": ((EditText) find(p[1])).setText(p.length > 2 ? p[2] : ""); break;
            case "page": swipeTo(find(p[1]), Integer.parseInt(p[2])); break;
            case "camera":
                byte[] image = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(p[1]));
                picture = android.graphics.BitmapFactory.decodeByteArray(image, 0, image.length);
                break;
            case "open": open(intentFor(p[1], p.length > 2 ? p[2].replace(',', ';') : "")); break;
            case "back":
                Dialog d = ShadowDialog.getLatestDialog();
                if (d != null && d.isShowing()) d.dismiss(); else pressBack(top());
                break;
            case "shot": shot(p.length > 1 ? p[1] : "shot"); return true;
            case "wait": pass(Long.parseLong(p[1])); break;
            case "push":
                String json = p.length > 2 ? p[2] : "{}";
                int end = json.lastIndexOf('}') + 1;
                RuntimeEnvironment.getApplication().sendBroadcast(push(p[1], json.substring(0, end)).putExtra("cn.jpush.android.ALERT", json.substring(end).trim()));
                break;
            default: System.out.println("unknown command: " + line); return true;
        }
        settle();
        print();
        return !stack.isEmpty();
    }

    /**
     * Animations off, as on a test device (each new screen sets them on again): the frames of an
     * endless one (the voice cover's spin) would otherwise run the clock on by themselves.
     */
    static void animationsOff() {
        android.animation.ValueAnimator.setDurationScale(0);
    }

    /** What the push service broadcasts: action cn.jpush.android.intent.ACTION with the message's extras as JSON. */
    static Intent push(String action, String extras) {
        return new Intent("cn.jpush.android.intent." + action).putExtra("cn.jpush.android.EXTRA", extras);
    }

    /** The app's clock moves on by ms, in steps, each once the network has answered what the app asked. */
    static void pass(long ms) {
        for (; ms > 0; ms -= 100) {
            answered();
            ShadowLooper.idleMainLooper(Math.min(ms, 100), java.util.concurrent.TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits while a request of the app is out, however long the machine takes: its answer then waits on the main looper. */
    static void answered() {
        okhttp3.Dispatcher d = com.lzy.okgo.OkGo.getInstance().getOkHttpClient().dispatcher();
        while (d.runningCallsCount() + d.queuedCallsCount() > 0) java.util.concurrent.locks.LockSupport.parkNanos(1_000_000);
    }

    /** The user presses the keyboard's action key (search, done ...) while typing in v. */
    static void enter(TextView v) {
        v.onEditorAction(v.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
    }

    /** Where a swipe of a pager (ViewPager, ViewPager2 or the IM's vertical pages) comes to rest: on page n. */
    static void swipeTo(View pager, int n) {
        if (pager instanceof androidx.viewpager2.widget.ViewPager2) ((androidx.viewpager2.widget.ViewPager2) pager).setCurrentItem(n, false);
        else if (pager instanceof com.velratix.ryim.view.VScrollScreenLayout) ((com.velratix.ryim.view.VScrollScreenLayout) pager).scrollToPage(n, false);
        else ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(n, false);
    }

    /** The back key, down and up, as the system hands it to the activity: the up counts when the down was tracked. */
    static void pressBack(Activity a) {
        android.view.KeyEvent down = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        a.onKeyDown(down.getKeyCode(), down);
        if ((down.getFlags() & android.view.KeyEvent.FLAG_START_TRACKING) != 0) {
            a.onKeyUp(down.getKeyCode(), new android.view.KeyEvent(0, 0, android.view.KeyEvent.ACTION_UP, down.getKeyCode(), 0, 0,
                    android.view.KeyCharacterMap.VIRTUAL_KEYBOARD, 0, android.view.KeyEvent.FLAG_TRACKING));
        }
    }

    /** A finger held for 500 ms, as below. */
    static void hold(View v) {
        hold(v, 500);
    }

    /**
     * A finger held for ms of the app's clock, then lifted, on the nearest view, from the one touched up, that listens
     * for long presses (a list's row), or on the view itself (a control that reads the touch).
     */
    static void hold(View v, long ms) {
        View target = v;
        while (!target.isLongClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target.isLongClickable()) v = target;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        pass(ms);
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, android.view.MotionEvent.ACTION_UP, v.getWidth() / 2f, v.getHeight() / 2f, 0));
    }

    /**
     * A pull down on v: strokes of a finger from its top to its bottom (a list inside scrolls back to its first row,
     * then a SwipeRefreshLayout follows the finger), at most ten, until the layout refreshes; its spinner then settles.
     */
    static void pull(View v) throws ReflectiveOperationException {
        animationsEnded(v);
        float x = v.getWidth() / 2f, h = v.getHeight();
        for (int stroke = 0; stroke < 10 && !(v instanceof androidx.swiperefreshlayout.widget.SwipeRefreshLayout
                && ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout) v).isRefreshing()); stroke++) {
            long t = android.os.SystemClock.uptimeMillis();
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, h * 0.1f, 0));
            for (int i = 1; i <= 8; i++) {
                pass(16);
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_MOVE, x, h * (0.1f + i * 0.1f), 0));
            }
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, h * 0.9f, 0));
            pass(500);
        }
        animationsEnded(v);
    }

    /**
     * Robolectric runs a view's animation but, drawing no frames, does not tell the view that it ended (a
     * SwipeRefreshLayout's spinner waits for that): the children of v whose last animation has ended hear of it, once.
     */
    private static void animationsEnded(View v) throws ReflectiveOperationException {
        java.lang.reflect.Method ended = View.class.getDeclaredMethod("onAnimationEnd");
        ended.setAccessible(true);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View child = ((ViewGroup) v).getChildAt(i);
            List<android.view.animation.Animation> animations = shadowOf(child).getAnimations();
            if (!animations.isEmpty() && animations.get(animations.size() - 1).hasEnded()) {
                shadowOf(child).clearAnimations();
                ended.invoke(child);
            }
        }
    }

    /**
     * A tap reaches the nearest view, from the one touched up, that listens for clicks, or the row of a list (a check box or
     * radio button toggles itself); a view that listens for no clicks but reads touches itself (a switch) feels the finger,
     * down then up at its centre.
     */
    static void tap(View v) {
        if (!v.hasOnClickListeners() && readsTouches(v)) {
            long t = android.os.SystemClock.uptimeMillis();
            for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
                v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
            }
            return;
        }
        while (!v.hasOnClickListeners() && !(v instanceof android.widget.CompoundButton) && v.getParent() instanceof View) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Whether the view's own class handles touches (its onTouchEvent is not the platform's, android or androidx). */
    private static boolean readsTouches(View v) {
        try {
            return !v.getClass().getMethod("onTouchEvent", android.view.MotionEvent.class).getDeclaringClass().getName().startsWith("android");
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    private View find(String spec) throws ReflectiveOperationException {
        String[] s = spec.split("#");
        int want = s.length > 1 ? Integer.parseInt(s[1]) : 0;
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(s[0], "id", RuntimeEnvironment.getApplication().getPackageName());
        if (id == 0 && s[0].matches("\\w+")) id = android.R.id.class.getField(s[0]).getInt(null); // a system dialog's button1, message ...
        List<View> found = new ArrayList<>();
        for (View root : roots()) found.addAll(id != 0 ? shown(root, id) : showing(root, s[0]));
        if (found.size() <= want) throw new IllegalArgumentException("no view " + spec + " on screen");
        return found.get(want);
    }

    /** The views with this id under root that are on screen, in tree order. */
    static List<View> shown(View root, int id) {
        return shown(root, v -> v.getId() == id);
    }

    /** The text views under root on screen that show this label, in tree order (a control without an id: a swipe menu's). */
    static List<View> showing(View root, String label) {
        return shown(root, v -> v instanceof TextView && ((TextView) v).getText().toString().equals(label));
    }

    /** The views under root on screen that are wanted, in tree order. */
    private static List<View> shown(View root, java.util.function.Predicate<View> wanted) {
        List<View> out = new ArrayList<>();
        collect(root, wanted, out);
        return out;
    }

    private static void collect(View v, java.util.function.Predicate<View> wanted, List<View> out) {
        if (wanted.test(v) && v.isShown()) out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), wanted, out);
        }
    }

    /** The windows on screen, topmost first: dialogs and popups over the top activity. */
    private List<View> roots() {
        List<View> below = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) if (c.get() != top()) below.add(c.get().getWindow().getDecorView());
        List<View> roots = windows();
        roots.removeIf(root -> !root.isShown() || below.contains(root));
        return roots;
    }

    /** The root views of all windows, topmost first (dialogs and popups, then the screens below them). */
    static List<View> windows() {
        List<View> roots = new ArrayList<>();
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        String[] names = windows.getViewRootNames();
        for (int i = names.length - 1; i >= 0; i--) {
            View root = windows.getRootView(names[i]);
            if (root != null) roots.add(root);
        }
        return roots;
    }

    private Activity top() {
        return stack.peek().get();
    }

    /** As the system starts a screen: the one below pauses, the new one comes up, then the one below stops. */
    private void open(Intent intent) {
        ActivityController<? extends Activity> c = Robolectric.buildActivity(activityClass(intent), intent);
        ComponentName caller = SystemCopiesExtras.CALLERS.remove(intent);
        if (caller != null) shadowOf(c.get()).setCallingActivity(caller);
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) below.pause();
        stack.push(c);
        c.setup();
        if (below != null) below.stop();
        animationsOff();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the main looper and the network threads run until the screen is still. */
    private void settle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int round = 0; round < 30; round++) {
            if (!stack.isEmpty()) CameraStandIn.surfaces(top().getWindow().getDecorView());
            if (picture != null) CameraStandIn.show(picture);
            answered();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                open(next);
                round = 0;
            } else if (next != null && android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION.equals(next.getAction())) {
                org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
                System.out.println("system: the overlay permission screen; the user allows it");
                // The settings screen sets no result; the app checks the permission on its return.
                shadowOf(top()).receiveResult(next, Activity.RESULT_CANCELED, null);
            }
            hostStartedServices(app);
            while (!stack.isEmpty() && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Activity finished = done.get();
                done.pause().stop().destroy();
                if (!stack.isEmpty()) {
                    try {
                        shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                                shadowOf(finished).getResultIntent());
                    } catch (RuntimeException notForResult) {
                        // started without a request code
                    }
                    stack.peek().restart().resume();
                }
                round = 0;
            }
        }
    }

    /** What the system does for the services that the app starts and stops (the floating player). */
    private void hostStartedServices(Application app) throws ClassNotFoundException {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String cls = i.getComponent().getClassName();
            if (cls.equals(JWebSocketClientService.class.getName())) continue;
            Service s = services.get(cls);
            if (s == null) services.put(cls, Robolectric.buildService(Class.forName(cls).asSubclass(Service.class), i).create().startCommand(0, 1).get());
            else s.onStartCommand(i, 0, 1);
        }
        for (Intent i; (i = shadowOf(app).getNextStoppedService()) != null; ) {
            Service s = services.remove(i.getComponent().getClassName());
            if (s != null) s.onDestroy();
        }
        services.values().removeIf(s -> {
            if (shadowOf(s).isStoppedBySelf()) s.onDestroy();
            return shadowOf(s).isStoppedBySelf();
        });
    }

    /** The latest toast's text, also where the toast brings its own view (blankj ToastUtils). */
    static String toastText() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null || t.getView() == null ? ShadowToast.getTextOfLatestToast() : firstText(t.getView());
    }

    /** The text of the first TextView in the tree, or null. */
    private static String firstText(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String s = firstText(((ViewGroup) v).getChildAt(i));
                if (s != null) return s;
            }
        }
        return null;
    }

    private void print() {
        String toast = toastText();
        if (toast != null && !toast.equals(lastToast)) System.out.println("toast: " + toast);
        lastToast = toast;
        if (stack.isEmpty()) {
            System.out.println("== no activity left");
            return;
        }
        System.out.println("== " + top().getClass().getName());
        for (View root : roots()) dump(root, "");
    }

    private void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // generated id
            }
        }
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        if (v instanceof EditText && text.length() == 0) text = "[" + ((EditText) v).getHint() + "]";
        boolean container = v instanceof ViewGroup;
        if (!id.isEmpty() || (text != null && text.length() > 0)) {
            System.out.println(indent + v.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id)
                    + (text != null && text.length() > 0 ? " \"" + text.toString().replace('\n', ' ') + "\"" : ""));
            indent += "  ";
        }
        if (container) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent);
        }
    }

    private void shot(String name) throws Exception {
        if (stack.isEmpty()) return;
        List<View> roots = roots();
        View root = roots.get(roots.size() - 1);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (roots.size() > 1) {
            View dialog = roots.get(0);
            int[] at = new int[2];
            dialog.getLocationOnScreen(at);
            canvas.translate(at[0], at[1]);
            dialog.draw(canvas);
        }
        File dir = new File(System.getProperty("app.shots", "target/shots"));
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        try (FileOutputStream fo = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fo);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }
}
