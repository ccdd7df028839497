/*
 * Implements BaseDao by passing each call straight to the matching method of the FinalDb that IDB
 * shares. Every write method returns 0 whatever happens, so callers cannot learn the outcome from
 * the return value.
 */
package com.ralsarex.lejia.obd.dao;

import android.content.Context;

import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * @类名： BaseDaoImp.java
 */
public class BaseDaoImp<E> implements BaseDao<E> {
    protected Context context;
    protected FinalDb db;

    /**
     * All instances share IDB's single FinalDb, so the context passed here only matters if this is
     * the first database access in the process.
     */
    public BaseDaoImp(Context context) {
        this.context = context;
        this.db = IDB.getDb(context);
    }

    @Override
    public long insert(E entity) {
        db.save(entity);
        
        return 0;
    }

    @Override
    public long insertList(List<E> tList) {

        // Each item is saved with its own call, and an empty list saves nothing.
        for (E e : tList) {
            db.save(e);
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public long insertOrUpDateById(E entity, Object id) {
        // The lookup uses the entity's runtime class. A null id makes queryById return null, so
        // the entity is inserted; if a record is found it is updated.
        if (queryById((Class<E>) entity.getClass(), id) != null) {
            upDate(entity);
        } else {
            insert(entity);
        }
        return 0;
    }

    @Override
    public long upDate(E entity, String strWhere) {
        db.update(entity, strWhere);
        return 0;
    }

    @Override
    public long upDate(E entity) {
        db.update(entity);
        return 0;
    }

    @Override
    public int delete(Class<E> entity, String strWhere) {
        db.deleteByWhere(entity, strWhere);
        return 0;
    }

    @Override
    public int deleteById(Class<E> entity, Object id) {
        db.deleteById(entity, id);
        return 0;
    }

    @Override
    public E queryById(Class<E> entity, Object id) {
        if (id == null) {
            return null;
        }
        return db.findById(id, entity);
    }

    @Override
    public List<E> query(Class<E> entity, String strWhere) {
        return db.findAllByWhere(entity, strWhere);
    }

    @Override
    public List<E> query(String[] projectionIn, String selection,
            String[] selectionArgs, String groupBy, String having,
            String sortOrder) {
        return null;
    }

    @Override
    public List<E> queryAll(Class<E> entity) {
        return db.findAll(entity);
    }

}
