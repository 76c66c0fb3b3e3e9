package com.alibaba.wireless.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start, with Robolectric as the host: Robolectric creates the Application that the manifest
 * names; this launches the launcher activity (or, with -Dstart.activity=CLASS and
 * -Dstart.extras=key=value,..., typed key:int=, key:long=, key:bool=, key:uri=, key:list=a;b, key:intent=CLASS,
 * -Dstart.data=URI for the intent's data and -Dstart.object=key:CLASS=JSON|... for object extras (CLASS[]: an ArrayList of CLASS), any
 * activity), follows each activity that a screen starts, saves a PNG of each screen under
 * target/screens/ and prints its class and visible text (or, for a screen that finishes in onCreate,
 * the toast it left). -Dstart.grant=PERMISSION,... grants permissions, as the user would.
 * -Dstart.tap=TEXT,... taps, in order, the view or dialog button that shows each text, as a user
 * would (of several, the one that takes a click), and follows what that starts; a tap that opens no screen prints the screen's
 * text again (and saves its PNG), and a toast by its text (or its view's); -Dstart.type=A;B first types A into the first shown text field of the
 * first screen that has one, B into the next such screen's. -Dstart.mock=FILE hands the JSON in FILE to the app's
 * mock.MtopMockManager.updateConfig (after the launcher, once the start has set the network up), as
 * the app's developer link does, so that mtop calls are
 * answered by the app's own mock filters. -Dstart.then=CLASS starts that activity (with
 * -Dstart.extras) once the screens that the start leads to end, as a screen reached after it (CLASS;CLASS2 starts them in turn).
 * -Dstart.nav=URI opens the link from the last screen through Nav (and the interceptors the start registered); a tap
 * that no screen shows yet waits for the -Dstart.then or -Dstart.nav screen.
 * A screen that finishes, with nothing more to open, gives way to the screen beneath it (paused and resumed), as on a device.
 * Screens are laid out on a phone-sized screen (360 x 740 dp); a printed text that a user can't see is marked
 * [0 px], [off screen] or [covered] (see Seen), and a tap takes only a view that a user can see.
 * Not a test: run it by name (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartRunner {

    private static final int MAX_SCREENS = 10;

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        boolean named = !System.getProperty("start.activity", "").isEmpty();
        String then = System.getProperty("start.then", "");
        String nav = System.getProperty("start.nav", "");
        List<String> taps = new ArrayList<>();
        for (String tap : System.getProperty("start.tap", "").split(",")) {
            if (!tap.trim().isEmpty()) {
                taps.add(tap.trim());
            }
        }
        // -Dstart.type=A;B: A goes into the first screen with a text field, B into the next one.
        List<String> types = new ArrayList<>();
        for (String typed : System.getProperty("start.type", "").split(";")) {
            if (!typed.isEmpty()) {
                types.add(typed);
            }
        }
        for (String permission : System.getProperty("start.grant", "").split(",")) {
            if (!permission.trim().isEmpty()) {
                shadowOf(app).grantPermissions(permission.trim());
            }
        }
        // Frames run only as the clock moves, as on a device: an animation that loops until its
        // data comes no longer keeps the main looper busy.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // The device's processor count, which Robolectric's sysconf leaves unanswered.
        org.robolectric.shadows.ShadowOs.setSysconfValue(android.system.OsConstants._SC_NPROCESSORS_CONF, Runtime.getRuntime().availableProcessors());
        Intent intent = firstIntent(app);
        if (intent == null) {
            System.out.println("no launcher activity in the manifest; give -Dstart.activity=CLASS");
            return;
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        // The screens that were opened, and the one beneath a screen that finished, which comes back as on a device.
        List<org.robolectric.android.controller.ActivityController<? extends Activity>> opened = new ArrayList<>();
        org.robolectric.android.controller.ActivityController<? extends Activity> back = null;
        for (int n = 1; (intent != null || back != null) && n <= MAX_SCREENS; n++) {
            Activity activity;
            boolean returned = back != null;
            if (returned) {
                back.pause().resume();
                activity = back.get();
                back = null;
            } else {
                ComponentName component = intent.getComponent();
                // An intent by action goes, as on Android, to the activity whose filter the manifest gives it.
                android.content.pm.ResolveInfo resolved = component == null ? app.getPackageManager().resolveActivity(intent, android.content.pm.PackageManager.MATCH_DEFAULT_ONLY) : null;
                if (resolved != null) {
                    component = new ComponentName(resolved.activityInfo.packageName, resolved.activityInfo.name);
                    intent.setComponent(component);
                }
                if (component == null) {
                    System.out.println("started an intent with no activity of this app: " + intent);
                    break;
                }
                if (n == (named ? 1 : 2)) {
                    // Once the launcher has run the start, which sets the network's filter chain up.
                    mock(System.getProperty("start.mock", ""));
                }
                Class<? extends Activity> created = Class.forName(component.getClassName()).asSubclass(Activity.class);
                // As Android does, an activity that finishes in onCreate is not started or resumed.
                org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(created, intent).create();
                activity = controller.get();
                if (activity.isFinishing()) {
                    settle();
                    System.out.println("screen " + n + ": " + created.getName() + " finished in onCreate; toast: " + toastText());
                    intent = started(app, activity);
                    if (intent == null && !then.isEmpty()) {
                        intent = named(app, then.split(";")[0]);
                        then = then.contains(";") ? then.substring(then.indexOf(';') + 1) : "";
                    }
                    continue;
                }
                controller.start().postCreate(null).resume().visible().topActivityResumed(true);
                opened.add(controller);
            }
            Class<? extends Activity> type = activity.getClass();
            // The system's task list names this screen as the task's top one, as a device's does.
            android.app.ActivityManager.RecentTaskInfo top = new android.app.ActivityManager.RecentTaskInfo();
            top.topActivity = activity.getComponentName();
            android.app.ActivityManager.AppTask task = org.robolectric.shadows.ShadowAppTask.newInstance();
            ((org.robolectric.shadows.ShadowAppTask) org.robolectric.shadow.api.Shadow.extract(task)).setTaskInfo(top);
            org.robolectric.Shadows.shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE)).setAppTasks(java.util.Collections.singletonList(task));
            settle();
            View root = activity.getWindow().getDecorView();
            File png = new File(dir, String.format("%02d-%s.png", n, type.getSimpleName()));
            save(root, png);
            System.out.println("screen " + n + ": " + type.getName() + (returned ? " (back)" : "") + " -> " + png.getPath());
            for (String text : visibleText(root)) {
                System.out.println("  " + text);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // The dialog has a window of its own, which the screen's PNG does not hold.
                File dialogPng = new File(dir, String.format("%02d-%s-dialog.png", n, type.getSimpleName()));
                save(dialog.getWindow().getDecorView(), dialogPng);
                System.out.println("  dialog " + dialog.getClass().getName() + " -> " + dialogPng.getPath() + ":");
                for (String text : visibleText(dialog.getWindow().getDecorView())) {
                    System.out.println("    " + text);
                }
            }
            Intent next = started(app, activity);
            android.widget.EditText field = next == null ? field(root) : null;
            if (field != null && !types.isEmpty()) {
                String typed = types.remove(0);
                field.setText(typed);
                settle();
                System.out.println("typed \"" + typed + "\"");
            }
            while (next == null && !taps.isEmpty()) {
                String tap = taps.remove(0);
                View target = find(ShadowDialog.getLatestDialog(), activity.getWindow().getDecorView(), tap);
                if (target == null) {
                    System.out.println("tap: no view shows \"" + tap + "\"");
                    // A text no screen shows yet waits for the -Dstart.then or -Dstart.nav screen, when one is still to come.
                    if (then.isEmpty() && nav.isEmpty()) {
                        taps.clear();
                    } else {
                        taps.add(0, tap);
                    }
                    break;
                }
                int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
                if (target.getParent() instanceof android.widget.AdapterView && !target.isClickable()) {
                    // A row of a list (a menu's entry): the list's item click, as a touch on the row gives.
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) target.getParent();
                    int position = list.getPositionForView(target);
                    list.performItemClick(target, position, list.getItemIdAtPosition(position));
                } else {
                    target.performClick();
                }
                settle();
                System.out.println("tapped \"" + tap + "\"" + (target.getId() > 0 ? " (" + idName(target) + ")" : ""));
                if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
                    System.out.println("  toast: " + toastText());
                }
                Dialog shown = ShadowDialog.getLatestDialog();
                if (shown != null && shown.isShowing()) {
                    File dialogPng = new File(dir, String.format("%02d-%s-dialog-%s.png", n, type.getSimpleName(), tap.replaceAll("[\\\\/\\s]", "_")));
                    save(shown.getWindow().getDecorView(), dialogPng);
                    System.out.println("  dialog " + shown.getClass().getName() + " -> " + dialogPng.getPath() + ": " + visibleText(shown.getWindow().getDecorView()));
                }
                android.widget.PopupWindow popup = popup();
                if (popup != null) {
                    System.out.println("  popup: " + visibleText(popup.getContentView().getRootView()));
                }
                next = started(app, activity);
                if (next == null && !activity.isFinishing()) {
                    // The tap opened no screen: the screen again, with what the tap changed.
                    File nowPng = new File(dir, String.format("%02d-%s-%s.png", n, type.getSimpleName(), tap.replaceAll("[\\\\/\\s]", "_")));
                    save(activity.getWindow().getDecorView(), nowPng);
                    System.out.println("  screen now -> " + nowPng.getPath() + ":");
                    for (String text : visibleText(activity.getWindow().getDecorView())) {
                        System.out.println("    " + text);
                    }
                }
            }
            intent = next;
            if (intent == null && !nav.isEmpty()) {
                // The link, opened from this screen as the app's own code opens links: through Nav.
                System.out.println("nav: " + nav);
                com.alibaba.wireless.nav.Nav.from(activity).to(android.net.Uri.parse(nav));
                nav = "";
                intent = started(app, activity);
            }
            if (intent == null && !then.isEmpty()) {
                intent = named(app, then.split(";")[0]);
                then = then.contains(";") ? then.substring(then.indexOf(';') + 1) : "";
            }
            for (int i = opened.size() - 1; intent == null && back == null && activity.isFinishing() && i >= 0; i--) {
                back = opened.get(i).get().isFinishing() ? null : opened.get(i);
            }
        }
    }

    private static Intent started(Application app, Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next != null ? next : shadowOf(app).getNextStartedActivity();
    }

    /** Hands the JSON of the mock file to the app's mock manager (reached by name: a developer tool of the app). */
    private static void mock(String file) throws Exception {
        if (file.isEmpty()) {
            return;
        }
        String json = new String(java.nio.file.Files.readAllBytes(new File(file).toPath()), "UTF-8");
        Class<?> manager = Class.forName("mock.MtopMockManager");
        com.alibaba.fastjson.JSONObject config = com.alibaba.fastjson.JSON.parseObject(json);
        // The manager takes the mtopOpen switch alone (a config with it sets nothing else): rules first, then the switch.
        Object open = config.remove("mtopOpen");
        Object instance = manager.getMethod("getInstance").invoke(null);
        manager.getMethod("updateConfig", com.alibaba.fastjson.JSONObject.class).invoke(instance, config);
        com.alibaba.fastjson.JSONObject toggle = new com.alibaba.fastjson.JSONObject();
        toggle.put("mtopOpen", open == null ? Boolean.TRUE : open);
        manager.getMethod("updateConfig", com.alibaba.fastjson.JSONObject.class).invoke(instance, toggle);
        System.out.println("mock: " + file);
    }

    /** The clickable view that shows the text: in the showing dialog first, then in a showing popup (a menu), then on the screen. */
    private static View find(Dialog dialog, View screen, String text) {
        View found = null;
        if (dialog != null && dialog.isShowing()) {
            found = find(dialog.getWindow().getDecorView(), text);
        }
        android.widget.PopupWindow popup = popup();
        if (found == null && popup != null) {
            found = find(popup.getContentView().getRootView(), text);
        }
        return found != null ? found : find(screen, text);
    }

    /** The latest popup window (a menu that a button opened) while it shows, else null. */
    private static android.widget.PopupWindow popup() {
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView() != null ? popup : null;
    }

    /** Of the views that show the text, the first whose tap reaches a click listener, else the first clickable one, else the first. */
    private static View find(View view, String text) {
        List<View> found = new ArrayList<>();
        find(view, text, found);
        View best = null;
        for (View candidate : found) {
            if (candidate.hasOnClickListeners()) {
                return candidate;
            }
            if (best == null || (!best.isClickable() && candidate.isClickable())) {
                best = candidate;
            }
        }
        return best;
    }

    private static void find(View view, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        // A text view by its text; a view without text (an image button) by its description, the word it gives.
        CharSequence shown = view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
        if (shown != null && text.equals(shown.toString().trim()) && Seen.mark(view).isEmpty()) {
            View clickable = view;
            while (!clickable.isClickable() && clickable.getParent() instanceof View && !(clickable.getParent() instanceof android.widget.AdapterView)) {
                clickable = (View) clickable.getParent();
            }
            found.add(clickable.isClickable() || clickable.getParent() instanceof android.widget.AdapterView ? clickable : view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), text, found);
            }
        }
    }

    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (android.content.res.Resources.NotFoundException e) {
            return "#" + Integer.toHexString(view.getId());
        }
    }

    /** The latest toast's text: its own, or the text of the view it shows (the app's ToastUtil shows a custom view). */
    private static String toastText() {
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (text == null && toast != null && toast.getView() != null) {
            List<String> out = new ArrayList<>();
            viewText(toast.getView(), out);
            text = String.join(" ", out);
        }
        return text;
    }

    /** The text of a view that is not on a screen (a toast's): of each visible text view in it. */
    private static void viewText(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().length() > 0) {
            out.add(((TextView) view).getText().toString().trim());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                viewText(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The first shown text field of the screen, where -Dstart.type's text goes. */
    private static android.widget.EditText field(View view) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof android.widget.EditText) {
            return (android.widget.EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = field(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent named(Application app, String name) {
        Intent intent = new Intent().setClassName(app, name);
        String data = System.getProperty("start.data", "");
        if (!data.isEmpty()) {
            intent.setData(android.net.Uri.parse(data));
        }
        // -Dstart.action=ACTION: the intent's action, for screens that their callers start by action.
        if (!System.getProperty("start.action", "").isEmpty()) {
            intent.setAction(System.getProperty("start.action"));
        }
        String extras = System.getProperty("start.extras", "");
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = pair.substring(0, eq), value = pair.substring(eq + 1);
                if (key.endsWith(":int")) {
                    intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
                } else if (key.endsWith(":long")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
                } else if (key.endsWith(":list")) {
                    intent.putStringArrayListExtra(key.substring(0, key.length() - 5), new ArrayList<>(java.util.Arrays.asList(value.split(";"))));
                } else if (key.endsWith(":uri")) {
                    intent.putExtra(key.substring(0, key.length() - 4), android.net.Uri.parse(value));
                } else if (key.endsWith(":intent")) {
                    intent.putExtra(key.substring(0, key.length() - 7), new Intent().setClassName(app, value));
                } else if (key.endsWith(":bool")) {
                    intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key, value);
                }
            }
        }
        // -Dstart.object=key:CLASS=JSON|...: an object extra (Serializable or Parcelable) built from JSON, as its caller passes it.
        for (String entry : System.getProperty("start.object", "").split("\\|")) {
            int colon = entry.indexOf(':');
            int eq = entry.indexOf('=');
            if (colon > 0 && eq > colon) {
                String type = entry.substring(colon + 1, eq);
                // CLASS[]: an ArrayList of CLASS made from a JSON array, as a caller passes a list of beans.
                Object value = type.endsWith("[]")
                        ? new ArrayList<>(java.util.Arrays.asList((Object[]) new com.google.gson.Gson().fromJson(entry.substring(eq + 1), java.lang.reflect.Array.newInstance(classNamed(type.substring(0, type.length() - 2)), 0).getClass())))
                        : new com.google.gson.Gson().fromJson(entry.substring(eq + 1), classNamed(type));
                if (value instanceof android.os.Parcelable) {
                    intent.putExtra(entry.substring(0, colon), (android.os.Parcelable) value);
                } else {
                    intent.putExtra(entry.substring(0, colon), (java.io.Serializable) value);
                }
            }
        }
        return intent;
    }

    private static Class<?> classNamed(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static Intent firstIntent(Application app) {
        String name = System.getProperty("start.activity", "");
        if (!name.isEmpty()) {
            return named(app, name);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
        if (info == null || info.activityInfo == null) {
            return null;
        }
        return main.setClassName(app, info.activityInfo.name);
    }

    private static void save(View root, File png) throws Exception {
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static List<String> visibleText(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                String mark = Seen.mark(view);
                out.add(text.toString().trim() + (mark.isEmpty() ? "" : " " + mark));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Runs the main looper for three seconds of clock and of real time, so that answers of other threads come in. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
