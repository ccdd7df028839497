// Stand-in for afinal FinalDb (not served by any registry).
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.sqlite.Id;

/**
 * Entity storage over SQLite. An entity's table is named after its class (dots become '_') and is
 * created on first use; its columns are the class's String, number and boolean fields. The key is
 * the field marked @Id, else the field "_id", else "id"; an int/long key is autoincremented. Where
 * clauses are SQL fragments from the caller.
 */
public class FinalDb {

	private static final String TAG = "FinalDb";

	private final SQLiteDatabase db;
	private final boolean debug;
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	/**
	 * The database is opened directly with no version number, so no upgrade step ever runs, unlike
	 * afinal, which opens it through an SQLiteOpenHelper.
	 */
	private FinalDb(Context context, String dbName, boolean isDebug) {
		db = context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null);
		debug = isDebug;
	}

	public static FinalDb create(Context context, String dbName, boolean isDebug) {
		return new FinalDb(context, dbName, isDebug);
	}

	public void save(Object entity) {
		Table t = table(entity.getClass());
		ContentValues cv = t.values(entity);
		Object id = get(t.id, entity);
		if (!t.auto || (id != null && ((Number) id).longValue() != 0)) {
			put(cv, t.id.getName(), id);
		}
		db.insert(t.name, null, cv);
	}

	public void update(Object entity) {
		Table t = table(entity.getClass());
		db.update(t.name, t.values(entity), t.byId(), new String[] { String.valueOf(get(t.id, entity)) });
	}

	public void update(Object entity, String strWhere) {
		Table t = table(entity.getClass());
		db.update(t.name, t.values(entity), strWhere, null);
	}

	public void deleteById(Class<?> clazz, Object id) {
		Table t = table(clazz);
		db.delete(t.name, t.byId(), new String[] { String.valueOf(id) });
	}

	public void deleteByWhere(Class<?> clazz, String strWhere) {
		db.delete(table(clazz).name, strWhere, null);
	}

	public <T> T findById(Object id, Class<T> clazz) {
		Table t = table(clazz);
		List<T> list = query(clazz, t.byId(), new String[] { String.valueOf(id) });
		return list.isEmpty() ? null : list.get(0);
	}

	public <T> List<T> findAll(Class<T> clazz) {
		return query(clazz, null, null);
	}

	public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
		return query(clazz, strWhere, null);
	}

	private <T> List<T> query(Class<T> clazz, String where, String[] args) {
		Table t = table(clazz);
		List<T> list = new ArrayList<T>();
		Cursor c = db.query(t.name, null, where, args, null, null, null);
		try {
			Constructor<T> ctor = clazz.getDeclaredConstructor();
			ctor.setAccessible(true);
			while (c.moveToNext()) {
				T entity = ctor.newInstance();
				read(c, t.id, entity);
				for (Field f : t.columns) {
					read(c, f, entity);
				}
				list.add(entity);
			}
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		} finally {
			c.close();
		}
		return list;
	}

	private synchronized Table table(Class<?> clazz) {
		Table t = tables.get(clazz);
		if (t == null) {
			t = new Table(clazz);
			StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (\"")
					.append(t.id.getName()).append(t.auto ? "\" INTEGER PRIMARY KEY AUTOINCREMENT" : "\" TEXT PRIMARY KEY");
			for (Field f : t.columns) {
				sql.append(", \"").append(f.getName()).append("\" ").append(sqlType(f.getType()));
			}
			sql.append(")");
			if (debug) {
				Log.d(TAG, sql.toString());
			}
			db.execSQL(sql.toString());
			tables.put(clazz, t);
		}
		return t;
	}

	private static class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;
		final boolean auto;

		Table(Class<?> clazz) {
			// The table name always comes from the class name here; afinal's @Table annotation,
			// which lets afinal use another table name, is not read.
			name = clazz.getName().replace('.', '_');
			Field named = null;
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field f : c.getDeclaredFields()) {
					int m = f.getModifiers();
					// Only the Java transient modifier keeps a field out here; afinal's own
					// @Transient annotation is not checked, so fields marked with it still become
					// columns.
					if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || sqlType(f.getType()) == null) {
						continue;
					}
					f.setAccessible(true);
					if (f.isAnnotationPresent(Id.class)) {
						id = f;
					} else if ("_id".equals(f.getName()) || ("id".equals(f.getName()) && named == null)) {
						named = f;
					}
					columns.add(f);
				}
			}
			if (id == null) {
				id = named;
			}
			if (id == null) {
				// afinal reports a missing key field with its own DbException; this stub throws
				// IllegalStateException instead.
				throw new IllegalStateException("the class[" + clazz + "]'s idField is not exist");
			}
			columns.remove(id);
			Class<?> type = id.getType();
			auto = type == int.class || type == Integer.class || type == long.class || type == Long.class;
		}

		String byId() {
			return "\"" + id.getName() + "\"=?";
		}

		ContentValues values(Object entity) {
			ContentValues cv = new ContentValues();
			for (Field f : columns) {
				put(cv, f.getName(), get(f, entity));
			}
			return cv;
		}
	}

	/**
	 * Date and char fields get null here and so get no column and are skipped, while afinal stores
	 * them.
	 */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		}
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == boolean.class || type == Boolean.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		return null;
	}

	private static Object get(Field f, Object entity) {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	private static void put(ContentValues cv, String key, Object v) {
		if (v == null) {
			cv.putNull(key);
		} else if (v instanceof Boolean) {
			cv.put(key, ((Boolean) v) ? 1L : 0L);
		} else if (v instanceof Float || v instanceof Double) {
			cv.put(key, ((Number) v).doubleValue());
		} else if (v instanceof Number) {
			cv.put(key, ((Number) v).longValue());
		} else {
			cv.put(key, v.toString());
		}
	}

	private static void read(Cursor c, Field f, Object entity) throws IllegalAccessException {
		int i = c.getColumnIndex(f.getName());
		Class<?> type = f.getType();
		if (i < 0 || (c.isNull(i) && type.isPrimitive())) {
			return;
		}
		Object v;
		if (c.isNull(i)) {
			v = null;
		} else if (type == String.class) {
			v = c.getString(i);
		} else if (type == int.class || type == Integer.class) {
			v = c.getInt(i);
		} else if (type == long.class || type == Long.class) {
			v = c.getLong(i);
		} else if (type == short.class || type == Short.class) {
			v = c.getShort(i);
		} else if (type == float.class || type == Float.class) {
			v = c.getFloat(i);
		} else if (type == double.class || type == Double.class) {
			v = c.getDouble(i);
		} else {
			v = c.getInt(i) != 0;
		}
		f.set(entity, v);
	}
}
