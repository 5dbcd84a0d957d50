/** Stand-in for the parking cloud (com.ellerix.cloudcenter): shared JDBC lookups; a lookup that finds nothing answers code "404". */
package com.ellerix.cloudcenter.service;

import com.ellerix.commonbase.domain.response.ObjectResponse;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;

abstract class ParkJdbc {

    @Autowired
    protected JdbcTemplate jdbc;

    /** first row as a bean */
    protected <T> ObjectResponse<T> one(Class<T> type, String sql, Object... args) {
        return first(jdbc.query(sql, BeanPropertyRowMapper.newInstance(type), args));
    }

    /** first row's single column */
    protected <T> ObjectResponse<T> value(Class<T> type, String sql, Object... args) {
        return first(jdbc.queryForList(sql, type, args));
    }

    protected <T> ObjectResponse<List<T>> list(Class<T> type, String sql, Object... args) {
        List<T> rows = jdbc.query(sql, BeanPropertyRowMapper.newInstance(type), args);
        return rows.isEmpty() ? notFound() : new ObjectResponse<>("200", "success", rows);
    }

    /** success when the statement changed a row */
    protected <T> ObjectResponse<T> changed(int rows) {
        return rows > 0 ? new ObjectResponse<>("200", "success") : notFound();
    }

    private static <T> ObjectResponse<T> first(List<T> rows) {
        return rows.isEmpty() ? notFound() : new ObjectResponse<>("200", "success", rows.get(0));
    }

    private static <T> ObjectResponse<T> notFound() {
        return new ObjectResponse<>("404", "not found");
    }
}
