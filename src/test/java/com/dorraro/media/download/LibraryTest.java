/*
 * Exercises, under Robolectric, the media list adapters, the item touch listener and the logger
 * against files in a temporary folder. Each adapter test builds fixtures with files(), lays the
 * adapter out in a fresh activity with show(), and reads results back through bitmapOf() or
 * synthetic gestures from touch(). The adapters get bare file names plus the folder root path.
 */
package com.dorraro.media.download;

import static android.media.MediaMetadataRetriever.*;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addFrame;
import static org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorraro.media.download.adapter.ImageAdapter;
import com.dorraro.media.download.adapter.VideoAdapter;
import com.dorraro.media.download.touch.RecyclerTouchListener;
import com.dorraro.media.download.util.Logger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Gives each test its own empty folder, deleted afterwards, so repeated names like a.jpg never
     * collide.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imageAdapterShowsImagesBadgesVideosAndBlanksOtherFiles() throws Exception {
        // The upper-case extension checks that images match in any case; the clip should get a
        // bitmap and the badge, and the text file nothing.
        ImageAdapter adapter = new ImageAdapter(files("photo.PNG", "clip.mp4", "notes.txt"), folder.getRoot().getPath());
        RecyclerView list = show(adapter);
        View photo = list.getChildAt(0);
        assertNotNull(bitmapOf(photo, R.id.statusItem_imageView));
        assertEquals(View.GONE, photo.findViewById(R.id.videohai).getVisibility());

        ImageAdapter.ImageViewHolder clip = (ImageAdapter.ImageViewHolder) list.findViewHolderForAdapterPosition(1);
        assertNotNull(bitmapOf(clip.itemView, R.id.statusItem_imageView));
        assertEquals(View.VISIBLE, clip.itemView.findViewById(R.id.videohai).getVisibility());
        // Rebinding the clip's holder to the text file checks that a reused view is cleared: both
        // bitmap and videohai badge must reset.
        adapter.bindViewHolder(clip, 2);
        assertNull(bitmapOf(clip.itemView, R.id.statusItem_imageView));
        assertEquals(View.GONE, clip.itemView.findViewById(R.id.videohai).getVisibility());
    }

    @Test
    public void videoAdapterShowsThumbnailsAndLeavesAFileWithNoFramesBlank() throws Exception {
        // "broken" has no extension and no registered frame, so it stays an empty file and its
        // thumbnail must be blank.
        RecyclerView list = show(new VideoAdapter(files("a.mp4", "b.3gp", "broken"), folder.getRoot().getPath(), null));
        assertNotNull(bitmapOf(list.getChildAt(0), R.id.statusItem_videoView));
        assertNotNull(bitmapOf(list.getChildAt(1), R.id.statusItem_videoView));
        assertNull(bitmapOf(list.getChildAt(2), R.id.statusItem_videoView));
    }

    @Test
    public void touchListenerReportsTapsAndLongPressesOnItemsOnly() throws Exception {
        List<String> calls = new ArrayList<>();
        RecyclerView list = show(new ImageAdapter(files("a.jpg", "b.jpg", "c.jpg"), folder.getRoot().getPath()));
        list.addOnItemTouchListener(new RecyclerTouchListener(list.getContext(), list,
                new RecyclerTouchListener.ItemClickListener() {
                    @Override
                    public void onItemClick(View childView, int position) {
                        calls.add("click " + position);
                    }

                    @Override
                    public void onItemLongClick(View childView, int position) {
                        calls.add("long " + position);
                    }
                }));
        // Five pixels into the second item, and twenty pixels below the last item, where no child
        // lies, so that tap must report nothing.
        int second = list.getChildAt(1).getTop() + 5, below = list.getChildAt(2).getBottom() + 20;
        touch(list, ACTION_DOWN, second);
        touch(list, ACTION_UP, second);
        touch(list, ACTION_DOWN, below);
        touch(list, ACTION_UP, below);
        touch(list, ACTION_DOWN, list.getChildAt(2).getTop() + 5);
        // Running the main looper past the long-press timeout with the finger still down lets the
        // long press fire on the third item; no up event follows, so no click is added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        assertEquals(Arrays.asList("click 1", "long 2"), calls);
    }

    @Test
    public void loggerWritesToLogcatAsErrorUnderPathAndToStdout() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(printed, true));
        // System.out is restored in finally so a failing call cannot leave later tests printing
        // into this buffer.
        try {
            new Logger().logMessage("/a/x.jpg");
        } finally {
            System.setOut(stdout);
        }
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("path").get(0);
        assertEquals(Log.ERROR, log.type);
        assertEquals("/a/x.jpg", log.msg);
        assertEquals("/a/x.jpg" + System.lineSeparator(), printed.toString());
    }

    // Images are real PNGs; .mp4 and .3gp are videos with one frame at half their 2 s.
    private ArrayList<String> files(String... names) throws Exception {
        for (String name : names) {
            // newFile creates an empty file; only the cases below add content, so notes.txt and
            // broken stay zero-length.
            String path = folder.newFile(name).getPath();
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            // Unlike the image check this match is case-sensitive; frame time is in microseconds,
            // so 1_000_000 is the 1 s mark.
            if (name.matches(".*\\.(mp4|3gp)")) {
                addMetadata(path, METADATA_KEY_VIDEO_WIDTH, "8");
                addMetadata(path, METADATA_KEY_VIDEO_HEIGHT, "8");
                addMetadata(path, METADATA_KEY_DURATION, "2000");
                addFrame(path, 1_000_000L, bitmap);
            } else if (name.matches("(?i).*\\.(png|jpg)")) {
                // Names ending in .jpg get PNG bytes too.
                try (FileOutputStream out = new FileOutputStream(path)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        }
        return new ArrayList<>(Arrays.asList(names));
    }

    /**
     * setup() drives the activity to resumed, and idling the main looper runs the pending layout
     * so children exist before tests read them.
     */
    private static RecyclerView show(RecyclerView.Adapter<?> adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    /**
     * One pointer at x=10, down time equal to event time.
     */
    private static void touch(RecyclerView list, int action, int y) {
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, y, 0));
    }

    /**
     * A blank item must still hold a BitmapDrawable with a null bitmap; with no drawable at all
     * this throws instead of returning null.
     */
    private static Bitmap bitmapOf(View item, int id) {
        return ((BitmapDrawable) ((ImageView) item.findViewById(id)).getDrawable()).getBitmap();
    }
}
