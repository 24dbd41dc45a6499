/*
 * Keeps the Cart table: it adds rows, lists them all, finds one by a Name substring, updates by
 * CartItemUId, and deletes one row or every row. Each row has the auto-assigned Id plus two text
 * keys, ItemUId and CartItemUId. UpdateCart matches on CartItemUId while RemoveCart matches on Id,
 * so a caller needs both values depending on the operation. The five Viande and five Sauce values
 * are stored as separate flat columns. The write methods close the database after use, and the
 * readers close only their cursors.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fendarex.gigatacos.entity.Cart;

import java.util.ArrayList;

public final class CartDao {

    /**
     * All eighteen data columns are written and Id is left to AUTOINCREMENT. insertOrThrow
     * propagates an SQLException when the insert fails.
     */
    public void AddCart(DatabaseHelper dbOpenHelper, Cart cart) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("ItemUId", cart.getItemUId());
        contentValues.put("CartItemUId", cart.getCartItemUId());
        contentValues.put("Name", cart.getName());
        contentValues.put("Description", cart.getDescription());
        contentValues.put("Price", cart.getPrice());
        contentValues.put("Quantity", cart.getQuantity());
        contentValues.put("Type", cart.getType());

        contentValues.put("Viande1", cart.getViande1());
        contentValues.put("Viande2", cart.getViande2());
        contentValues.put("Viande3", cart.getViande3());
        contentValues.put("Viande4", cart.getViande4());
        contentValues.put("Viande5", cart.getViande5());

        contentValues.put("Sauce1", cart.getSauce1());
        contentValues.put("Sauce2", cart.getSauce2());
        contentValues.put("Sauce3", cart.getSauce3());
        contentValues.put("Sauce4", cart.getSauce4());
        contentValues.put("Sauce5", cart.getSauce5());

        contentValues.put("Garnitures", cart.getGarnitures());

        db.insertOrThrow("Cart", null, contentValues);
        db.close();

    }

    /**
     * There is no ORDER BY, so rows come back in SQLite's scan order. An empty table yields an
     * empty list, not null.
     */
    public ArrayList<Cart> GetCarts(DatabaseHelper dbOpenHelper) {
        ArrayList<Cart> list = new ArrayList<>();

        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "Select * from Cart";
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // The Cart constructor takes Type last, after Garnitures, even though Type is the
            // eighth column in the table and is put before the Viande values in AddCart. Arguments
            // here follow the constructor, not the column order: Id, ItemUId, CartItemUId, Name,
            // Description, Price as text, Quantity as int, Viande1-5, Sauce1-5, Garnitures, Type.
            Cart cart = new Cart(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getString(cursor.getColumnIndex("ItemUId")),
                    cursor.getString(cursor.getColumnIndex("CartItemUId")),
                    cursor.getString(cursor.getColumnIndex("Name")),
                    cursor.getString(cursor.getColumnIndex("Description")),
                    cursor.getString(cursor.getColumnIndex("Price")),
                    cursor.getInt(cursor.getColumnIndex("Quantity")),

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

                    cursor.getString(cursor.getColumnIndex("Garnitures")),
            cursor.getString(cursor.getColumnIndex("Type")));
            list.add(cart);

        }
        cursor.close();
        return list;
    }
    /**
     * Unlike the single-row getters in the other DAOs, this returns null when no row matches, so
     * callers must check for null. SQLite's LIKE ignores case for ASCII letters by default, so
     * "abc" also matches a Name containing "ABC".
     */
    public Cart GetLivraisonFee(DatabaseHelper dbOpenHelper, String name) {
        Cart cart = null;
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        String sql = "Select * from Cart WHERE Name like ?";
        // name is passed as a bound argument, so quotes in it need no escaping. A % or _ inside it
        // still acts as a wildcard; for example, name "a_c" also matches the Name "xabcx".
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + name + "%"});
        // the last matching row wins
        while (cursor.moveToNext()) {
            // Uses the same constructor argument order as GetCarts, with Type last.
            cart = new Cart(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getString(cursor.getColumnIndex("ItemUId")),
                    cursor.getString(cursor.getColumnIndex("CartItemUId")),
                    cursor.getString(cursor.getColumnIndex("Name")),
                    cursor.getString(cursor.getColumnIndex("Description")),
                    cursor.getString(cursor.getColumnIndex("Price")),
                    cursor.getInt(cursor.getColumnIndex("Quantity")),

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

                    cursor.getString(cursor.getColumnIndex("Garnitures")),
                    cursor.getString(cursor.getColumnIndex("Type")));

        }
        cursor.close();
        return cart;
    }
    /**
     * Deleted rows do not free their Id values: with AUTOINCREMENT, SQLite keeps the highest Id
     * used, and later inserts continue above it.
     */
    public void RemoveAllCart(DatabaseHelper dbOpenHelper) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete("Cart", "", new String[]{});
        db.close();
    }

    /**
     * The delete matches the integer Id bound as an argument. An unknown id removes nothing.
     */
    public void RemoveCart(DatabaseHelper dbOpenHelper, int id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete("Cart", "Id=?", new String[]{String.valueOf(id)});
        db.close();
    }

    /**
     * Rows are matched by CartItemUId rather than Id, and every data column is rewritten,
     * including ItemUId and CartItemUId itself. Type is put last here, but ContentValues is keyed
     * by column name, so the order of the put calls has no effect.
     */
    public void UpdateCart(DatabaseHelper dbOpenHelper, Cart cart) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("ItemUId", cart.getItemUId());
        values.put("CartItemUId", cart.getCartItemUId());
        values.put("Name", cart.getName());
        values.put("Description", cart.getDescription());
        values.put("Price", cart.getPrice());
        values.put("Quantity", cart.getQuantity());

        values.put("Viande1", cart.getViande1());
        values.put("Viande2", cart.getViande2());
        values.put("Viande3", cart.getViande3());
        values.put("Viande4", cart.getViande4());
        values.put("Viande5", cart.getViande5());

        values.put("Sauce1", cart.getSauce1());
        values.put("Sauce2", cart.getSauce2());
        values.put("Sauce3", cart.getSauce3());
        values.put("Sauce4", cart.getSauce4());
        values.put("Sauce5", cart.getSauce5());

        values.put("Garnitures", cart.getGarnitures());
        values.put("Type", cart.getType());

        // Every row sharing this CartItemUId is updated. For example, two rows with CartItemUId
        // "abc" both receive the same values, and a value matching no row changes nothing.
        db.update("Cart", values, "CartItemUId=?", new String[]{String.valueOf(cart.getCartItemUId())});

        db.close();
    }
}
