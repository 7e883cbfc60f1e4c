/*
 * Drives the app's shared plumbing under Robolectric: lifecycle callbacks, status bar flags,
 * toasts, thread hand-offs and permission requests. Each effect is checked through Robolectric
 * shadows, the main looper or lists that callbacks append to. Tests that involve worker threads
 * sleep or poll, and they carry a 20-second timeout so that a hang fails instead of blocking the
 * run.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CorePlumbingTest {

    /**
     * Records each lazy callback in order, so the test can compare the exact load and unload
     * sequence.
     */
    public static class Page extends BaseCacheFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new View(getContext());
        }

        @Override
        public void onLazyLoad() {
            calls.add("load");
        }

        @Override
        public void onLazyUnload() {
            calls.add("unload");
        }
    }

    @Test
    public void theApplicationIsHandedToTheGlobals() {
        assertSame(RuntimeEnvironment.getApplication(), AppState.getAppContext());
        assertSame(RuntimeEnvironment.getApplication(), PickGlobal.Companion.getAppContext());
    }

    @Test
    public void lazyFragmentLoadsWhenShownAndUnloadsWhenHidden() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        Page page = new Page();
        // Hidden before it is added, so attaching the fragment must not trigger a load.
        page.setUserVisibleHint(false);
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertTrue(page.calls.isEmpty());

        page.setUserVisibleHint(true);
        page.setUserVisibleHint(false);
        page.setUserVisibleHint(true);
        // Pausing the activity while the fragment is visible counts as hiding it, which gives the
        // final unload.
        controller.pause();
        assertEquals(List.of("load", "unload", "load", "unload"), page.calls);
    }

    @Test
    public void statusBarHeightIsTheSystemDimension() {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("status_bar_height", "dimen", "android");
        int expected = RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(id);
        // Guards against an empty match in which both sides are 0.
        assertTrue(expected > 0);
        assertEquals(expected, StatusBarUtils.getStatusBarHeight(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void lightStatusBarSetsAndClearsTheLightFlag() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        assertTrue(StatusBarUtils.setLightStatusBar(activity, true));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(StatusBarUtils.setLightStatusBar(activity, false));
        // Clearing must leave exactly LAYOUT_FULLSCREEN, while the second helper is checked only
        // for the cleared light bit.
        assertEquals(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, decor.getSystemUiVisibility());
        assertTrue(StatusBarUtils2.setStatusBarLightMode(activity, true));
        assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        assertTrue(StatusBarUtils2.setStatusBarLightMode(activity, false));
        assertEquals(0, decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    @Test
    public void sharedToastShowsTheLatestText() {
        ToastUtils.showShortToast("已保存");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        ToastUtils.showLongToast("保存失败");
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainThreadPostsRunInlineOrLaterInOrder() throws Exception {
        List<String> ran = Collections.synchronizedList(new ArrayList<>());
        // The test runs on Robolectric's main thread, so this runs inline before the call returns.
        ThreadUtils.runOrPostMain(() -> ran.add("inline"));
        assertEquals(List.of("inline"), ran);
        ThreadUtils.postMainDelayed(() -> ran.add("delayed"), 100);
        Thread worker = new Thread(() -> ThreadUtils.runOrPostMain(() -> ran.add("posted")));
        worker.start();
        // Joining the worker makes sure its post is queued before the looper is idled.
        worker.join();
        // Idling runs only what is due now, so the posted task runs while the 100 ms task waits
        // until the clock is moved forward.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("inline", "posted"), ran);
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(List.of("inline", "posted", "delayed"), ran);
    }

    @Test(timeout = 20_000)
    public void throttledQueueDropsAllButTheLastOfABurstAndWaitsItsInterval() throws Exception {
        List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
        // Twenty posts arrive in a burst with a 10 ms interval. After 500 ms at least one has run,
        // but some were dropped.
        ThrottledTaskQueue queue = new ThrottledTaskQueue(10);
        for (int i = 1; i <= 20; i++) {
            final int n = i;
            queue.post(() -> {
                ran.add(n);
                return kotlin.Unit.INSTANCE;
            });
        }
        Thread.sleep(500);
        // The posts race to the queue's lock on IO threads, so which of them is last is not fixed.
        assertTrue(!ran.isEmpty() && ran.size() < 20);

        List<Integer> slow = Collections.synchronizedList(new ArrayList<>());
        new ThrottledTaskQueue(2000).post(() -> {
            slow.add(1);
            return kotlin.Unit.INSTANCE;
        });
        // With a 2000 ms interval even a single post is held back: nothing has run after 300 ms,
        // and the loop then waits for it within the timeout.
        Thread.sleep(300);
        assertTrue(slow.isEmpty());
        while (slow.isEmpty()) Thread.sleep(20);
    }

    @Test(timeout = 20_000)
    public void backgroundTasksRunInOrderPastAFailingOneAndAFullQueue() throws Exception {
        List<Integer> ran = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 11; i++) {
            final int n = i;
            BackgroundTaskRunner.execute(() -> ran.add(n));
        }
        // Eleven tasks are queued before the worker starts, and the final check requires exactly 0
        // to 9, so the eleventh must be dropped.
        BackgroundTaskRunner.startWorker();
        while (ran.size() < 10) Thread.sleep(10);
        BackgroundTaskRunner.execute(() -> {
            throw new IllegalStateException("broken task");
        });
        java.util.concurrent.CountDownLatch after = new java.util.concurrent.CountDownLatch(1);
        // The latch task queued after the throwing task must still run, which shows that the
        // worker keeps going past a task that throws.
        BackgroundTaskRunner.execute(after::countDown);
        after.await();
        assertEquals(List.of(0, 1, 2, 3, 4, 5, 6, 7, 8, 9), ran);

        // run() executes the empty action, and get() then returns the result given to the
        // constructor.
        PriorityTask<String> task = new PriorityTask<>(() -> { }, "done");
        task.run();
        assertEquals("done", task.get());
    }

    @Test
    public void dpAreConvertedAndAViewIsMovedOntoItsSibling() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        float density = activity.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before truncating.
        assertEquals((int) (24 * density + 0.5f), UiUtils.dpToPx(activity, 24));

        android.widget.FrameLayout parent = new android.widget.FrameLayout(activity);
        View view = new View(activity);
        View target = new View(activity);
        parent.addView(view);
        parent.addView(target);
        view.layout(10, 20, 50, 60);
        target.layout(70, 90, 110, 130);
        // The view is moved by translation, not by layout: 70 - 10 = 60 in x and 90 - 20 = 70 in
        // y.
        ViewUtils.alignTo(view, target, null);
        assertEquals(60f, view.getTranslationX(), 0f);
        assertEquals(70f, view.getTranslationY(), 0f);
    }

    @Test
    public void permissionRequestReportsTheResult() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<String> results = new ArrayList<>();
        PermissionUtils2.PermissionCallback callback = new PermissionUtils2.PermissionCallback() {
            @Override
            public void onGranted() {
                results.add("granted");
            }

            @Override
            public void onDenied() {
                results.add("denied");
            }
        };
        PermissionUtils2.requestPermissions(activity, 7, new String[]{Manifest.permission.CAMERA}, callback);
        // Without the permission the request goes to the system, so no callback fires yet.
        assertTrue(results.isEmpty());
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        int code = shadowOf(activity).getLastRequestedPermission().requestCode;
        // Each result for the same request code reaches the same callback, and an empty result
        // array counts as denied.
        PermissionUtils2.onRequestPermissionsResult(code, new int[]{PackageManager.PERMISSION_DENIED});
        PermissionUtils2.onRequestPermissionsResult(code, new int[]{PackageManager.PERMISSION_GRANTED});
        PermissionUtils2.onRequestPermissionsResult(code, new int[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, a new request reports granted at once.
        PermissionUtils2.requestPermissions(activity, 7, new String[]{Manifest.permission.CAMERA}, callback);
        assertEquals(List.of("denied", "granted", "denied", "granted"), results);
    }
}
