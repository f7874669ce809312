/*
 * Robolectric tests of the content screens: paged back-end lists of photos and voices, the brand
 * grid of a country and its web detail page, the swipeable country pages, the level grid, and the
 * content-path and colour helpers of AppUtils. Each test saves its own rows under a fresh Fx.uid()
 * key and asserts only on rows that carry that key, so rows left in the shared back end by other
 * tests do not change the counts. Lists are read through Fx.row, which binds a new holder on each
 * call, so the checks see what the adapter binds rather than views laid out on screen.
 */
package com.braterex.sajiao;

import static com.braterex.sajiao.Fx.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SeekBar;

import com.braterex.sajiao.bean.CarBiao;
import com.braterex.sajiao.bean.CountryCarBiaoInfo;
import com.braterex.sajiao.bean.StarVoice;
import com.braterex.sajiao.bean.tuku;
import com.braterex.sajiao.ui.activity.CarBiaoCountryListActivity;
import com.braterex.sajiao.ui.activity.HtmlDetailActivity;
import com.braterex.sajiao.ui.activity.StarVoiceActivity;
import com.braterex.sajiao.ui.activity.StarVoiceDetailActivity;
import com.braterex.sajiao.ui.adapter.ChuangguanAdapter;
import com.braterex.sajiao.ui.adapter.ShouyeMainAdapter;
import com.braterex.sajiao.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.bmob.v3.datatype.BmobFile;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void tukuListShowsSixNewestOnlineRowsThenMoreOnScrollAndOpensDetail() throws Exception {
        // Nine rows keyed k0 to k8, with dis equal to keyword; only k0 to k7 are online, so k8
        // must never show.
        String k = Fx.uid();
        for (int i = 0; i < 9; i++) {
            Fx.save(new tuku(), "isOnline", i < 8, "keyword", k + i, "dis", k + i, "thumb", Fx.file());
        }
        StarVoiceActivity a = Fx.start(StarVoiceActivity.class, null);
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // The first page holds six of the eight online rows, newest first: row i shows k(7-i), so
        // row 0 is k7 and row 5 is k2.
        assertEquals(6, rv.getAdapter().getItemCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(k + (7 - i), Fx.text(Fx.row(rv, i), R.id.adapter_jingxuantuku_dis));
        }
        // The next page brings the two oldest rows, k1 then k0, as rows 6 and 7.
        pagesOnAfterAFailedLoad(rv, 6);
        assertEquals(k + 1, Fx.text(Fx.row(rv, 6), R.id.adapter_jingxuantuku_dis));
        assertEquals(k + 0, Fx.text(Fx.row(rv, 7), R.id.adapter_jingxuantuku_dis));
        // Row 2 shows k5, and its keyword is also k5, which the detail page must receive under the
        // extra keyWord.
        Fx.row(rv, 2).findViewById(R.id.viewAll).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(StarVoiceDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(k + 5, i.getStringExtra("keyWord"));
    }

    /** A scroll with no network loads nothing; once it is back, the next scroll loads the rest. */
    private static void pagesOnAfterAFailedLoad(RecyclerView rv, int shown) {
        Fx.network(false);
        // A large scroll reaches the list end and asks for the next page while the network is
        // down; the count must stay the same.
        rv.scrollBy(0, 100000);
        assertEquals(shown, rv.getAdapter().getItemCount());
        Fx.network(true);
        // The up-then-down pair reaches the end afresh, so the next page is asked for again now
        // that the network is back.
        rv.scrollBy(0, -100000);
        rv.scrollBy(0, 100000);
        assertTrue(rv.getAdapter().getItemCount() > shown);
    }

    @Test
    public void voiceRowsOfTheKeywordPlayAndPauseOneAtATime() throws Exception {
        String k = Fx.uid();
        BmobFile voice = Fx.file();
        // Registers a 10 s duration with no preparation delay for the file's URL;
        // ShadowMediaPlayer needs media info for a data source before it can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getUrl()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Its keyword starts with k but is not k, so it must be left out of the detail list.
        Fx.save(new StarVoice(), "keyword", k + "x", "dis", "other", "voicePath", voice);
        for (int i = 0; i < 8; i++) {
            Fx.save(new StarVoice(), "keyword", k, "dis", k + i, "voicePath", voice);
        }
        StarVoiceDetailActivity a = Fx.start(StarVoiceDetailActivity.class,
                new Intent(app(), StarVoiceDetailActivity.class).putExtra("keyWord", k));
        assertEquals(k, Fx.text(a, R.id.title));
        RecyclerView rv = a.findViewById(R.id.recycler_view);
        // Six of the eight matching rows on the first page, newest (k7) first.
        assertEquals(6, rv.getAdapter().getItemCount());
        assertEquals(k + 7, Fx.text(Fx.row(rv, 0), R.id.dis));
        View play = Fx.row(rv, 1).findViewById(R.id.play_bt);
        play.performClick();
        // A second of playback lets the progress bar move past 0 on the 10 s clip.
        Fx.idle(1000);
        // Starting row 1 leaves row 0 on the play icon and switches row 1 to pause: one player at
        // a time.
        assertEquals(R.mipmap.ic_color_play, Fx.res(Fx.row(rv, 0).findViewById(R.id.play_bt)));
        assertEquals(R.mipmap.ic_color_puase, Fx.res(Fx.row(rv, 1).findViewById(R.id.play_bt)));
        assertTrue(((SeekBar) Fx.row(rv, 1).findViewById(R.id.progress)).getProgress() > 0);
        // The view from the holder built above is clicked again; the fresh holder read next shows
        // play, so the paused state is seen through what the adapter binds.
        play.performClick();
        assertEquals(R.mipmap.ic_color_play, Fx.res(Fx.row(rv, 1).findViewById(R.id.play_bt)));
        pagesOnAfterAFailedLoad(rv, 6);
    }

    @Test
    public void countryBrandsOpenTheirDetailPage() {
        String c = Fx.uid();
        // A brand of another country whose country only starts with c; the grid must exclude it.
        Fx.save(new CarBiao(), "country", c + "x", "title", "other");
        for (String t : new String[]{"A", "B"}) {
            Fx.save(new CarBiao(), "country", c, "title", c + t, "detaliUrl", "http://car.example/" + c + t);
        }
        CarBiaoCountryListActivity a = Fx.start(CarBiaoCountryListActivity.class,
                new Intent(app(), CarBiaoCountryListActivity.class).putExtra("country", c));
        assertEquals(c + "品牌", Fx.text(a, R.id.title));
        GridView gv = a.findViewById(R.id.gv);
        assertEquals(2, gv.getAdapter().getCount());
        // Clicks position 1 with no view; the started intent carries that cell's title, which must
        // equal the text the adapter shows at position 1.
        gv.performItemClick(null, 1, 0);
        Intent i = shadowOf(a).getNextStartedActivity();
        String title = i.getStringExtra("title");
        assertEquals(title, Fx.text(gv.getAdapter().getView(1, null, gv), R.id.love));
        // The intent is fed into the detail page, which shows the title and loads the address
        // saved for it, since that address was built from the same c+t.
        HtmlDetailActivity h = Fx.start(HtmlDetailActivity.class, i);
        assertEquals(title, Fx.text(h, R.id.title));
        assertEquals("http://car.example/" + title, shadowOf((WebView) h.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void countryPagesOpenTheirBrandListOnAnUpwardDrag() {
        // A bare Activity hosts the ViewPager, so the adapter is tested without any app screen
        // around it.
        Activity a = Fx.start(Activity.class, null);
        ViewPager vp = new ViewPager(a);
        a.setContentView(vp);
        ShouyeMainAdapter adapter = new ShouyeMainAdapter(new ArrayList<>(Arrays.asList(
                new CountryCarBiaoInfo(R.mipmap.phone_normal, "德国", "奔驰 宝马"),
                new CountryCarBiaoInfo(R.mipmap.phone_normal, "日本", "丰田 本田"))), a);
        vp.setAdapter(adapter);
        assertEquals(2, adapter.getCount());
        // Instantiates page 1 directly: its title is the country name followed by 品牌, and its
        // second text is the brand line.
        View page = (View) adapter.instantiateItem(vp, 1);
        assertEquals("日本品牌", Fx.text(page, R.id.sajiaoTitle));
        assertEquals("丰田 本田", Fx.text(page, R.id.comment_content_tv));
        View drag = page.findViewById(R.id.drag_layout);
        // A downward drag, y growing from 100 to 400, must start nothing.
        drag(drag, 100, 400);
        assertNull(shadowOf(a).getNextStartedActivity());
        // An upward drag opens the country's brand list with the country name as extra.
        drag(drag, 400, 100);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(CarBiaoCountryListActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("日本", i.getStringExtra("country"));
    }

    /**
     * Sends one down, one move at the midpoint and one up, 10 ms apart and all at x 50; for 400 to
     * 100 the move is at y 250.
     */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 50, (fromY + toY) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 50, toY, 0));
    }

    @Test
    public void levelGridShowsPassedCurrentAndLockedCells() {
        // Level position 1 in the sajiao preferences: cell 0 is passed, cell 1 is the current one
        // and cell 2 is still locked.
        app().getSharedPreferences("sajiao", 0).edit().putInt("current_position", 1).commit();
        Activity a = Fx.start(Activity.class, null);
        GridView gv = new GridView(a);
        List<CarBiao> levels = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Fx.bean only sets the title field without saving, so the grid needs no back end.
            levels.add(Fx.bean(new CarBiao(), "title", "关" + i));
        }
        gv.setAdapter(new ChuangguanAdapter(a, levels));
        String[] labels = {"已过关", "未过关", "未过关"};
        View[] cells = new View[3];
        for (int i = 0; i < 3; i++) {
            cells[i] = gv.getAdapter().getView(i, null, gv);
            // The label text is read by reflection from the view's field labelText.
            assertEquals(labels[i], ReflectionHelpers.getField(cells[i].findViewById(R.id.labeltext), "labelText"));
        }
        // A passed cell shows its 1-based number, the 、 sign and the title: index 0 with title 关0
        // gives 1、关0.
        assertEquals("1、关0", Fx.text(cells[0], R.id.love));
        assertEquals("点击继续闯关", Fx.text(cells[1], R.id.love));
        // The locked cell hides its text view entirely.
        assertEquals(View.GONE, cells[2].findViewById(R.id.love).getVisibility());
    }

    /**
     * Provider whose query answers every URI with title and data columns: one row whose path is
     * built from the last path segment, or no row when that segment is none. The other operations
     * change nothing.
     */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DATA});
            // For .../video/7 the row's data is the DCIM path ending in 7.mp4.
            if (!"none".equals(uri.getLastPathSegment())) {
    c.addRow(new Object[]{"clip", "/sdcard/DCIM/" + uri.getLastPathSegment() + ".mp4"});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void appUtilsReadsTheContentPathOrNullAndCyclesFourColours() {
        // Registers Media under the authority that the URIs below use.
        Robolectric.setupContentProvider(Media.class, "com.braterex.test.media");
        assertEquals("/sdcard/DCIM/7.mp4", AppUtils.getFilePathFromContentUri(
                Uri.parse("content://com.braterex.test.media/video/7"), app().getContentResolver()));
        // The empty cursor for the segment none makes the helper return null.
        assertNull(AppUtils.getFilePathFromContentUri(
                Uri.parse("content://com.braterex.test.media/video/none"), app().getContentResolver()));
        // Five positions over four colours: position 4 must give the first colour again.
        int[] colours = {R.color.show_bg_one, R.color.show_bg_two, R.color.show_bg_three, R.color.show_bg_four,
                R.color.show_bg_one};
        for (int p = 0; p < colours.length; p++) {
            // Each colour is read from the image-on-fail drawable of the options built for that
            // position.
            assertEquals(app().getColor(colours[p]),
                    ((ColorDrawable) AppUtils.getOptions(p).getImageOnFail(app().getResources())).getColor());
        }
    }
}
