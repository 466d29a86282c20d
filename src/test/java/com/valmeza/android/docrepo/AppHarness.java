package com.valmeza.android.docrepo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.valmeza.android.account.managers.urls.UrlUtils;
import com.path.android.jobqueue.JobManager;
import com.valmeza.android.account.managers.models.usersession.RSPSession;
import com.valmeza.android.account.managers.models.usersession.RSPUserData;
import com.valmeza.android.account.managers.network.cookies.RSPCookieStore;
import com.valmeza.android.docrepo.activities.DocumentRepoActivity;
import com.valmeza.android.docrepo.application.DRContext;
import com.valmeza.android.docrepo.data.DRDBFactory;
import com.valmeza.android.docrepo.distribution.responceholder.DocDistributionResponseHolder;
import com.valmeza.android.docrepo.manegers.CategoryListManager;
import com.valmeza.android.docrepo.manegers.DocumentFilter;
import com.valmeza.android.docrepo.responseholders.UploadAddCategoryResponse;
import com.valmeza.android.docrepo.responseholders.UploadDocumentResponse;
import com.valmeza.android.utils.stringcache.Restring;
import com.valmeza.android.utils.database.UtilsDataFactory;
import com.valmeza.android.utils.fileexplorer.providers.FileProvidersHelper;
import com.valmeza.android.utils.storage.GlobalData;

import org.greenrobot.eventbus.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helper: the replacement server, the app pointed at it, and the sign-in page's redirect. */
public final class AppHarness {

    public final StubServer server;

    public AppHarness() throws IOException {
        this("stubs/server/seed.json");
    }

    public AppHarness(String seedPath) throws IOException {
        server = new StubServer(0, seedPath).start();
        String base = "http://localhost:" + server.port() + "/";
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(UrlUtils.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putString("URL_256", base).putString("URL_512", base)
                .putString("URL_768", base).putString("URL_1024", base).commit();
    }

    public String base() {
        return "http://localhost:" + server.port() + "/";
    }

    /** Signs in on the sign-in page as a browser would; returns the redirect it answers with. */
    public String signIn(String user, String password) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(base() + "signin").openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        String form = "userName=" + URLEncoder.encode(user, "UTF-8") + "&password="
                + URLEncoder.encode(password, "UTF-8") + "&redirect=" + BuildConfig.QDOCS_SCHEME;
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int code = connection.getResponseCode();
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        return code == 302 ? location : null;
    }

    public static Intent launcherIntent(String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocSplashActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        if (data != null) intent.setData(Uri.parse(data));
        return intent;
    }

    /**
     * Runs the main looper while background work goes on, until the condition holds; the
     * looper's clock moves on with real time, so delayed posts come due.
     */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Starts the app from its launcher with a signed-in seed user, as the browser's redirect
     * would, and returns the Intent it starts for the home screen (null if none came).
     */
    public Intent startSignedIn(String user, String password) throws IOException {
        ActivityController<DocSplashActivity> splash =
                Robolectric.buildActivity(DocSplashActivity.class, launcherIntent(signIn(user, password))).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(DocumentRepoActivity.class.getName()))
                started[0] = next;
            return started[0] != null;
        }, 15000);
        splash.pause().stop().destroy();
        return started[0];
    }

    /** The home screen, opened from the app's own start as the demo user. */
    public DocumentRepoActivity openHome() throws IOException {
        return openHome("demo", "demo123");
    }

    /** The home screen, opened from the app's own start as the given seed user. */
    public DocumentRepoActivity openHome(String user, String password) throws IOException {
        Intent home = startSignedIn(user, password);
        DocumentRepoActivity activity = Robolectric.buildActivity(DocumentRepoActivity.class, home).setup().get();
        // the first folder list has come once its fetch time is kept (D117); then the screen settles
        runUntil(() -> GlobalData.getInstance().containsKey("D117"), 10000);
        runUntil(() -> false, 1000);
        return activity;
    }

    /** Waits for the next activity the app starts whose class is the given one. */
    public static Intent nextStarted(Class<?> type, long timeoutMs) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getClassName().equals(type.getName()))
                started[0] = next;
            return started[0] != null;
        }, timeoutMs);
        return started[0];
    }

    /** Waits for the next ACTION_VIEW intent the app starts (a page for the browser). */
    public static Intent nextStartedView(long timeoutMs) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        final Intent[] started = new Intent[1];
        runUntil(() -> {
            Intent next = app.getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) started[0] = next;
            return started[0] != null;
        }, timeoutMs);
        return started[0];
    }

    /** Whether a dialog of this type shows from the given fragment manager or one of its fragments' managers. */
    public static boolean dialogShowing(FragmentManager manager, Class<?> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) return true;
            if (dialogShowing(f.getChildFragmentManager(), type)) return true;
        }
        return false;
    }

    /** The texts a person sees on screen under the given view, in layout order. */
    public static String screenText(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * Stops the server and ends the app's "process": Robolectric keeps one class loader for the
     * tests of a class, so the singletons an Android process would lose are dropped here and the
     * next test's app starts as a new process does.
     */
    public void stop() {
        try {
            server.stop();
        } catch (IllegalStateException alreadyStopped) {
            // a test that cut the server off has stopped it already
        }
        JobManager jobs = DRContext.getInstance().getJobManager();
        if (jobs != null) jobs.stop();
        RSPSession.getInstance().clearSessionData();
        clearStatic(DRContext.class, "ourInstance");
        clearStatic(DRDBFactory.class, "INSTANCE");
        clearStatic(UtilsDataFactory.class, "INSTANCE");
        clearStatic(GlobalData.class, "instance");
        clearStatic(RSPUserData.class, "instance");
        clearStatic(RSPCookieStore.class, "ourInstance");
        clearStatic(FileProvidersHelper.class, "instance");
        clearStatic(EventBus.class, "defaultInstance");
        clearStatic(CategoryListManager.class, "manager");
        clearStatic(UploadDocumentResponse.class, "documentResponse");
        clearStatic(UploadAddCategoryResponse.class, "addCategoryResponse");
        clearStatic(DocumentFilter.class, "filterInstance");
        clearStatic(Restring.class, "loaded");
        DocDistributionResponseHolder.INSTANCE.removeAll();
        // the process ends, and with it the observers its application added (the owner outlives it)
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        List<LifecycleObserver> observers = new ArrayList<>();
        try {
            Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
            map.setAccessible(true);
            ((Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(registry)).forEach(e -> observers.add(e.getKey()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        observers.forEach(registry::removeObserver);
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == boolean.class ? Boolean.FALSE : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
