/*
 * Manages the Favourite table: it inserts a row, fetches one by Id, by Name substring or by
 * ItemUId substring, lists all rows, and deletes by Id, exact ItemUId or exact Name. The
 * single-row getters start from a Favourite made by the no-argument constructor and keep the last
 * matching row, so callers receive an object and never null. Lookups match substrings through
 * LIKE, while the removals require equality, so a name that GetFavourite finds may delete nothing
 * in RemoveFavouriteByName. Favourite rows have no CartItemUId column. Writers close the database
 * after use, and readers close only their cursors.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendarex.gigatacos.entity.Favourite;

import java.util.ArrayList;

public final class FavouriteDao {

    /**
     * Id is not put, so SQLite assigns it. All other seventeen columns come from the getters, and
     * insertOrThrow propagates an SQLException when the insert fails.
     */
    public void AddFavourite(DatabaseHelper dbOpenHelper, Favourite menu) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ItemUId", menu.getItemUId());
        contentValues.put("Name", menu.getName());
        contentValues.put("Description", menu.getDescription());
        contentValues.put("Price", menu.getPrice());
        contentValues.put("Quantity", menu.getQuantity());
        contentValues.put("Type", menu.getType());

        contentValues.put("Viande1", menu.getViande1());
        contentValues.put("Viande2", menu.getViande2());
        contentValues.put("Viande3", menu.getViande3());
        contentValues.put("Viande4", menu.getViande4());
        contentValues.put("Viande5", menu.getViande5());


        contentValues.put("Sauce1", menu.getSauce1());
        contentValues.put("Sauce2", menu.getSauce2());
        contentValues.put("Sauce3", menu.getSauce3());
        contentValues.put("Sauce4", menu.getSauce4());
        contentValues.put("Sauce5", menu.getSauce5());


        contentValues.put("Garnitures", menu.getGarnitures());

        db.insertOrThrow("Favourite", null, contentValues);
        db.close();

    }

    /**
     * Id is the primary key, so at most one row can match. The id is an int, so the appended text
     * is only a number; for example, id 3 gives "Select * from Favourite WHERE Id =3".
     */
    public Favourite GetFavourite(DatabaseHelper dbOpenHelper, int id) {
        Favourite menu = new Favourite();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "Select * from Favourite WHERE Id =" + id;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // The Favourite constructor takes Type seventh, right after Quantity, unlike Cart's
            // constructor, which takes it last. Garnitures is the final argument.
            menu = new Favourite(
                cursor.getInt(cursor.getColumnIndex("Id")),
                cursor.getString(cursor.getColumnIndex("ItemUId")),
                cursor.getString(cursor.getColumnIndex("Name")),
                cursor.getString(cursor.getColumnIndex("Description")),
                cursor.getString(cursor.getColumnIndex("Price")),
                cursor.getInt(cursor.getColumnIndex("Quantity")),
                cursor.getString(cursor.getColumnIndex("Type")),

                cursor.getString(cursor.getColumnIndex("Viande1")),
                cursor.getString(cursor.getColumnIndex("Viande2")),
                cursor.getString(cursor.getColumnIndex("Viande3")),
                cursor.getString(cursor.getColumnIndex("Viande4")),
                cursor.getString(cursor.getColumnIndex("Viande5")),

                cursor.getString(cursor.getColumnIndex("Sauce1")),
                cursor.getString(cursor.getColumnIndex("Sauce2")),
                cursor.getString(cursor.getColumnIndex("Sauce3")),
                cursor.getString(cursor.getColumnIndex("Sauce4")),
                cursor.getString(cursor.getColumnIndex("Sauce5")),


                cursor.getString(cursor.getColumnIndex("Garnitures")));
        }
        cursor.close();
        return menu;
    }

    /**
     * Matches any row whose Name contains the given text. SQLite's LIKE ignores case for ASCII
     * letters, and when several rows match, the last one read is returned. A null name throws
     * NullPointerException at the replace call.
     */
    public Favourite GetFavourite(DatabaseHelper dbOpenHelper, String name) {
        Favourite menu = new Favourite();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // Doubling each single quote keeps the name inside the SQL string literal; for example,
        // Chef's becomes the pattern '%Chef''s%'. % and _ typed in the name still act as
        // wildcards.
        name=name.replace("\'", "\'\'");
        String sql = "Select * from Favourite WHERE Name like '%" + name + "%'";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            menu = new Favourite(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getString(cursor.getColumnIndex("ItemUId")),
                    cursor.getString(cursor.getColumnIndex("Name")),
                    cursor.getString(cursor.getColumnIndex("Description")),
                    cursor.getString(cursor.getColumnIndex("Price")),
                    cursor.getInt(cursor.getColumnIndex("Quantity")),
                    cursor.getString(cursor.getColumnIndex("Type")),

                    cursor.getString(cursor.getColumnIndex("Viande1")),
                    cursor.getString(cursor.getColumnIndex("Viande2")),
                    cursor.getString(cursor.getColumnIndex("Viande3")),
                    cursor.getString(cursor.getColumnIndex("Viande4")),
                    cursor.getString(cursor.getColumnIndex("Viande5")),

                    cursor.getString(cursor.getColumnIndex("Sauce1")),
                    cursor.getString(cursor.getColumnIndex("Sauce2")),
                    cursor.getString(cursor.getColumnIndex("Sauce3")),
                    cursor.getString(cursor.getColumnIndex("Sauce4")),
                    cursor.getString(cursor.getColumnIndex("Sauce5")),


                    cursor.getString(cursor.getColumnIndex("Garnitures")));
        }
        cursor.close();
        return menu;
    }
    /**
     * The pattern is bound as an argument with % on both sides, so this is a substring match. For
     * example, "12" matches ItemUId "112" and "120" alike, and the last of them read is returned.
     */
    public Favourite GetFavouriteByItemUId(DatabaseHelper dbOpenHelper, String itemuid) {
        Favourite menu = new Favourite();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "Select * from Favourite WHERE ItemUId like ?";
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + itemuid + "%"});
        while (cursor.moveToNext()) {
            menu = new Favourite(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getString(cursor.getColumnIndex("ItemUId")),
                    cursor.getString(cursor.getColumnIndex("Name")),
                    cursor.getString(cursor.getColumnIndex("Description")),
                    cursor.getString(cursor.getColumnIndex("Price")),
                    cursor.getInt(cursor.getColumnIndex("Quantity")),
                    cursor.getString(cursor.getColumnIndex("Type")),

                    cursor.getString(cursor.getColumnIndex("Viande1")),
                    cursor.getString(cursor.getColumnIndex("Viande2")),
                    cursor.getString(cursor.getColumnIndex("Viande3")),
                    cursor.getString(cursor.getColumnIndex("Viande4")),
                    cursor.getString(cursor.getColumnIndex("Viande5")),

                    cursor.getString(cursor.getColumnIndex("Sauce1")),
                    cursor.getString(cursor.getColumnIndex("Sauce2")),
                    cursor.getString(cursor.getColumnIndex("Sauce3")),
                    cursor.getString(cursor.getColumnIndex("Sauce4")),
                    cursor.getString(cursor.getColumnIndex("Sauce5")),


                    cursor.getString(cursor.getColumnIndex("Garnitures")));
        }
        cursor.close();
        return menu;
    }
    /**
     * There is no ORDER BY, so rows follow SQLite's scan order. An empty table gives an empty
     * list.
     */
    public ArrayList<Favourite> GetFavourites(DatabaseHelper dbOpenHelper) {
        ArrayList<Favourite> list = new ArrayList<>();

        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "Select * from Favourite";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            Favourite menu = new Favourite(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getString(cursor.getColumnIndex("ItemUId")),
                    cursor.getString(cursor.getColumnIndex("Name")),
                    cursor.getString(cursor.getColumnIndex("Description")),
                    cursor.getString(cursor.getColumnIndex("Price")),
                    cursor.getInt(cursor.getColumnIndex("Quantity")),
                    cursor.getString(cursor.getColumnIndex("Type")),

                    cursor.getString(cursor.getColumnIndex("Viande1")),
                    cursor.getString(cursor.getColumnIndex("Viande2")),
                    cursor.getString(cursor.getColumnIndex("Viande3")),
                    cursor.getString(cursor.getColumnIndex("Viande4")),
                    cursor.getString(cursor.getColumnIndex("Viande5")),

                    cursor.getString(cursor.getColumnIndex("Sauce1")),
                    cursor.getString(cursor.getColumnIndex("Sauce2")),
                    cursor.getString(cursor.getColumnIndex("Sauce3")),
                    cursor.getString(cursor.getColumnIndex("Sauce4")),
                    cursor.getString(cursor.getColumnIndex("Sauce5")),


                    cursor.getString(cursor.getColumnIndex("Garnitures")));
            list.add(menu);

        }
        cursor.close();
        return list;
    }

    /**
     * The Id is bound as an argument. An unknown id deletes nothing, and the row count is ignored.
     */
    public void RemoveFavourite(DatabaseHelper dbOpenHelper, int id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete("Favourite", "Id=?", new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * This needs exact equality, unlike the substring lookup in GetFavouriteByItemUId.
     * String.valueOf turns a null itemUId into the text "null", so rows whose ItemUId is NULL are
     * not matched.
     */
    public void RemoveFavouriteByItemUId(DatabaseHelper dbOpenHelper, String itemUId) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete("Favourite", "ItemUId=?", new String[]{String.valueOf(itemUId)});
        db.close();
    }
    /**
     * Name must equal the stored value exactly. With SQLite's default BINARY collation that
     * comparison is case-sensitive, and every row with that Name is removed.
     */
    public void RemoveFavouriteByName(DatabaseHelper dbOpenHelper, String name) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete("Favourite", "Name=?", new String[]{name});
        db.close();
    }
}
