/*
 * Tests photo picking for the comment screens: the album grid and the gallery that removes picks.
 * A nested content provider acts as the device's media store, answering a thumbnail query with one
 * row and any other query with four images in two folders. Opening the album clears the helper's
 * cached folder list and registers the provider, so each test reads these rows anew. Picks are
 * kept apart from the shared static Bimp.tempSelectBitmap until confirmed, and the gallery deletes
 * from that shared list.
 */
package com.evneno.skwy.common.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.evneno.skwy.AppTestBase;
import com.evneno.skwy.R;
import com.evneno.skwy.common.album.util.AlbumHelper;
import com.evneno.skwy.common.album.util.Bimp;
import com.evneno.skwy.common.album.util.ImageItem;
import com.evneno.skwy.homepage.teacher.GalleryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

/** The comment screens' photo picking: the album (at most three) and the gallery that deletes a pick. */
public class AlbumTest extends AppTestBase {

    /** The device's media store: four pictures in two folders. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // MatrixCursor takes the caller's projection as its columns and addRow throws when a
            // row's length differs, so a thumbnail query must ask for two columns and an image
            // query for four, in the order these values are written.
            MatrixCursor c = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI)) {
                c.addRow(new Object[] {"1", "/sdcard/DCIM/.thumbnails/1.jpg"});
                return c;
            }
            c.addRow(new Object[] {"1", "/sdcard/DCIM/Camera/a.jpg", "10", "Camera"});
            c.addRow(new Object[] {"2", "/sdcard/DCIM/Camera/b.jpg", "10", "Camera"});
            c.addRow(new Object[] {"3", "/sdcard/Pictures/c.png", "20", "Pictures"});
            c.addRow(new Object[] {"4", "/sdcard/Pictures/d.png", "20", "Pictures"});
            return c;
        }

        /**
         * The media store is only queried here; the other operations answer empty or zero.
         */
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

    /** Taps the picture in the grid's cell. */
    private void pick(GridView grid, int position) {
        // Each call builds a new cell, so its tick state comes from the adapter's data, not from
        // an earlier view.
        tap(grid.getAdapter().getView(position, null, grid).findViewById(R.id.imgPhoto));
    }

    private AlbumActivity openAlbum() throws Exception {
        // the helper keeps the list it read once; a new run of the app reads the media store anew
        Field list = AlbumHelper.class.getDeclaredField("bucketList");
        list.setAccessible(true);
        list.set(AlbumHelper.getHelper(), null);
        // The authority "media" is the one MediaStore URIs use, so the app's queries reach this
        // provider.
        Robolectric.setupContentProvider(Media.class, "media");
        // as SelectPhotoView's album row starts it
        return Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class)).setup().get();
    }

    private static String path(int i) {
        return Bimp.tempSelectBitmap.get(i).getImagePath();
    }

    @Test
    public void atMostThreePicturesArePickedAndConfirmedThenTheGalleryDeletesThem() throws Exception {
        // tempSelectBitmap is static and outlives a test, so it is emptied first.
        Bimp.tempSelectBitmap.clear();
        AlbumActivity album = openAlbum();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // All four images show in one grid, whatever their folder.
        assertEquals(4, grid.getAdapter().getCount());
        pick(grid, 0);
        pick(grid, 1);
        pick(grid, 2);
        pick(grid, 3);
        // With three picked, the fourth tap is refused with a toast.
        assertEquals("最多只能选择3张", ShadowToast.getTextOfLatestToast());
        // Tapping a picked cell again unticks it, leaving a.jpg and c.png picked.
        pick(grid, 1);
        assertEquals(View.GONE, grid.getAdapter().getView(1, null, grid).findViewById(android.R.id.checkbox).getVisibility());
        assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(android.R.id.checkbox).getVisibility());
        // The shared list stays empty until the picks are confirmed.
        assertEquals(0, Bimp.tempSelectBitmap.size());
        tap(album.findViewById(R.id.txtConfirm));
        assertTrue(album.isFinishing());
        // Confirming copies the picks in pick order: cell 0 (a.jpg), then cell 2 (c.png).
        assertEquals(2, Bimp.tempSelectBitmap.size());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", path(0));
        assertEquals("/sdcard/Pictures/c.png", path(1));

        // CommentClassTableActivity opens a pick in the gallery; the delivered extra is a copy of the list
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra("ID", 1).putExtra("photoList_item", new ArrayList<ImageItem>(Bimp.tempSelectBitmap));
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        TextView title = (TextView) gallery.findViewById(R.id.txtTitle);
        // The title shows position of total: ID 1 is the second of two, so "2/2"; after one delete
        // only one is left, "1/1".
        assertEquals("2/2", title.getText().toString());
        tap(gallery.findViewById(R.id.imgDelete));
        assertEquals("1/1", title.getText().toString());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals("/sdcard/DCIM/Camera/a.jpg", path(0));
        tap(gallery.findViewById(R.id.imgDelete));
        assertEquals(0, Bimp.tempSelectBitmap.size());
        // Deleting the last pick closes the gallery.
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void leavingTheAlbumWithoutConfirmingKeepsTheEarlierPicks() throws Exception {
        Bimp.tempSelectBitmap.clear();
        ImageItem earlier = new ImageItem();
        earlier.setImagePath("/sdcard/Pictures/d.png");
        Bimp.tempSelectBitmap.add(earlier);
        AlbumActivity album = openAlbum();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        // the earlier pick shows ticked
        assertEquals(View.VISIBLE, grid.getAdapter().getView(3, null, grid).findViewById(android.R.id.checkbox).getVisibility());
        pick(grid, 0);
        // Returning without confirming drops the new pick of a.jpg and leaves the earlier list as
        // it was.
        tap(album.findViewById(R.id.imgReturn));
        assertTrue(album.isFinishing());
        assertEquals(1, Bimp.tempSelectBitmap.size());
        assertEquals("/sdcard/Pictures/d.png", path(0));
    }
}
