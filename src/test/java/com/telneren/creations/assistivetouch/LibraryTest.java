/*
 * Robolectric tests for app-wide helpers: the app-open ad manager, TaskCompletionSource and the
 * Amazon purchasing registrar. The ad tests drive the manager through the process lifecycle with
 * foreground and inject LoadedAd through the manager's load callback, so no ad server is involved.
 * setUp takes the AssistiveTouch application Robolectric built and resets the static isAdShowing
 * flag, which every manager instance shares, so one test's shown ad does not carry over into the
 * next. The registrar test reads the listener stored in the Amazon SDK through the registrar's
 * reflective field.
 */
package com.telneren.creations.assistivetouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.internal.ads.zzrm;
import com.google.android.gms.internal.ads.zzvx;
import com.telneren.creations.assistivetouch.utils.AssistiveTouch;
import com.telneren.creations.assistivetouch.utils.telneren_AppOpenManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.openad.AppOpenDismissListener;
import app.util.AmazonIapRegistrar;
import tasks.TaskCompletionSource;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    private AssistiveTouch app;

    @Before
    public void setUp() {
        // The cast holds only while the manifest names AssistiveTouch as the application class;
        // its creation is what starts the Amazon registrar.
        app = (AssistiveTouch) RuntimeEnvironment.getApplication();
        telneren_AppOpenManager.isAdShowing = false;
    }

    /** The app comes to the foreground: the process lifecycle passes ON_START to its observers. */
    private static void foreground() {
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // ON_STOP first drops the lifecycle below STARTED; without it a second ON_START would be
        // no state change and observers would get nothing.
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    /** A loaded app-open ad; with no ad server behind it, it has no content. */
    private static class LoadedAd extends AppOpenAd {
        @Override
        protected zzvx zzdr() {
            return null;
        }

        @Override
        protected void zza(zzrm callback) {
        }
    }

    // on ON_START with no ad the manager shows nothing and requests one.
    @Test
    public void appOpenStartWithNoAdRequestsOne() {
        telneren_AppOpenManager manager = new telneren_AppOpenManager(app);
        foreground();
        // A non-null load callback shows a load request was made on this start.
        assertNotNull(manager.loadCallback);
        assertNull(manager.appOpenAd);
        assertFalse(telneren_AppOpenManager.isAdShowing);
    }

    // a loaded ad is kept, shown over the current screen at the next start, and once closed
    // it is dropped and the next one is requested.
    @Test
    public void loadedAppOpenAdIsKeptShownAndReplaced() {
        telneren_AppOpenManager manager = new telneren_AppOpenManager(app);
        foreground();
        AppOpenAd ad = new LoadedAd();
        // Feeding the ad through the manager's own callback stores it as if the SDK had loaded it.
        manager.loadCallback.onAppOpenAdLoaded(ad);
        assertSame(ad, manager.appOpenAd);

        // This activity is the one on screen, so the manager uses it as the context for the ad
        // view it shows.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        foreground();
        assertTrue(telneren_AppOpenManager.isAdShowing);
        assertSame(screen, manager.adView.getContext());
        assertNotNull(manager.adView.getParent());

        // Kept so the test can prove closing the ad starts a new load with a new callback object.
        AppOpenAd.AppOpenAdLoadCallback firstLoad = manager.loadCallback;
        // The listener is built on this manager and drives the same path as a user closing the ad:
        // the flag clears, the ad and its view are dropped, and a new load starts.
        new AppOpenDismissListener(manager).onAppOpenAdClosed();
        assertFalse(telneren_AppOpenManager.isAdShowing);
        assertNull(manager.appOpenAd);
        assertNull(manager.adView);
        assertNotSame(firstLoad, manager.loadCallback);
    }

    // a task completes once, with its result, its error or as cancelled.
    @Test
    public void taskCompletesOnceWithResultErrorOrCancel() {
        TaskCompletionSource<String> done = new TaskCompletionSource<>();
        done.setResult("ok");
        assertTrue(done.task.isCompleted());
        assertEquals("ok", done.task.getResult());
        try {
            // A completed task rejects any second completion with IllegalStateException and keeps
            // its first result.
            done.setException(new Exception("late"));
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("ok", done.task.getResult());
        }

        TaskCompletionSource<String> failed = new TaskCompletionSource<>();
        Exception error = new Exception("broken");
        failed.setException(error);
        assertTrue(failed.task.isFaulted());
        assertSame(error, failed.task.getError());

        TaskCompletionSource<String> cancelled = new TaskCompletionSource<>();
        // Cancelling also completes the task; the later setResult throws and the result stays
        // null.
        cancelled.cancel();
        assertTrue(cancelled.task.isCancelled());
        try {
            cancelled.setResult("late");
            fail();
        } catch (IllegalStateException expected) {
            assertNull(cancelled.task.getResult());
        }
    }

    // the app's start registers the registrar's listener with the Amazon SDK; it is put back
    // when another replaced it.
    @Test
    public void amazonRegistrarKeepsItsListenerRegistered() throws Exception {
        AmazonIapRegistrar registrar = app.amazonIapRegistrar;
        assertTrue(registrar.started);
        // listenerField is a reflective Field on the SDK object, so this compares against the
        // listener the SDK actually holds.
        assertSame(registrar.listener, registrar.listenerField.get(registrar.amazonInstance));

        // An inner-class instance made from the registrar only to be a listener other than the
        // registered one.
        PurchasingListener other = registrar.new ForwardingListener();
        PurchasingService.registerListener(app, other);
        // checkListener sees the SDK's listener differs from its own and registers its own again.
        registrar.checkListener();
        assertSame(registrar.listener, registrar.listenerField.get(registrar.amazonInstance));
    }
}
