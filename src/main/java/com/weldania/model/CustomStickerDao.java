/*
 * Maps CustomSticker objects to the CUSTOM_STICKER table through AbstractDao, keyed by
 * customStickerId, which is stored in the row-id column _id. The URL is nullable text, while seq
 * is a primitive int kept in a NOT NULL column, so seq is bound and read without the null checks
 * the other two fields get. Bind indices 1 to 3 and cursor offsets offset to offset+2 follow the
 * order of Properties and must change together.
 */
package com.weldania.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CustomStickerDao extends AbstractDao<CustomSticker, Long> {

	public static final String TABLENAME = "CUSTOM_STICKER";

	public static class Properties {
		public final static Property CustomStickerId = new Property(0, Long.class,
				"customStickerId", true, "_id");
		public final static Property CustomStickerUrl = new Property(1, String.class,
				"customStickerUrl", false, "CUSTOM_STICKER_URL");
		/**
		 * int.class rather than Integer.class matches the primitive field and the NOT NULL column.
		 */
		public final static Property Seq = new Property(2, int.class, "seq",
				false, "SEQ");
	}

	public CustomStickerDao(DaoConfig config) {
		super(config);
	}

	public CustomStickerDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(Database db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Only SEQ is NOT NULL; _id may be left null on insert so that SQLite assigns it.
		db.execSQL("CREATE TABLE "
				+ constraint
				+ "\"CUSTOM_STICKER\" ("
				+ "\"_id\" INTEGER PRIMARY KEY ,"
				+ // 0: customStickerId
				"\"CUSTOM_STICKER_URL\" TEXT,"
				+ // 1: customStickerUrl
				"\"SEQ\" INTEGER NOT NULL );"); // 2: seq
	}

	/** Drops the underlying database table. */
	public static void dropTable(Database db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"CUSTOM_STICKER\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(SQLiteStatement stmt, CustomSticker entity) {
		stmt.clearBindings();

		Long customStickerId = entity.getCustomStickerId();
		if (customStickerId != null) {
			stmt.bindLong(1, customStickerId);
		}

		String customStickerUrl = entity.getCustomStickerUrl();
		if (customStickerUrl != null) {
			stmt.bindString(2, customStickerUrl);
		}
		// Bound every time because an int cannot be null; a sticker whose seq was never set is
		// stored with 0.
		stmt.bindLong(3, entity.getSeq());
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, CustomSticker entity) {
		stmt.clearBindings();

		Long customStickerId = entity.getCustomStickerId();
		if (customStickerId != null) {
			stmt.bindLong(1, customStickerId);
		}

		String customStickerUrl = entity.getCustomStickerUrl();
		if (customStickerUrl != null) {
			stmt.bindString(2, customStickerUrl);
		}
		stmt.bindLong(3, entity.getSeq());
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public CustomSticker readEntity(Cursor cursor, int offset) {
		// seq is read with getInt and no isNull check, relying on the NOT NULL column, while the
		// first two columns map NULL to null.
		CustomSticker entity = new CustomSticker(//
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // customStickerId
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // customStickerUrl
				cursor.getInt(offset + 2) // seq
				);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, CustomSticker entity, int offset) {
		entity
				.setCustomStickerId(cursor.isNull(offset + 0) ? null : cursor
						.getLong(offset + 0));
		entity
				.setCustomStickerUrl(cursor.isNull(offset + 1) ? null : cursor
						.getString(offset + 1));
		entity.setSeq(cursor.getInt(offset + 2));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(CustomSticker entity, long rowId) {
		// Writes the id SQLite assigned back into the sticker, so after a sticker with a null id
		// is inserted, getCustomStickerId returns the new row id.
		entity.setCustomStickerId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(CustomSticker entity) {
		if (entity != null) {
			return entity.getCustomStickerId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(CustomSticker entity) {
		return entity.getCustomStickerId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		return true;
	}
	
}
