/*
 * Ships a SQLite database as an app asset, copies it into the app's databases directory on first
 * use, and then reads and updates its category and post tables. The constructor sets the static
 * DB_PATH, and createDataBase uses it to place the copy. The query methods find their tables only
 * after that copy exists, because onCreate builds nothing. Each read method opens the database
 * through SQLiteOpenHelper, maps cursor rows into Category or Post objects by column name, and
 * then closes the cursor and the helper, so no connection stays open between calls. The four
 * toggle methods each flip one 0/1 flag column of a post row, taking the new value from the flag
 * on the Post passed in.
 */
package com.selberio.aaid_adha_msg.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selberio.aaid_adha_msg.config.AppConfig;
import com.selberio.aaid_adha_msg.models.Category;
import com.selberio.aaid_adha_msg.models.Post;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance can serve many calls in a row, because each method reopens the database through
 * getReadableDatabase and closes it again before returning.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    /**
     * Static and shared by every instance; it is empty until a constructor runs, so createDataBase
     * relies on a constructor having set it. For a files directory X/files it becomes
     * X/databases/, the directory where the framework keeps databases opened by name.
     */
    public static String DB_PATH = "";

    /**
     * Checked in close(), which closes it first when it is not null and then closes the helper's
     * own connection.
     */
    private SQLiteDatabase mDataBase;
    /**
     * Kept so the asset manager can be reached when the bundled file is copied.
     */
    private final Context mContext;

    //constructor
    public DataBaseHelper(Context context) {
        // Version 1 with a null cursor factory; since onCreate and onUpgrade do nothing, the
        // number matters only to SQLiteOpenHelper's bookkeeping.
        super(context, AppConfig.DB_NAME, null, 1);
        // getParentFile of the files directory is the app's data directory, and the trailing slash
        // lets the database name be appended directly.
        DB_PATH = context.getFilesDir().getParentFile().getPath() + "/databases/";
        mContext = context;
    }

    // Copies the bundled database from assets on first run
    public void createDataBase() throws IOException {
        // Only the file's existence is tested, so a copy already on disk is never replaced, even
        // when the asset has changed.
        File dbFile = new File(DB_PATH + AppConfig.DB_NAME);
        if (!dbFile.exists()) {
            // Opening through the helper makes SQLiteOpenHelper create the databases directory and
            // an empty file there; the FileOutputStream below needs that directory to exist before
            // it can open its path.
            this.getReadableDatabase();
            // Closing here releases the helper's connection, so the empty file is not held open
            // while its bytes are overwritten.
            this.close();
            // Log files that a write-ahead-log helper leaves beside that file belong to it, not
            // to the copy, and would hide the copied tables.
            new File(DB_PATH + AppConfig.DB_NAME + "-wal").delete();
            new File(DB_PATH + AppConfig.DB_NAME + "-shm").delete();
            try {
                // The asset must have the same name as AppConfig.DB_NAME; a missing asset throws
                // IOException here, which goes to the catch below.
                InputStream mInput = mContext.getAssets().open(AppConfig.DB_NAME);
                String outFileName = DB_PATH + AppConfig.DB_NAME;
                OutputStream mOutput = new FileOutputStream(outFileName);
                // Copies in 1 KB chunks, and read returns -1 at end of stream, which ends the
                // loop. Example: a 2500-byte asset is copied in three reads of 1024, 1024 and 452
                // bytes.
                byte[] mBuffer = new byte[1024];
                int mLength;
                while ((mLength = mInput.read(mBuffer)) > 0)
                    mOutput.write(mBuffer, 0, mLength);
                mOutput.flush();
                mOutput.close();
                mInput.close();
            } catch (IOException e) {
                // An IOException becomes an Error here, so the declared IOException never reaches
                // callers from the copy, and a catch of Exception will not stop it. The empty or
                // partial file is removed first, so the next start copies again.
                dbFile.delete();
                throw new Error("Error Copying DataBase");
            }
        }
    }//createDataBase()

    /**
     * Every query and update in this class calls this before returning, so the next call reopens
     * the file through getReadableDatabase.
     */
    @Override
    public synchronized void close() {
        if (mDataBase != null) mDataBase.close();
        super.close();
    }

    /**
     * Left empty because the tables come from the copied asset. If a query runs before
     * createDataBase has placed the file, SQLiteOpenHelper creates an empty database here and the
     * queries then fail on a missing table.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    /**
     * Does nothing, so a change of version number would leave the tables of an existing copy as
     * they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    //getAllCategory
    public List<Category> getAllCategories() {
        // Reads every category row in table order with no filter or join, so countAll is not set
        // here, unlike in getCategories and getCategoriesByParent.
        List<Category> categories = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM category";

        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty result, which leaves the list empty instead of reading
        // a row that does not exist.
        if (cursor.moveToFirst()) {
            do {
                Category c = new Category();

                // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent
                // from the result, so a renamed column in the asset fails here rather than
                // yielding zeros or nulls.
                c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
                c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
                c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));

                // Add to List
                categories.add(c);

            } while (cursor.moveToNext());
        }

        // The cursor is closed before the helper; the list is already filled by then, so the
        // returned objects depend on neither.
        cursor.close();
        this.close();
        return categories;

    }

    //getAllPosts
    public List<Post> getAllPosts() {
        // Fills every Post field from the same po_ column set used by getPostsByCategory,
        // getPostsByFavorite, getPostsByBookmark and getPostById. A column added to the table
        // reaches Post only if each of these mappings is changed.
        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM post";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();

                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setInteger(cursor.getInt(cursor.getColumnIndexOrThrow("po_integer")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));

                // Add to List
                posts.add(p);

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return posts;
    }

    //getCountReadPostInCategory == cat_count_read_post
    public int getCountReadPostInCategory(Category category) {
        // Top-level categories, those with parent 0, are matched on po_category_id, and all others
        // on po_child_category_id. Example: a category with id 5 and parent 0 counts posts where
        // po_category_id = 5 and po_isread = 1; with parent 2 it counts posts where
        // po_child_category_id = 5.
        String selectQuery;

        if (category.getParent() == 0) {
            selectQuery = "SELECT COUNT( po_id ) AS cat_count_read_post FROM post WHERE po_category_id = "
                    + category.getId() + " AND po_isread = 1";
        } else {
            selectQuery = "SELECT COUNT( po_id ) AS cat_count_read_post FROM post WHERE po_child_category_id = "
                    + category.getId() + " AND po_isread = 1";
        }
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // COUNT without GROUP BY always yields exactly one row, so moveToFirst succeeds and
        // getInt(0) reads the count, which is 0 when no post matches.
        cursor.moveToFirst();
        int sum = cursor.getInt(0);
        cursor.close();
        this.close();
        return sum;
    }

    //getCategoriesByParent
    public List<Category> getCategoriesByParent(int parentID) {
        List<Category> categories = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The inner join keeps only categories under parentID that have at least one post whose
        // po_child_category_id points at them. GROUP BY cat_id folds each category's joined rows
        // into one row, whose post count goes into cat_count_all_post. Example: category 7 with
        // parent 3 and four such posts gives one entry with count 4 for parentID 3, while a child
        // category with no posts is left out. The category columns are the same in every row of a
        // group, so SELECT * reads them correctly.
        String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post  FROM category JOIN post ON cat_id = po_child_category_id WHERE cat_parent = "
                + parentID + " GROUP BY  cat_id ORDER BY  cat_id ASC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Category c = new Category();

                c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                // Only the joined, grouped queries expose cat_count_all_post; asking for it in
                // getAllCategories or getCategoryById would throw.
                c.setCountAll(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
                c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
                c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
                c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));

                // Add to List
                categories.add(c);

            } while (cursor.moveToNext());
        }

        cursor.close();
        this.close();
        return categories;

    }

    //getCategories
    public List<Category> getCategories() {
        List<Category> categories = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Counts the same way as getCategoriesByParent, but joins on po_category_id and has no
        // parent filter. It therefore lists each category that some post names as its main
        // category, with that post count, ordered by cat_order; categories no post names are left
        // out.
        String selectQuery = "SELECT *, COUNT(po_id) AS cat_count_all_post  FROM category JOIN post ON cat_id = po_category_id GROUP BY  cat_id ORDER BY  cat_order ASC";

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Category c = new Category();

                c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
                c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
                c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
                c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
                c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
                c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
                c.setCountAll(cursor.getInt(cursor.getColumnIndexOrThrow("cat_count_all_post")));
                c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
                c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
                c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));

                // Add to List
                categories.add(c);

            } while (cursor.moveToNext());
        }

        cursor.close();
        this.close();
        return categories;

    }

    //getCategoryById
    public Category getCategoryById(int categoryID) {
        // Created before the query, so an unknown id returns an unfilled Category rather than
        // null, and callers cannot detect a miss with a null check.
        Category c = new Category();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM category WHERE cat_id = " + categoryID;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // Only the first row is read; any further rows with the same id are ignored.
        if (cursor.moveToFirst()) {
            c.setId(cursor.getInt(cursor.getColumnIndexOrThrow("cat_id")));
            c.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("cat_title")));
            c.setContent(cursor.getString(cursor.getColumnIndexOrThrow("cat_content")));
            c.setNote(cursor.getString(cursor.getColumnIndexOrThrow("cat_note")));
            c.setImage(cursor.getString(cursor.getColumnIndexOrThrow("cat_image")));
            c.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("cat_thumbnail")));
            c.setIsmain(cursor.getInt(cursor.getColumnIndexOrThrow("cat_ismain")));
            c.setParent(cursor.getInt(cursor.getColumnIndexOrThrow("cat_parent")));
            c.setOrder(cursor.getInt(cursor.getColumnIndexOrThrow("cat_order")));
        }

        cursor.close();
        this.close();
        return c;

    }

    //getPostsByCategory
    public List<Post> getPostsByCategory(int categoryID, int inHome) {
        // An inHome of 1 filters on the main category column po_category_id; any other value, 0
        // included, filters on po_child_category_id. Example: getPostsByCategory(4, 1) returns
        // posts whose main category is 4, and getPostsByCategory(4, 0) returns those whose child
        // category is 4.
        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery;
        if (inHome == 1) {
            // In both branches, the join on po_category_id drops any post whose main category has
            // no row in category; only po_ columns are read from the joined rows.
            selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id WHERE po_category_id = "
                    + categoryID;
        } else {
            selectQuery = "SELECT * FROM post JOIN category ON po_category_id = cat_id WHERE po_child_category_id = "
                    + categoryID;
        }

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();

                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setInteger(cursor.getInt(cursor.getColumnIndexOrThrow("po_integer")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));

                // Add to List
                posts.add(p);

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return posts;
    }

    //getPostsSearchEngine
    public List<Post> getPostsSearchEngine() {
        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Joining on po_child_category_id keeps only posts whose child category has a row in
        // category, and a post appears once for each category row that matches its child id.
        String selectQuery = "SELECT * FROM post JOIN category ON po_child_category_id = cat_id";
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();

                // Only id, title, tags, thumbnail, favorite, bookmark and the two category ids are
                // filled; content, note, image, audio, integer, ishtml, isread and autoplay stay
                // unset. addOrRemoveRead or addOrRemoveAutoplay given one of these objects would
                // therefore act on an unset flag.
                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));

                // Add to List
                posts.add(p);

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return posts;
    }

    //getPostsByFavorite
    public List<Post> getPostsByFavorite(int favorite) {
        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Matches the column value exactly, so 1 returns favorites and 0 the rest, in table order
        // with every field filled.
        String selectQuery = "SELECT * FROM post WHERE po_isfavorite = " + favorite;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();

                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setInteger(cursor.getInt(cursor.getColumnIndexOrThrow("po_integer")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));

                // Add to List
                posts.add(p);

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return posts;
    }

    //getPostsByBookmark
    public List<Post> getPostsByBookmark(int bookmark) {
        List<Post> posts = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // Same exact match as getPostsByFavorite, applied to po_bookmark; addOrRemovePostBookmark
        // writes the values this filters on.
        String selectQuery = "SELECT * FROM post WHERE po_bookmark = " + bookmark;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Post p = new Post();

                p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
                p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
                p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
                p.setInteger(cursor.getInt(cursor.getColumnIndexOrThrow("po_integer")));
                p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
                p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
                p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
                p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
                p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
                p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
                p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
                p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
                p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
                p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
                p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
                p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));

                // Add to List
                posts.add(p);

            } while (cursor.moveToNext());
        }
        cursor.close();
        this.close();
        return posts;
    }

    //getPostById
    public Post getPostById(int postID) {
        // As in getCategoryById, an unknown id returns an unfilled Post rather than null.
        Post p = new Post();
        SQLiteDatabase db = this.getReadableDatabase();
        String selectQuery = "SELECT * FROM post WHERE po_id = " + postID;

        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            p.setId(cursor.getInt(cursor.getColumnIndexOrThrow("po_id")));
            p.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("po_title")));
            p.setContent(cursor.getString(cursor.getColumnIndexOrThrow("po_content")));
            p.setInteger(cursor.getInt(cursor.getColumnIndexOrThrow("po_integer")));
            p.setNote(cursor.getString(cursor.getColumnIndexOrThrow("po_note")));
            p.setImage(cursor.getString(cursor.getColumnIndexOrThrow("po_image")));
            p.setThumbnail(cursor.getString(cursor.getColumnIndexOrThrow("po_thumbnail")));
            p.setAudio(cursor.getString(cursor.getColumnIndexOrThrow("po_audio")));
            p.setIshtml(cursor.getInt(cursor.getColumnIndexOrThrow("po_ishtml")));
            p.setIsread(cursor.getInt(cursor.getColumnIndexOrThrow("po_isread")));
            p.setIsfavorite(cursor.getInt(cursor.getColumnIndexOrThrow("po_isfavorite")));
            p.setCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_category_id")));
            p.setTags(cursor.getString(cursor.getColumnIndexOrThrow("po_tags")));
            p.setAutoplay(cursor.getInt(cursor.getColumnIndexOrThrow("po_autoplay")));
            p.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow("po_bookmark")));
            p.setChildCategeryId(cursor.getInt(cursor.getColumnIndexOrThrow("po_child_category_id")));
        }

        cursor.close();
        this.close();
        return p;

    }

    //addOrRemoveFavorite
    public int addOrRemoveFavorite(Post post) {
        ContentValues values = new ContentValues();
        // The new value comes from the Post object, not from the stored row: a flag of 0 becomes 1
        // and any other value becomes 0. The Post itself is not changed, so a caller that toggles
        // twice with the same object without updating its flag writes the same value both times.
        if (post.getIsfavorite() == 0) {
            values.put("po_isfavorite", 1);
        } else {
            values.put("po_isfavorite", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is bound as a string argument, and update returns the number of rows changed,
        // which is 0 when no post has that id.
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //addOrRemoveRead
    public int addOrRemoveRead(Post post) {
        ContentValues values = new ContentValues();
        // Same toggle for the read flag; getCountReadPostInCategory counts only rows where
        // po_isread = 1, so a flip here changes that count on the next call.
        if (post.getIsread() == 0) {
            values.put("po_isread", 1);
        } else {
            values.put("po_isread", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //addOrRemoveAutoplay
    public int addOrRemoveAutoplay(Post post) {
        ContentValues values = new ContentValues();
        // Same toggle pattern for po_autoplay, again decided by the flag on the Post passed in
        // rather than by the stored value.
        if (post.getAutoplay() == 0) {
            values.put("po_autoplay", 1);
        } else {
            values.put("po_autoplay", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

    //addOrRemovePostBookmark
    public int addOrRemovePostBookmark(Post post) {
        ContentValues values = new ContentValues();
        // Same toggle for po_bookmark; a flip to 1 makes the post appear in getPostsByBookmark(1)
        // on the next call.
        if (post.getBookmark() == 0) {
            values.put("po_bookmark", 1);
        } else {
            values.put("po_bookmark", 0);
        }
        SQLiteDatabase db = this.getReadableDatabase();
        int i = db.update("post", values, "po_id=?", new String[]{post.getId() + ""});
        this.close();
        return i;
    }

}
