/** Stand-in for the maker's common library (com.ellerix.commonbase): generic MyBatis DAO base. */
package com.ellerix.commonbase.dao;

public interface BaseDao<T> {
    /** One row matching the non-null fields of the given entity. */
    T selectById(T entity);
}
