/*
 * Registers itself under MediaStore.AUTHORITY through Robolectric, so code under test that
 * resolves media URIs reaches this provider. insert keeps each row in memory in the public rows
 * list, gives it a 1-based _ID and a DATE_ADDED in seconds, and announces the new item URI. query
 * returns rows newest first, optionally filtered by a minimum DATE_ADDED passed as the first
 * selection argument. openFile opens the file named after the ID inside a folder made in onCreate,
 * and file(id) gives that same path so a test can place a picture there. delete and update change
 * nothing.
 */
package capture;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Test stand-in for the device's MediaStore images: rows in memory, files in a temp folder. */
public class FakeMediaStore extends ContentProvider {
    /**
     * Public so a test can read the inserted rows; each row's ID is its list index plus one.
     */
    public final List<ContentValues> rows = new ArrayList<>();
    private File folder;

    public static FakeMediaStore install() {
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        return Robolectric.buildContentProvider(FakeMediaStore.class).create(info).get();
    }

    public File file(long id) {
        return new File(folder, id + ".png");
    }

    @Override
    public boolean onCreate() {
        try {
            // createTempFile reserves a unique name as a plain file; deleting it and creating a
            // directory with that name turns it into a fresh folder.
            folder = File.createTempFile("media", "");
            folder.delete();
            folder.mkdirs();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // The ID is the size before the add, plus one: the first insert gets 1, the second 2; the
        // returned URI uses the size after the add, which is the same number.
        row.put(MediaStore.MediaColumns._ID, rows.size() + 1L);
        // Seconds, the same unit that query compares against args[0].
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        rows.add(row);
        Uri item = ContentUris.withAppendedId(uri, rows.size());
        // Observers registered on the media URI learn of each new item.
        getContext().getContentResolver().notifyChange(item, null);
        return item;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walking backwards yields the latest inserts first; the selection string itself is
        // ignored and only args[0] matters.
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues row = rows.get(i);
            // With args present, a row is kept only if it was added at or after args[0] seconds;
            // for example args {"100"} keeps rows whose DATE_ADDED is 100 or more.
            if (args == null || row.getAsLong(MediaStore.MediaColumns.DATE_ADDED) >= Long.parseLong(args[0])) {
                Object[] values = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // Columns the row does not hold come back as null.
                    values[c] = row.get(projection[c]);
                }
                cursor.addRow(values);
            }
        }
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
        // parseId reads the trailing number of the URI, so a URI ending in /5 opens 5.png in the
        // folder.
        return ParcelFileDescriptor.open(file(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return "image/png";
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
