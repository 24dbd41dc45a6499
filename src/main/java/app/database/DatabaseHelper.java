/*
 * Defines the schema of the app's local SQLite database as three tables, Cart, Address and
 * Favourite, and gives the DAOs their connection. Each DAO method receives an instance and calls
 * getWritableDatabase on it; SQLiteOpenHelper then opens or creates the file and calls onCreate or
 * onUpgrade as the stored version requires. Any version change that leads to onUpgrade drops all
 * three tables and rebuilds them empty. The column names in these CREATE TABLE strings are the
 * same literal strings the DAOs use.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Raising this number makes the next open of an existing database run onUpgrade, which deletes
     * all stored rows. Lowering it below an installed version makes SQLiteOpenHelper's default
     * onDowngrade throw.
     */
    private static final int DATABASE_VERSION = 20;
    private static final String DATABASE_NAME = "giga_tacos";


    /**
     * A null CursorFactory makes queries return the platform's default cursor type.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs only when the database file has no schema yet, or when onUpgrade calls it. Cart has a
     * CartItemUId column and Favourite does not, which is why the two DAOs use different column
     * sets and constructors.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CART_TABLE = "CREATE TABLE \"Cart\" (\n" +
                "\t\"Id\"\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "\t\"ItemUId\"\tTEXT,\n" +
                "\t\"CartItemUId\"\tTEXT,\n" +
                "\t\"Name\"\tTEXT,\n" +
                "\t\"Description\"\tTEXT,\n" +
                "\t\"Price\"\tTEXT,\n" +
                "\t\"Quantity\"\tINTEGER,\n" +
                "\t\"Type\"\tTEXT,\n" +
                "\t\"Viande1\"\tTEXT,\n" +
                "\t\"Viande2\"\tTEXT,\n" +
                "\t\"Viande3\"\tTEXT,\n" +
                "\t\"Viande4\"\tTEXT,\n" +
                "\t\"Viande5\"\tTEXT,\n" +
                "\t\"Sauce1\"\tTEXT,\n" +
                "\t\"Sauce2\"\tTEXT,\n" +
                "\t\"Sauce3\"\tTEXT,\n" +
                "\t\"Sauce4\"\tTEXT,\n" +
                "\t\"Sauce5\"\tTEXT,\n" +
                "\t\"Garnitures\"\tTEXT); ";

        db.execSQL(CART_TABLE);

        // The Address table name is unquoted while the other two are quoted. SQLite resolves both
        // forms to the same identifier, so DAO queries can use the bare name Address.
        String ADDRESS_TABLE = "CREATE TABLE Address (\n" +
                "\t\"Id\"\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "\t\"AdressHeader\"\tTEXT,\n" +
                "\t\"NachName\"\tTEXT,\n" +
                "\t\"VorName\"\tTEXT,\n" +
                "\t\"Strasse\"\tTEXT,\n" +
                "\t\"No\"\tTEXT,\n" +
                "\t\"Plz\"\tTEXT,\n" +
                "\t\"Ort\"\tTEXT,\n" +
                "\t\"Telefon\"\tTEXT,\n" +
                "\t\"Email\"\tTEXT,\n" +
                "\t\"IsDefault\"\tINTEGER);";
        db.execSQL(ADDRESS_TABLE);
        String FAVOURITE_TABLE = "CREATE TABLE \"Favourite\" (\n" +
                "\t\"Id\"\tINTEGER PRIMARY KEY AUTOINCREMENT UNIQUE,\n" +
                "\t\"ItemUId\"\tTEXT,\n" +
                "\t\"Name\"\tTEXT,\n" +
                "\t\"Description\"\tTEXT,\n" +
                "\t\"Price\"\tTEXT,\n" +
                "\t\"Quantity\"\tINTEGER,\n" +
                "\t\"Type\"\tTEXT,\n" +
                "\t\"Viande1\"\tTEXT,\n" +
                "\t\"Viande2\"\tTEXT,\n" +
                "\t\"Viande3\"\tTEXT,\n" +
                "\t\"Viande4\"\tTEXT,\n" +
                "\t\"Viande5\"\tTEXT,\n" +
                "\t\"Sauce1\"\tTEXT,\n" +
                "\t\"Sauce2\"\tTEXT,\n" +
                "\t\"Sauce3\"\tTEXT,\n" +
                "\t\"Sauce4\"\tTEXT,\n" +
                "\t\"Sauce5\"\tTEXT,\n" +
                "\t\"Garnitures\"\tTEXT);";
        db.execSQL(FAVOURITE_TABLE);
    }

    /**
     * oldVersion and newVersion are ignored: every upgrade drops the three tables and recreates
     * them, so all cart, address and favourite rows are lost. There are no foreign keys, so the
     * order of the drops does not matter.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS Cart");
        db.execSQL("DROP TABLE IF EXISTS Favourite");
        db.execSQL("DROP TABLE IF EXISTS Address");
        onCreate(db);
    }
}
