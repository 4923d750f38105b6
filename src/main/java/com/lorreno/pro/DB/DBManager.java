/*
 * Keeps the downloaded lists in five tables of one SQLite file, which the helper built by init
 * creates on first open. Every other method goes through db(), so init has to run first, as App
 * does at startup. ApiManager hands whole lists to save, which swaps out one slice of a table
 * inside a transaction. Screens read the rows back through the query methods, each turning cursor
 * rows into model objects and closing the cursor in finally. package_series is the only table with
 * a primary key and the only one whose user flags carry over a refresh.
 */
package com.lorreno.pro.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The downloaded lists and the EPG, in one SQLite database. Live channels keep their source
 * ("xtream", "qhd" for QHD and PRO, "sub" for SUB and Datoo); categories their kind ("cat_live" for
 * every source's live categories, "cat_vod", "cat_series", "cat_vod1", "cat_vod2").
 */
public class DBManager {
    /**
     * Null until init runs; db() dereferences it, so a call before App.onCreate throws
     * NullPointerException.
     */
    private static SQLiteOpenHelper helper;

    public static void init(Context context) {
        // Version 1 with an empty onUpgrade: the CREATE statements run only when the file does not
        // exist yet, so editing them changes nothing on an installed database unless the version
        // changes too.
        helper = new SQLiteOpenHelper(context, "lorreno.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // No keys or unique constraints here, so inserting the same id twice keeps both
                // rows; save deletes the slice before inserting for that reason.
                db.execSQL("CREATE TABLE live_channel(id INTEGER, category_id INTEGER, name TEXT, url TEXT,"
                        + " tv_archive INTEGER, source TEXT)");
                db.execSQL("CREATE TABLE category(id INTEGER, parent_id INTEGER, name TEXT, kind TEXT)");
                db.execSQL("CREATE TABLE vod_channel(id INTEGER, package_id INTEGER, name TEXT, ch TEXT)");
                // The primary key on id is what lets savePackageSeries overwrite a series row in
                // place.
                db.execSQL("CREATE TABLE package_series(id INTEGER PRIMARY KEY, parent_id INTEGER, name TEXT,"
                        + " type TEXT, is_favorite INTEGER, is_lock INTEGER)");
                // Start and stop stay text, exactly as the guide's attributes give them.
                db.execSQL("CREATE TABLE epg(channel TEXT, title TEXT, start TEXT, stop TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * getWritableDatabase opens the file, creating the tables on first use, and hands back the
     * same open database on later calls.
     */
    private static SQLiteDatabase db() {
        return helper.getWritableDatabase();
    }

    /**
     * Replaces the stored rows of one kind with a downloaded list: "vod" (VOD channels), "series"
     * (series packages, keeping the user's favourite and lock), "cat_..." (categories), else the
     * live channels of that source.
     */
    public static void save(String kind, List<?> list) {
        SQLiteDatabase db = db();
        // Filled only for kind "series": the stored rows by id, so their favourite and lock can be
        // copied onto the new list.
        Map<Long, PackageSeries> old = new HashMap<>();
        String table;
        // Delete and inserts commit together; any exception skips setTransactionSuccessful,
        // endTransaction then rolls back, and the previous rows stay.
        db.beginTransaction();
        try {
            if (kind.equals("vod")) {
                table = "vod_channel";
                db.delete(table, null, null);
            } else if (kind.equals("series")) {
                table = "package_series";
                // Reads every row, series and seasons alike, before they are deleted.
                for (PackageSeries s : series(null, null)) {
                    old.put(s.id, s);
                }
                db.delete(table, null, null);
            } else if (kind.startsWith("cat_")) {
                table = "category";
                // Only this kind is replaced: saving "cat_live" leaves the "cat_vod" and
                // "cat_series" rows alone.
                db.delete(table, "kind=?", new String[]{kind});
            } else {
                table = "live_channel";
                // Here kind is the source: saving a "qhd" list removes the earlier "qhd" channels
                // and keeps the "xtream" and "sub" ones.
                db.delete(table, "source=?", new String[]{kind});
            }
            // Columns follow each element's runtime type while the table follows kind, so callers
            // must pass elements that match the kind.
            for (Object o : list) {
                ContentValues cv = new ContentValues();
                if (o instanceof LiveChannel) {
                    LiveChannel c = (LiveChannel) o;
                    cv.put("id", c.id);
                    cv.put("category_id", c.categoryId);
                    cv.put("name", c.name);
                    cv.put("url", c.url);
                    cv.put("tv_archive", c.tvArchive);
                    // The stored source comes from kind, not from the channel object.
                    cv.put("source", kind);
                } else if (o instanceof Category) {
                    Category c = (Category) o;
                    cv.put("id", c.id);
                    cv.put("parent_id", c.parentId);
                    cv.put("name", c.name);
                    cv.put("kind", kind);
                } else if (o instanceof VodChannel) {
                    VodChannel v = (VodChannel) o;
                    cv.put("id", v.id);
                    cv.put("package_id", v.packageId);
                    cv.put("name", v.name);
                    cv.put("ch", v.ch);
                } else {
                    // Any other element is cast to PackageSeries; a ClassCastException leaves the
                    // loop before the commit, so nothing is changed.
                    PackageSeries s = (PackageSeries) o;
                    // Example: series 12 was a locked favourite, so the new list's series 12 gets
                    // both flags back, while ids missing from the new list are deleted with their
                    // flags. The flags are written into the caller's objects, so the list
                    // ApiManager emits carries them too.
                    PackageSeries was = old.get(s.id);
                    if (was != null) {
                        s.isFavorite = was.isFavorite;
                        s.isLock = was.isLock;
                    }
                    cv = values(s);
                }
                // An empty list inserts nothing, so saving it simply empties the slice.
                db.insert(table, null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** Before an Xtream refresh: drops the stored VOD channels and Xtream live channels. */
    public static void deleteAllVodChansIUD() {
        // Series, categories and the other sources' live channels are kept.
        deleteAllVodChans();
        db().delete("live_channel", "source=?", new String[]{"xtream"});
    }

    public static void deleteAllVodChans() {
        // Removes every VOD channel of every package; the series packages themselves stay.
        db().delete("vod_channel", null, null);
    }

    public static void deleteCatAll() {
        // Clears categories of every kind, unlike save, which clears one kind.
        db().delete("category", null, null);
    }

    /** Replaces the stored programmes with the guide's. */
    public static void syncSUBEpg(EpgResult result) {
        // The whole table is replaced in one transaction; a null list throws inside it and the old
        // programmes stay.
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            db.delete("epg", null, null);
            for (EpgResult.Programme p : result.list) {
                ContentValues cv = new ContentValues();
                cv.put("channel", p.channel);
                cv.put("title", p.title);
                cv.put("start", p.start);
                cv.put("stop", p.stop);
                db.insert("epg", null, cv);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static int countEpg() {
        // queryNumEntries returns a long; the count is narrowed to int.
        return (int) DatabaseUtils.queryNumEntries(db(), "epg");
    }

    /** Xtream channels with catch-up, from offset on; categoryId -1L for every category. */
    public static List<LiveChannel> loadCacheUpData(int offset, long categoryId) {
        return catchUp("xtream", offset, categoryId);
    }

    /** QHD and PRO channels with catch-up. */
    public static List<LiveChannel> loadRegularChannels() {
        return catchUp("qhd", 0, -1L);
    }

    /** SUB and Datoo channels with catch-up. */
    public static List<LiveChannel> loadCacheUpDataSUB(int offset, long categoryId) {
        return catchUp("sub", offset, categoryId);
    }

    private static List<LiveChannel> catchUp(String source, int offset, long categoryId) {
        // Only rows flagged tv_archive 1 count as catch-up channels; any other value is left out.
        String where = "source=? AND tv_archive=1";
        String[] args = {source};
        // -1L is the sentinel for no category filter; every other value, including 0, filters on
        // it.
        if (categoryId != -1L) {
            where += " AND category_id=?";
            args = new String[]{source, String.valueOf(categoryId)};
        }
        List<LiveChannel> list = new ArrayList<>();
        // There is no ORDER BY, so the row order, and with it what offset skips, is whatever order
        // SQLite returns.
        Cursor c = db().query("live_channel", new String[]{"id", "category_id", "name", "url", "tv_archive"},
                where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                // Offset skips by cursor position: with 50 matching rows and offset 20, positions
                // 20 to 49 give 30 channels; an offset of 0 or below returns all.
                if (c.getPosition() < offset) continue;
                LiveChannel ch = new LiveChannel();
                ch.id = c.getLong(0);
                ch.categoryId = c.getLong(1);
                ch.name = c.getString(2);
                ch.url = c.getString(3);
                ch.tvArchive = c.getInt(4);
                list.add(ch);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The live categories of the latest download (Xtream, QHD live packages or SUB). */
    public static List<Category> getLiveCategories() {
        List<Category> list = new ArrayList<>();
        // Every source's live categories share kind "cat_live", so this returns whichever source
        // was saved last.
        Cursor c = db().query("category", new String[]{"id", "parent_id", "name"}, "kind=?",
                new String[]{"cat_live"}, null, null, null);
        try {
            while (c.moveToNext()) {
                Category cat = new Category();
                cat.id = c.getLong(0);
                cat.parentId = c.getLong(1);
                cat.name = c.getString(2);
                list.add(cat);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The stored series (parent 0). */
    public static List<Package> getSeriesPackages() {
        List<Package> list = new ArrayList<>();
        // The "0" is bound as text; the INTEGER column's affinity makes SQLite compare it as the
        // number 0.
        for (PackageSeries s : series("parent_id=?", new String[]{"0"})) {
            list.add(PackageUtil.seriesToPackage(s));
        }
        return list;
    }

    public static List<PackageSeries> getPackagesSeriesByParentId(Long parentId) {
        // A null parentId becomes the string "null", which matches no row, so the list comes back
        // empty.
        return series("parent_id=?", new String[]{String.valueOf(parentId)});
    }

    public static PackageSeries getPackageSeries(Long id) {
        List<PackageSeries> list = series("id=?", new String[]{String.valueOf(id)});
        // Null when no row has this id; id is the primary key, so at most one row matches.
        return list.isEmpty() ? null : list.get(0);
    }

    public static void savePackageSeries(PackageSeries series) {
        // CONFLICT_REPLACE inserts a new id or overwrites the whole row with that id, which is how
        // flag changes are saved.
        db().insertWithOnConflict("package_series", null, values(series), SQLiteDatabase.CONFLICT_REPLACE);
    }

    private static ContentValues values(PackageSeries s) {
        ContentValues cv = new ContentValues();
        cv.put("id", s.id);
        cv.put("parent_id", s.parentId);
        cv.put("name", s.name);
        cv.put("type", s.type);
        // Booleans are stored as 1 and 0; series() reads back only 1 as true.
        cv.put("is_favorite", s.isFavorite ? 1 : 0);
        cv.put("is_lock", s.isLock ? 1 : 0);
        return cv;
    }

    /**
     * A null where reads the whole table, as save does to collect the old flags.
     */
    private static List<PackageSeries> series(String where, String[] args) {
        List<PackageSeries> list = new ArrayList<>();
        Cursor c = db().query("package_series", new String[]{"id", "parent_id", "name", "type", "is_favorite",
                "is_lock"}, where, args, null, null, null);
        try {
            while (c.moveToNext()) {
                PackageSeries s = new PackageSeries();
                s.id = c.getLong(0);
                s.parentId = c.getLong(1);
                s.name = c.getString(2);
                s.type = c.getString(3);
                s.isFavorite = c.getInt(4) == 1;
                s.isLock = c.getInt(5) == 1;
                list.add(s);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /** The films or episodes of one package, season or series. */
    public static List<VodChannel> getVodChannels(Long packageId) {
        List<VodChannel> list = new ArrayList<>();
        Cursor c = db().query("vod_channel", new String[]{"id", "package_id", "name", "ch"}, "package_id=?",
                new String[]{String.valueOf(packageId)}, null, null, null);
        try {
            while (c.moveToNext()) {
                VodChannel v = new VodChannel();
                v.id = c.getLong(0);
                v.packageId = c.getLong(1);
                v.name = c.getString(2);
                v.ch = c.getString(3);
                list.add(v);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
