/*
 * Stores, reads, updates and deletes rows of the Address table defined in DatabaseHelper. Each
 * method takes the helper, opens the database through it, and maps between Address getters or
 * constructor arguments and the table's columns by name. AddAddress, RemoveAddress and
 * UpdateAddress close the database when they finish, while the two readers close only their
 * cursor. The column strings here must match the CREATE TABLE text exactly, or the cursor lookups
 * and writes fail.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.fendarex.gigatacos.entity.Address;

import java.util.ArrayList;

public final class AddressDao {

    /**
     * Id is not put, so SQLite assigns the next AUTOINCREMENT value. insertOrThrow raises an
     * SQLException rather than returning -1 when the insert fails, and that exception reaches the
     * caller.
     */
    public void AddAddress(DatabaseHelper dbOpenHelper, Address address){
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues contentValues= new ContentValues();
        contentValues.put("AdressHeader",address.getAdressHeader());
        contentValues.put("NachName",address.getNachName());
        contentValues.put("VorName",address.getVorName());
        contentValues.put("Strasse",address.getStrasse());
        contentValues.put("No",address.getNo());
        contentValues.put("Plz",address.getPlz());
        contentValues.put("Ort",address.getOrt());
        contentValues.put("Telefon",address.getTelefon());
        contentValues.put("Email",address.getEmail());

        // IsDefault is an INTEGER column, and GetAddress reads it back with getInt.
        contentValues.put("IsDefault",address.getIsDefault());
        db.insertOrThrow("Address",null,contentValues);
        db.close();
    }
    /**
     * Id is the primary key, so at most one row can match. When none does, the caller gets the
     * Address built by the no-argument constructor rather than null.
     */
    public Address GetAddress(DatabaseHelper dbOpenHelper, int id){
        Address address = new Address();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        // id is an int, so the appended text is only digits with an optional minus sign; for
        // example, id 7 gives "Select * from Address WHERE Id=7".
        String sql = "Select * from Address WHERE Id=" + id;
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            // Arguments go in the constructor's order: Id first, then the nine text columns as
            // stored, then IsDefault last. Reordering the columns here changes which field
            // receives which value.
            address = new Address(
                    cursor.getInt(cursor.getColumnIndex("Id")),
                    cursor.getString(cursor.getColumnIndex("AdressHeader")),
                    cursor.getString(cursor.getColumnIndex("NachName")),
                    cursor.getString(cursor.getColumnIndex("VorName")),
                    cursor.getString(cursor.getColumnIndex("Strasse")),
                    cursor.getString(cursor.getColumnIndex("No")),
                    cursor.getString(cursor.getColumnIndex("Plz")),
                    cursor.getString(cursor.getColumnIndex("Ort")),
                    cursor.getString(cursor.getColumnIndex("Telefon")),
                    cursor.getString(cursor.getColumnIndex("Email")),
                    cursor.getInt(cursor.getColumnIndex("IsDefault")));
        }
        cursor.close();

        return address;
    }
    /**
     * The query has no ORDER BY, so the list follows SQLite's scan order, with no other ordering
     * guaranteed.
     */
    public ArrayList<Address> GetAllAddress(DatabaseHelper dbOpenHelper) {
        ArrayList<Address> list = new ArrayList<>();
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();

        try {
            String sql = "Select * from Address";
            Cursor cursor = db.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                Address address = new Address(
                        cursor.getInt(cursor.getColumnIndex("Id")),
                        cursor.getString(cursor.getColumnIndex("AdressHeader")),
                        cursor.getString(cursor.getColumnIndex("NachName")),
                        cursor.getString(cursor.getColumnIndex("VorName")),
                        cursor.getString(cursor.getColumnIndex("Strasse")),
                        cursor.getString(cursor.getColumnIndex("No")),
                        cursor.getString(cursor.getColumnIndex("Plz")),
                        cursor.getString(cursor.getColumnIndex("Ort")),
                        cursor.getString(cursor.getColumnIndex("Telefon")),
                        cursor.getString(cursor.getColumnIndex("Email")),
                        cursor.getInt(cursor.getColumnIndex("IsDefault")));

                list.add(address);
            }
            cursor.close();
        }
        catch (Exception ex)
        {
            // Any exception during the query or the row mapping is logged under the tag "Hata" and
            // not rethrown. The caller then gets only the rows added before the failure, which may
            // be an empty list.
            Log.e("Hata",ex.getMessage());
        }
        return list;
    }
    /**
     * The id is bound as an argument. An id with no row deletes nothing, and delete's row count is
     * ignored.
     */
    public void RemoveAddress(DatabaseHelper dbOpenHelper, int id) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        db.delete("Address", "Id=?", new String[]{String.valueOf(id)});
        db.close();
    }
    /**
     * The row is found by address.getId(), and all ten data columns are overwritten from the
     * getters. If no row has that Id, nothing changes and no error is raised.
     */
    public void UpdateAddress(DatabaseHelper dbOpenHelper, Address address) {
        SQLiteDatabase db = dbOpenHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("AdressHeader", address.getAdressHeader());
        values.put("NachName", address.getNachName());
        values.put("VorName", address.getVorName());
        values.put("Strasse", address.getStrasse());
        values.put("No", address.getNo());
        values.put("Plz", address.getPlz());
        values.put("Ort", address.getOrt());
        values.put("Telefon", address.getTelefon());
        values.put("Email", address.getEmail());
        values.put("IsDefault", address.getIsDefault());

        db.update("Address", values, "Id=?", new String[]{String.valueOf(address.getId())});

        db.close();
    }
}
