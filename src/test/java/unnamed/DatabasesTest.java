/*
 * Robolectric tests for the Room-backed stores: recent files through RecentFilesRepository and the
 * PdfFileManager save, rename and drop calls, the recent-file list row, the home tool list, shoot
 * questions, the key-value table and portrait jobs. Before each test the Room task executor is
 * replaced by one that runs disk and main-thread work inline and reports that the caller is not on
 * the main thread. After each test the default executor is put back. Every DAO is opened from the
 * application context, through DocDaoFactory or DocRoomDatabase.getInstance, so a row written by
 * one call is read back by the next within a test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.arch.core.executor.ArchTaskExecutor;
import android.arch.core.executor.TaskExecutor;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.qihoo.browser.scanner.R;
import com.qihoo.browser.scanner.activity.BaseActivity;

import com.qihoo.browser.scanner.portrait.room.PortraitJob;
import com.qihoo.browser.scanner.room.database.DocRoomDatabase;
import com.qihoo.browser.scanner.room.models.ToolListModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.subscribers.TestSubscriber;

import java.io.File;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabasesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void runRoomWorkInline() {
        // Room refuses the main thread, which a Robolectric test runs on: its work runs here inline.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                // Runs the task on the calling thread, so work Room hands to its disk executor has
                // finished when the call that queued it returns.
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                return false;
            }
        });
    }

    @After
    public void restore() {
        // A null delegate restores the default executor, so later tests do not inherit the inline
        // one.
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /**
     * Builds an unsaved recent-file row with the id left unset for the insert to assign. The page
     * count is fixed at 2, so rows built with the same key differ only in name and time.
     */
    private static HomeRecentFile record(String uniqueId, String name, long time) {
        HomeRecentFile file = new HomeRecentFile();
        file.uniqueId = uniqueId;
        file.fileName = name;
        file.fileUpdateTime = time;
        file.filePageCount = 2;
        return file;
    }

    private static List<String> names(List<HomeRecentFile> files) {
        List<String> names = new ArrayList<>();
        for (HomeRecentFile file : files) {
            names.add(file.fileName);
        }
        return names;
    }

    @Test
    public void recentFilesAreStoredNewestFirstAndFoundByKey() {
        RecentFilesRepository repository = DocDaoFactory.createDocHistoryDao(app);
        repository.dao.insert(record("r-old", "合同", 1000));
        long id = repository.dao.insert(record("r-new", "发票", 2000));
        repository.dao.insert(record("r-gone", "草稿", 1500));
        // The expected order is fileUpdateTime descending (2000, 1500, 1000), not insertion order
        // (1000, 2000, 1500).
        assertEquals(List.of("发票", "草稿", "合同"), names(repository.dao.getAll().blockingFirst()));

        HomeRecentFile found = repository.findByUniqueId("r-new").blockingGet().get(0);
        assertEquals(id, found.id);
        found.fileName = "发票2";
        // update and both delete calls return the number of rows changed, which is 1 in each case
        // here.
        assertEquals(1, repository.dao.update(found));
        assertEquals("发票2", repository.dao.queryByKey("r-new").blockingGet().get(0).fileName);

        assertEquals(1, repository.dao.deleteByKey("r-gone"));
        assertEquals(1, repository.dao.delete(found));
        assertEquals(List.of("合同"), names(repository.dao.getAll().blockingFirst()));
        assertTrue(repository.findByUniqueId("r-new").blockingGet().isEmpty());
        // Equality and hash are expected to ignore name and update time: a row built with the same
        // key, another name and time 0 matches the stored one.
        assertEquals(record("r-old", "other", 0), repository.findByUniqueId("r-old").blockingGet().get(0));
        assertEquals(record("r-old", "other", 0).hashCode(), record("r-old", "合同", 0).hashCode());
    }

    /**
     * Polls up to 150 times, 20 ms apart (about 3 s), because the save and rename calls may return
     * before the row changes. Returns the first match, or null when the predicate accepts an empty
     * list, and fails the test if that state never comes.
     */
    private HomeRecentFile waitForRecord(String uniqueId, java.util.function.Predicate<List<HomeRecentFile>> done) throws Exception {
        RecentFilesRepository repository = DocDaoFactory.createDocHistoryDao(app);
        for (int i = 0; i < 150; i++) {
            List<HomeRecentFile> found = repository.findByUniqueId(uniqueId).blockingGet();
            if (done.test(found)) {
                return found.isEmpty() ? null : found.get(0);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("record " + uniqueId + " never reached the expected state");
    }

    /**
     * Writes a zero-filled file of the given size; only its length matters, since the saved
     * record's size is the sum of its pages.
     */
    private File scan(String name, int bytes) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        return file;
    }

    @Test
    public void scanRecordsAreSavedRenamedAndDropped() throws Exception {
        // The flowable emits once on subscribe and again after the insert, hence awaitCount(2)
        // below.
        TestSubscriber<List<HomeRecentFile>> live = DocDaoFactory.createDocHistoryDao(app).dao.getAll().test();
        String a = scan("page_a.jpg", 1500).getPath();
        String b = scan("page_b.jpg", 500).getPath();
        PdfFileManager.saveFilesAsync(List.of(a, b), "发票", a, "camera", "rec-1", "", 0, 2);
        HomeRecentFile saved = waitForRecord("rec-1", found -> !found.isEmpty());
        assertEquals("发票", saved.fileName);
        // Page paths are expected to be joined with && in the order given, and the stored page
        // count to be 0.
        assertEquals(a + "&&" + b, saved.fileImages);
        assertEquals(0, saved.filePageCount);
        // 1500 + 500 = 2000 bytes, formatted by the platform Formatter so the text matches the
        // test locale.
        assertEquals(android.text.format.Formatter.formatFileSize(app, 2000), saved.fileSize);
        assertEquals(PdfFileManager.fileType, saved.fileType);
        live.awaitCount(2);
        // The latest emission must hold rec-1 at its head; dispose ends the live query before the
        // later changes.
        assertEquals("rec-1", live.values().get(live.values().size() - 1).get(0).uniqueId);
        live.dispose();

        PdfFileManager.renameRecord("发票（已改）", "rec-1", "");
        // Renaming is expected to leave the thumbnail, taken from page path a at save time,
        // unchanged.
        assertEquals(a, waitForRecord("rec-1", found -> "发票（已改）".equals(found.get(0).fileName)).fileThumbnail);

        // Saving an empty page list under an existing key is expected to remove that record; the
        // wait ends once the lookup comes back empty.
        PdfFileManager.saveFilesAsync(List.of(), "发票", null, "camera", "rec-1", "", 0, 0);
        waitForRecord("rec-1", List::isEmpty);
    }

    @Test
    public void recentFileRowShowsNameTimeSizeAndPagesAndReportsATap() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        RecentFilesItemBinder binder = new RecentFilesItemBinder(R.layout.home_recent_files_item);
        HomeRecentFile file = record("r-row", "合同", 1_700_000_000_000L);
        // A stored count of 0 makes the row count the &&-joined image paths instead: 3 paths give
        // the 3-page label checked below.
        file.filePageCount = 0;
        file.fileImages = "/a.jpg&&/b.jpg&&/c.jpg";
        file.fileSize = "1.2MB";
        binder.data.add(file);
        List<Integer> taps = new ArrayList<>();
        binder.setOnItemClickListener((adapter, position) -> taps.add(position));
        View row = Lists.row(Lists.show(activity, binder), 0);
        // The expected time uses the JVM's default zone, so the assertion holds in whatever zone
        // the test runs.
        String time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault())
                .format(Instant.ofEpochMilli(1_700_000_000_000L));
        assertEquals("合同", ((TextView) row.findViewById(R.id.home_recent_files_item_title)).getText().toString());
        assertEquals(time, ((TextView) row.findViewById(R.id.home_recent_files_item_time)).getText().toString());
        assertEquals("1.2MB", ((TextView) row.findViewById(R.id.home_recent_files_item_size)).getText().toString());
        assertEquals("共3页", ((TextView) row.findViewById(R.id.home_recent_result_page_size)).getText().toString());
        // The click is expected to reach the listener with the row's adapter position, 0.
        row.performClick();
        assertEquals(List.of(0), taps);
    }

    @Test
    public void homeToolsAreReplacedAsAList() {
        ToolListRepository repository = new ToolListRepository(DocRoomDatabase.getInstance(app).toolListDao());
        List<ToolListModel> tools = new ArrayList<>();
        for (String name : new String[]{"文字识别", "证件扫描"}) {
            ToolListModel tool = new ToolListModel();
            tool.toolName = name;
            tool.toolType = "scan";
            tool.version = 3;
            tools.add(tool);
        }
        // insertAll returns one entry per inserted row, and the rows read back in insertion order.
        assertEquals(2, repository.dao.insertAll(tools).size());
        List<ToolListModel> stored = repository.dao.getAll().blockingFirst();
        assertEquals(2, stored.size());
        assertEquals("文字识别", stored.get(0).toolName);
        assertEquals(3, stored.get(1).version);
        assertEquals(2, repository.dao.deleteAll());
        assertTrue(repository.dao.getAll().blockingFirst().isEmpty());
    }

    @Test
    public void shootQuestionsComeBackNewestFirst() {
        ToolsDao dao = DocRoomDatabase.getInstance(app).toolsDao();
        dao.insertQuestion(new RecentShootQuestion("q1", "/o1.jpg", "/e1.jpg", "数学", "x=2", 10));
        dao.insertQuestion(new RecentShootQuestion("q2", "/o2.jpg", "/e2.jpg", "物理", "9.8", 20));
        List<RecentShootQuestion> all = dao.getAllQuestions();
        // The question built with the larger last argument (20 against 10) is expected first, and
        // its id is expected to be assigned by the insert.
        assertEquals("q2", all.get(0).shootQuestionId);
        assertEquals("x=2", all.get(1).answer);
        assertTrue(all.get(0).id > 0);
    }

    @Test
    public void keyValueTableInsertsReadsUpdatesAndDeletes() {
        CommonTableDao dao = DocRoomDatabase.getInstance(app).commonTableDao();
        // An id of 0 is passed and the row is then found by key. The fetched item, not the one
        // built here, is the one updated and deleted.
        dao.insertItem(new ZCommonTableItem(0, "watermark", "仅供办理业务使用"));
        ZCommonTableItem item = dao.getItemsByKey("watermark").get(0);
        assertEquals("仅供办理业务使用", item.value);
        item.value = "扫描王";
        dao.updateItem(item);
        assertEquals("扫描王", dao.getItemsByKey("watermark").get(0).value);
        dao.deleteItem(item);
        assertTrue(dao.getItemsByKey("watermark").isEmpty());
    }

    @Test
    public void portraitJobsByAllTypeAndSessionAreUpdatedAndDeleted() {
        PortraitJobDao dao = DocRoomDatabase.getInstance(app).portraitJobDao();
        PortraitJob job = new PortraitJob();
        job.setSessionId("s-1");
        job.setType("photo");
        dao.insertJob(job);
        PortraitJob other = new PortraitJob();
        other.setSessionId("s-2");
        // This job has no type, so it is expected in the full list and its session lookup, but not
        // under photo.
        dao.insertJob(other);
        assertEquals(2, dao.getAllJobs().size());

        PortraitJob stored = dao.getJobsBySessionId("s-1").get(0);
        assertEquals("photo", stored.getType());
        stored.setState(2);
        stored.setImages("/a.jpg&&/b.jpg");
        dao.updateJob(stored);
        // Compares with PortraitJob's equals, so the state and image changes must have been
        // written.
        assertEquals(stored, dao.getJobsBySessionId("s-1").get(0));
        assertTrue(dao.getJobsBySessionId(null).isEmpty());
        assertEquals(List.of(stored), dao.getJobsByType("photo"));
        dao.deleteJob(stored);
        assertTrue(dao.getJobsByType("photo").isEmpty());
        assertEquals(1, dao.getAllJobs().size());
        assertEquals("s-2", dao.getAllJobs().get(0).getSessionId());
    }
}
