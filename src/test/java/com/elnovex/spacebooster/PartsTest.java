/*
 * Exercises both list adapters by creating and binding view holders for one marked meme picture.
 * It checks the shown text, tick and thumbnail, how a tick follows its item across rebinding, and
 * the recent adapter's background loading task. It also renders a hand-built DrawModel through
 * DrawRenderer and probes single pixels, and checks DisplayActivity's root view.
 */
package com.elnovex.spacebooster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnovex.spacebooster.views.DrawModel;
import com.elnovex.spacebooster.views.DrawModelLines;
import com.elnovex.spacebooster.views.DrawRenderer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.elnovex.spacebooster.Fixtures.image;
import static com.elnovex.spacebooster.Fixtures.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** DisplayActivity, the two list adapters and DrawRenderer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsTest {
    /**
     * Only gives the adapters a context and a parent for onCreateViewHolder; it is never shown.
     */
    private final ViewGroup parent = new FrameLayout(RuntimeEnvironment.getApplication());
    private ArrayList<ImgRView> list;

    @Before
    public void picture() throws Exception {
        Fixtures.sdcard();
        // Score 0.876, label meme and true, which the ticked box below shows to be the delete
        // mark.
        list = new ArrayList<>(Arrays.asList(new ImgRView(image("DCIM/a.png", true), 0.876f, "meme", true)));
    }

    @Test
    public void displayActivityShowsItsLayout() {
        DisplayActivity activity = Robolectric.buildActivity(DisplayActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }

    @Test
    public void lazyAdaptorShowsPercentMarkAndThumbnail() {
        LazyAdaptor adaptor = new LazyAdaptor(parent.getContext(), list);
        LazyAdaptor.CustomViewHolder holder = adaptor.onCreateViewHolder(parent, 0);
        adaptor.onBindViewHolder(holder, 0);
        // 0.876 shows as 87, not 88, so the percent is cut rather than rounded, and it follows a
        // leading space.
        assertEquals(" 87%", holder.title.getText().toString());
        assertTrue(holder.checkBox.isChecked());
        assertEquals(100, ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap().getWidth());

        // An unticked box unmarks its image, and the holder's next image keeps its own mark.
        list.add(new ImgRView(list.get(0).getImgPath(), 0.9f, "meme", true));
        holder.checkBox.setChecked(false);
        assertFalse(list.get(0).isMarkedForDel());
        adaptor.onBindViewHolder(holder, 1);
        assertTrue(holder.checkBox.isChecked());
        // Rebinding turns the box on again for item 1; item 0 staying unmarked shows the old
        // item's listener no longer hears the box.
        assertFalse(list.get(0).isMarkedForDel());
        assertTrue(list.get(1).isMarkedForDel());
    }

    @Test
    public void recentAdaptorShowsPercentAndMarkAndItsTaskLoadsThePicture() throws Exception {
        RcyListAdaptorRecent adaptor = new RcyListAdaptorRecent(parent.getContext(), list);
        RcyListAdaptorRecent.MyViewHolder holder = adaptor.onCreateViewHolder(parent, 0);
        adaptor.onBindViewHolder(holder, 0);
        assertEquals(1, adaptor.getItemCount());
        assertEquals(" 87%", holder.title.getText().toString());
        assertTrue(holder.checkBox.isChecked());

        holder.imageView.setImageDrawable(null);
        // Runs the loading task by hand on a cleared image; it loads in the background, so the
        // test waits for the drawable.
        adaptor.new DownloadFilesTask().execute(adaptor.new TempObj(list.get(0), holder));
        waitFor(() -> holder.imageView.getDrawable() != null);
        // This adapter's thumbnail is 96 pixels wide, against 100 in LazyAdaptor.
        assertEquals(96, ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void rendererDrawsLinesFromTheGivenIndexAndDotsSinglePoints() {
        DrawModel model = new DrawModel(MainActivity.PIXEL_WIDTH, MainActivity.PIXEL_WIDTH);
        DrawModelLines.add(model, new float[]{2, 2, 20, 2});
        DrawModelLines.add(model, new float[]{});
        DrawModelLines.add(model, new float[]{10, 30});
        DrawModelLines.add(model, new float[]{2, 50, 20, 50});
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Start index 1 skips the first line, so (10, 2) stays white. The empty line is passed
        // over, the lone point at (10, 30) still leaves a dark dot and the last line darkens (10,
        // 50); red under 128 means dark with the paint's default black.
        DrawRenderer.renderModel(new Canvas(bitmap), model, paint, 1);
        assertEquals(Color.WHITE, bitmap.getPixel(10, 2));
        assertTrue(Color.red(bitmap.getPixel(10, 30)) < 128);
        assertTrue(Color.red(bitmap.getPixel(10, 50)) < 128);
    }
}
