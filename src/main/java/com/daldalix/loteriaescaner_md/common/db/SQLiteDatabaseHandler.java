/*
 * Stores scanned lottery bets in a local SQLite database with two tables of the same shape. In
 * Sorteos, the pendi column splits rows into pending and celebrated; Favoritos has no such column.
 * Inserts first check for a duplicate on date, combination, reintegro, bet frequency and jocker,
 * and that check can also clear a row's pending flag. Readers map rows to DTOs by column position,
 * so the column order in the CREATE statements must stay in step with the getString indices. The
 * celebrated and favourites readers also trim their tables, deleting rows past a size limit in
 * last-check order, and pending rows can be expanded into draw dates through
 * CalendarSorteosHelper.
 */
package com.daldalix.loteriaescaner_md.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.preference.PreferenceManager;

import com.daldalix.loteriaescaner_md.common.db.helper.CalendarSorteosHelper;
import com.daldalix.loteriaescaner_md.common.ennum.DrawFrequency;
import com.daldalix.loteriaescaner_md.common.ennum.GameType;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SQLiteDatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 2;

    // Database Name
    private static final String DATABASE_NAME = "HistoricoDB";

    // Table names
    private static final String TABLE_NAME = "Sorteos";
    private static final String TABLE_NAME_FAV = "Favoritos";
    /**
     * This is the default cap on celebrated rows when the max_historico preference is unset, and
     * also the fixed cap on favourites. It is kept as text because the preference is read as a
     * string and then parsed.
     */
    private static final String MAX_HISTOICO="25";
    private static final String KEY_ID = "id";

    private static final String COLUMN_NAME_SORTEO = "sorteo";
	private static final String COLUMN_NAME_COMBINACION = "comb";
	private static final String COLUMN_NAME_FECHA = "fecha";
	private static final String COLUMN_NAME_REINTEGRO = "reint";
	private static final String COLUMN_NAME_APUESTA = "apuesta";
    private static final String COLUMN_NAME_JOCKER = "jocker";
    private static final String COLUMN_NAME_PENDIENT = "pendi";
    private static final String COLUMN_NAME_LAST_CHECK="last";
    private static final String COLUMN_NAME_NAME="name";

     

    /**
     * Column order here fixes the cursor indices used by the readers: 0 id, 1 fecha, 2 last, 3
     * sorteo, 4 apuesta, 5 comb, 6 reint, 7 jocker, 8 pendi, 9 name.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + TABLE_NAME + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_FECHA + " TEXT, " + COLUMN_NAME_LAST_CHECK + " INTEGER, "+
                   COLUMN_NAME_SORTEO + " TEXT, "+ COLUMN_NAME_APUESTA+ " TEXT, "+ COLUMN_NAME_COMBINACION+ " TEXT, "
                   + COLUMN_NAME_REINTEGRO+ " TEXT, "+ COLUMN_NAME_JOCKER +" TEXT, "+ COLUMN_NAME_PENDIENT+" INTEGER, "
                   +COLUMN_NAME_NAME+" TEXT)";

    /**
     * Same layout as Sorteos but without pendi, so name moves to index 8, which is where
     * getFavoritos reads it.
     */
    private static final String SQL_CREATE_ENTRIES_FAV =
            "CREATE TABLE " + TABLE_NAME_FAV + " (" +
                    KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + COLUMN_NAME_FECHA + " TEXT, " + COLUMN_NAME_LAST_CHECK + " INTEGER, "+
                    COLUMN_NAME_SORTEO + " TEXT, "+ COLUMN_NAME_APUESTA+ " TEXT, "+ COLUMN_NAME_COMBINACION+ " TEXT, "
                    + COLUMN_NAME_REINTEGRO+ " TEXT, "+ COLUMN_NAME_JOCKER +" TEXT, "
                    +COLUMN_NAME_NAME+" TEXT)";
    
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
    private static final String SQL_DELETE_ENTRIES_FAV =
            "DROP TABLE IF EXISTS " + TABLE_NAME_FAV;
    /**
     * Kept to reach the default SharedPreferences in getAllCelebrated.
     */
    private Context context;
 
    public SQLiteDatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
    }

   

    /**
     * Returns true when Sorteos already has a row with the same date, combination, reintegro, bet
     * frequency name and jocker. As a side effect, if the incoming bet is not pending but the
     * first match still has pendi 1, that row is set to 0. Re-adding the same bet with its flag
     * cleared therefore moves the stored row from the pending set to the celebrated set instead of
     * inserting a copy.
     */
    private boolean isSorteoInDb(HistoricoDTO sorteo) {
        SQLiteDatabase db = this.getWritableDatabase();
		boolean result = false;
		
		String selectQuery =  "SELECT * FROM " + TABLE_NAME
                +" WHERE "+COLUMN_NAME_FECHA + "= ? AND "+COLUMN_NAME_COMBINACION+ "= ? AND "
				+COLUMN_NAME_REINTEGRO+ "= ? AND "+COLUMN_NAME_APUESTA+ "= ? AND " +COLUMN_NAME_JOCKER +"= ? ";
		String fecha=sorteo.getFecha();
		String comb= sorteo.getComb();
		String reint= sorteo.getReint();
		// Matched by enum name(), while addSorteo writes toString() and the readers parse with
		// valueOf, so all three rely on the same text for each constant.
		String apuesta= sorteo.getApuesta().name();
        String jock= sorteo.getJocker();

		Cursor cursor = db.rawQuery(selectQuery, new String[] { fecha, comb, reint,
                apuesta,jock});

		if (cursor.getCount() >0) {
			cursor.moveToFirst();
			String idDb = cursor.getString(0);
            // Index 8 is pendi, and SQLite hands the INTEGER back as the string "1" or "0".
            String pend = cursor.getString(8);
			result = true;
			if(!sorteo.isPend()&&"1".equals(pend)){
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_PENDIENT,"0");

                db.update(TABLE_NAME, values, KEY_ID + "=" + idDb, null);
            }
           
        }
		
		cursor.close();
		return result;
    }

    /**
     * Same lookup as isSorteoInDb, but the SELECT runs against Favoritos.
     */
    private boolean isSorteoInDbFAV(HistoricoDTO sorteo) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean result = false;

        String selectQuery =  "SELECT * FROM " + TABLE_NAME_FAV
                +" WHERE "+COLUMN_NAME_FECHA + "= ? AND "+COLUMN_NAME_COMBINACION+ "= ? AND "
                +COLUMN_NAME_REINTEGRO+ "= ? AND "+COLUMN_NAME_APUESTA+ "= ? AND " +COLUMN_NAME_JOCKER +"= ? ";
        String fecha=sorteo.getFecha();
        String comb= sorteo.getComb();
        String reint= sorteo.getReint();
        String apuesta= sorteo.getApuesta().name();
        String jock= sorteo.getJocker();

        Cursor cursor = db.rawQuery(selectQuery, new String[] { fecha, comb, reint,
                apuesta,jock});

        if (cursor.getCount() >0) {
            cursor.moveToFirst();
            String idDb = cursor.getString(0);
            String pend = cursor.getString(8);
            result = true;
            if(!sorteo.isPend()&&"1".equals(pend)){
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_PENDIENT,"0");

                db.update(TABLE_NAME, values, KEY_ID + "=" + idDb, null);
            }

        }

        cursor.close();
        return result;
    }



    /**
     * Inserts only when isSorteoInDb finds no match; on a match, nothing is written apart from any
     * pendi update made inside that check. last is set to the insert time in milliseconds and
     * drives the newest-first order of every reader, and name starts empty until setNameApuesta
     * sets it.
     */
    public void addSorteo(HistoricoDTO sorteo) {
        SQLiteDatabase db = this.getWritableDatabase();
        if(!isSorteoInDb(sorteo)){
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SORTEO, sorteo.getSorteo().getCodigo());
            values.put(COLUMN_NAME_APUESTA, sorteo.getApuesta().toString());
            values.put(COLUMN_NAME_FECHA, sorteo.getFecha());
            values.put(COLUMN_NAME_LAST_CHECK,  System.currentTimeMillis());
            values.put(COLUMN_NAME_COMBINACION, sorteo.getComb());
            values.put(COLUMN_NAME_REINTEGRO, sorteo.getReint());
            values.put(COLUMN_NAME_JOCKER, sorteo.getJocker());
            values.put(COLUMN_NAME_PENDIENT, sorteo.isPend()?1:0);
            values.put(COLUMN_NAME_NAME, "");

            // Inserting Row
            db.insert(TABLE_NAME, null, values);
            // Closing here does not break later calls, because getWritableDatabase reopens the
            // connection when next called.
            db.close(); // Closing database connection
        }
    }
    /**
     * Favoritos has no pendi column, so no flag is stored. The duplicate check runs through
     * isSorteoInDbFAV against Favoritos.
     */
    public void addSorteoFAV(HistoricoDTO sorteo) {
        SQLiteDatabase db = this.getWritableDatabase();
        if(!isSorteoInDbFAV(sorteo)){
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_SORTEO, sorteo.getSorteo().getCodigo());
            values.put(COLUMN_NAME_APUESTA, sorteo.getApuesta().toString());
            values.put(COLUMN_NAME_FECHA, sorteo.getFecha());
            values.put(COLUMN_NAME_LAST_CHECK,  System.currentTimeMillis());
            values.put(COLUMN_NAME_COMBINACION, sorteo.getComb());
            values.put(COLUMN_NAME_REINTEGRO, sorteo.getReint());
            values.put(COLUMN_NAME_JOCKER, sorteo.getJocker());
            values.put(COLUMN_NAME_NAME, "");

            // Inserting Row
            db.insert(TABLE_NAME_FAV, null, values);
            db.close(); // Closing database connection
        }
    }

   
    /**
     * Empties Sorteos by deleting celebrated rows (pendi 0) and then pending rows (pendi 1);
     * addSorteo only ever writes 0 or 1, so together these remove every row it inserted.
     */
    public void clean(){
        SQLiteDatabase sqdb = getWritableDatabase();

        clean_cel();
        clean_pen();
    }

    /**
     * Removes every favourite in one statement; with AUTOINCREMENT, ids already handed out are not
     * reused afterwards.
     */
    public void cleanFav(){
        SQLiteDatabase sqdb = getWritableDatabase();
        String UpdateQuery = "delete from "+TABLE_NAME_FAV;
        sqdb.execSQL(UpdateQuery);
    }
    public void cleanOld(){
        SQLiteDatabase sqdb = getWritableDatabase();
        String UpdateQuery = "delete from "+TABLE_NAME_FAV;
        sqdb.execSQL(UpdateQuery);
    }

    /**
     * Deletes pending rows only, leaving the celebrated history in place.
     */
    public void clean_pen(){
        SQLiteDatabase sqdb = getWritableDatabase();
        String UpdateQuery = "delete from "+TABLE_NAME+  " WHERE "+COLUMN_NAME_PENDIENT+"= ? ";
        sqdb.execSQL(UpdateQuery,new String[]{"1"});
    }
    /**
     * Deletes celebrated rows only, leaving pending bets in place.
     */
    public void clean_cel(){
        SQLiteDatabase sqdb = getWritableDatabase();
        String UpdateQuery = "delete from "+TABLE_NAME+  " WHERE "+COLUMN_NAME_PENDIENT+"= ? ";
        sqdb.execSQL(UpdateQuery,new String[]{"0"});
    }

   
    /**
     * Returns celebrated rows (pendi 0) newest first by last-check time, capped at the
     * max_historico preference. Rows past the cap are deleted with removeSorteo while the cursor
     * is still being read, so reading the history also trims it. With the default of 25 and 30
     * celebrated rows, the 25 most recent are returned and the 5 oldest are removed for good.
     */
    public List<HistoricoDTO> getAllCelebrated() {
        // Select All Query
        List<HistoricoDTO> sorteoList = new LinkedList<HistoricoDTO>();
        SQLiteDatabase sqdb = getWritableDatabase();
    	String selectQuery =  "SELECT * FROM " + TABLE_NAME
                +" WHERE "+COLUMN_NAME_PENDIENT + "= ? "
                +"ORDER BY "+COLUMN_NAME_LAST_CHECK+" DESC";
    	Cursor cursor = sqdb.rawQuery(selectQuery, new String[] { "0"});
        SharedPreferences prefs= PreferenceManager.getDefaultSharedPreferences(context);
        String s=prefs.getString("max_historico", MAX_HISTOICO);
        // A preference value of 0 or less returns an empty list and deletes every celebrated row;
        // non-numeric text makes parseInt throw NumberFormatException.
        int max_cal = Integer.parseInt(s);

        int contador=0;
        // looping through all rows and adding to list; rows beyond the limit are removed
    	if (cursor.moveToFirst()) {
    		do {
                contador++;
                if(contador<=max_cal) {
                    HistoricoDTO sor = new HistoricoDTO();
                    sor.setID(Integer.parseInt(cursor.getString(0)));
                    sor.setFecha(cursor.getString(1));
                    sor.setSorteo(GameType.fromCodigo(cursor.getString(3)));
                    sor.setApuesta(DrawFrequency.valueOf(cursor.getString(4)));
                    sor.setComb(cursor.getString(5));
                    sor.setReint(cursor.getString(6));
                    sor.setJocker(cursor.getString(7));
                    sor.setName(cursor.getString(9));

                    // Adding sorteo to list
                    sorteoList.add(sor);
                }else {
                    removeSorteo(Integer.parseInt(cursor.getString(0)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return sorteoList;
    }
    /**
     * Expands every pending bet into its draw dates. The bet frequency's getCodigo is parsed as
     * the pass count handed to getDiasSemana, one pass per week. Each entry gets "-" and the
     * GameType name appended, so a dated entry reads yyyyMMdd-EUROMILLON and a placeholder "-"
     * becomes --EUROMILLON.
     */
    public List<String> getAllFechaSorteoPend() {
        List<HistoricoDTO> sorteoList =getAllPendientes();
        List<String> res = new ArrayList<>();

        for(HistoricoDTO sor : sorteoList){
            List<String> list=CalendarSorteosHelper.
                    getDiasSemana(sor.getFecha(),sor.getSorteo(),
                            Integer.parseInt(sor.getApuesta().getCodigo()));
            for(String fecha:list) {
                res.add(fecha.concat("-").concat(sor.getSorteo().name()));
            }
        }
        // return list
        return res;
    }
    /**
     * Returns every pending row (pendi 1), newest first. Unlike getAllCelebrated, it applies no
     * size cap and deletes nothing.
     */
    public List<HistoricoDTO> getAllPendientes() {
        // Select All Query
        List<HistoricoDTO> sorteoList = new LinkedList<HistoricoDTO>();
        SQLiteDatabase sqdb = getWritableDatabase();
    	String selectQuery =  "SELECT * FROM " + TABLE_NAME
                +" WHERE "+COLUMN_NAME_PENDIENT + "= ? "
                +"ORDER BY "+COLUMN_NAME_LAST_CHECK+" DESC";
    	
    	Cursor cursor = sqdb.rawQuery(selectQuery, new String[] { "1"});
        // looping through all rows and adding to list
    	if (cursor.moveToFirst()) {
    		do {
                HistoricoDTO sor = new HistoricoDTO();
                sor.setID(Integer.parseInt(cursor.getString(0)));
                sor.setFecha(cursor.getString(1));
                sor.setSorteo(GameType.fromCodigo(cursor.getString(3)));
                sor.setApuesta(DrawFrequency.valueOf(cursor.getString(4)));
                sor.setComb(cursor.getString(5));
                sor.setReint(cursor.getString(6));
                sor.setJocker(cursor.getString(7));
                sor.setName(cursor.getString(9));

                // Adding sorteo to list
                sorteoList.add(sor);

            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return sorteoList;
    }

    /**
     * Returns favourites newest first, capped at the fixed MAX_HISTOICO value rather than the
     * preference. Older rows past the cap are deleted through the same connection while the cursor
     * is still open. Columns are read at their Favoritos positions, so name comes from index 8 and
     * the date is not copied into the DTO.
     */
    public List<FavoritoDTO> getFavoritos() {
        // Select All Query
        List<FavoritoDTO> sorteoList = new LinkedList<FavoritoDTO>();
        SQLiteDatabase sqdb = getWritableDatabase();
        String selectQuery =  "SELECT * FROM " + TABLE_NAME_FAV
                +" ORDER BY "+COLUMN_NAME_LAST_CHECK+" DESC";
        Cursor cursor = sqdb.rawQuery(selectQuery, null);


        int contador=0;
        // looping through all rows
        if (cursor.moveToFirst()) {
            do {
                contador++;
                if(contador<=Integer.parseInt(MAX_HISTOICO)) {
                    FavoritoDTO sor = new FavoritoDTO();
                    sor.setID(Integer.parseInt(cursor.getString(0)));
                    sor.setSorteo(GameType.fromCodigo(cursor.getString(3)));
                    sor.setApuesta(DrawFrequency.valueOf(cursor.getString(4)));
                    sor.setComb(cursor.getString(5));
                    sor.setReint(cursor.getString(6));
                    sor.setJocker(cursor.getString(7));
                    sor.setName(cursor.getString(8));
                    sorteoList.add(sor);
                }else {
                    sqdb.delete(TABLE_NAME_FAV, KEY_ID + "=?",
                            new String[] { cursor.getString(0) });
                }
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return list
        return sorteoList;
    }

 
    // Upgrading database
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL(SQL_DELETE_ENTRIES);
        // Both tables are dropped before onCreate because onCreate uses plain CREATE TABLE, which
        // fails if the table still exists.
        db.execSQL(SQL_DELETE_ENTRIES_FAV);
 
        // Create tables again
        onCreate(db);
    }
    /**
     * A version change in either direction is handled the same way: both tables are recreated
     * empty, so all saved bets and favourites are lost.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db,oldVersion,newVersion);
    }
 
	/**
	 * Runs when the database file is first created, and again from onUpgrade after the drops.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_ENTRIES);
		db.execSQL(SQL_CREATE_ENTRIES_FAV);
		
	}
 
    
    // Deleting single sorteo
    public boolean removeSorteo(int idSorteo) {
    	// Returns true only if a row with that id was removed; getAllCelebrated uses it for
    	// trimming. It touches Sorteos only, never Favoritos.
    	SQLiteDatabase sqdb = getWritableDatabase();

        return sqdb.delete(TABLE_NAME, KEY_ID + "=?",
        		new String[] { Integer.toString(idSorteo) }) > 0;
         
    }

   
    /**
     * Sets the label of one Sorteos row by id; an id with no matching row changes nothing, and
     * favourites are not updated here.
     */
    public void setNameApuesta(int idsorteo,  String name) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_NAME, name);

        db.update(TABLE_NAME, values, KEY_ID + "=" + idsorteo, null);

    }
}
