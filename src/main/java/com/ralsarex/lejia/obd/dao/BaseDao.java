/*
 * Generic storage contract for one entity type E: save, update, delete and look up records by id
 * or by a raw where-clause string. Class arguments are passed in explicitly because E's class is
 * not available at runtime.
 */
package com.ralsarex.lejia.obd.dao;

import java.util.List;

/**
 * @类名： BaseDao.java
 */
public interface BaseDao<E> {
    public long insert(E entity); // 保存

    public long insertList(List<E> tList); // 批量保存

    public long insertOrUpDateById(E entity, Object id);

    public long upDate(E entity, String strWhere); // 修改条件

    public long upDate(E entity); // 修改

    public int delete(Class<E> entity, String strWhere); // 删除条件

    public int deleteById(Class<E> entity, Object id); // 删除ID

    public E queryById(Class<E> entity, Object id); // 查询ID

    public List<E> query(Class<E> entity, String strWhere); // 查询条件

    public List<E> query(String[] projectionIn, String selection, // 查询条件,列名
            String[] selectionArgs, String groupBy, String having,
            String sortOrder);

    public List<E> queryAll(Class<E> entity); // 查询
}
