/** Stand-in for the parking cloud (com.ellerix.cloudcenter): JDBC helpers of its services (bean property plateNum is column plate_num). */
package com.ellerix.cloudcenter.service;

import com.ellerix.commonbase.domain.response.ObjectResponse;
import com.ellerix.commonbase.util.ResponseUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;

import java.beans.PropertyDescriptor;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

abstract class CloudJdbc {

    @Autowired
    protected JdbcTemplate jdbc;

    protected <T> List<T> list(Class<T> type, String sql, Object... args) {
        return jdbc.query(sql, new BeanPropertyRowMapper<>(type), args);
    }

    protected <T> T one(Class<T> type, String sql, Object... args) {
        List<T> rows = list(type, sql + " LIMIT 1", args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** first row's single column */
    protected <T> T value(Class<T> type, String sql, Object... args) {
        List<T> rows = jdbc.queryForList(sql, type, args);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** success with the data, or code 404 when there is none */
    protected static <T> ObjectResponse<T> found(T data) {
        boolean none = data == null || data instanceof Collection && ((Collection<?>) data).isEmpty();
        return none ? ResponseUtils.returnErrorResponse("404") : ResponseUtils.returnSuccessResponse(data);
    }

    /** success when the statement changed a row, else code 404 */
    protected static <T> ObjectResponse<T> changed(int rows) {
        return rows > 0 ? ResponseUtils.returnSuccessResponse() : ResponseUtils.returnErrorResponse("404");
    }

    /** the bean's non-null properties by column name */
    protected static Map<String, Object> columns(Object bean) {
        BeanWrapper wrapper = new BeanWrapperImpl(bean);
        Map<String, Object> columns = new LinkedHashMap<>();
        for (PropertyDescriptor p : wrapper.getPropertyDescriptors()) {
            Object value = p.getWriteMethod() == null ? null : wrapper.getPropertyValue(p.getName());
            if (value != null) {
                columns.put(p.getName().replaceAll("([A-Z])", "_$1").toLowerCase(), value);
            }
        }
        return columns;
    }

    /** inserts the bean's non-null properties, answers the new id */
    protected long insert(String table, Object bean) {
        Map<String, Object> columns = columns(bean);
        return new SimpleJdbcInsert(jdbc).withTableName(table).withoutTableColumnMetaDataAccess()
                .usingColumns(columns.keySet().toArray(new String[0])).usingGeneratedKeyColumns("id")
                .executeAndReturnKey(columns).longValue();
    }

    /** paid and discounted sums and the last pay time of the order's paid payments (keys paid, discounted, last) */
    protected Map<String, Object> paySums(String orderNum) {
        return jdbc.queryForMap("SELECT COALESCE(SUM(paid_price), 0) AS paid, COALESCE(SUM(discount_price), 0) AS discounted, MAX(pay_time) AS last"
                + " FROM order_pay WHERE order_num = ? AND pay_status = 2", orderNum);
    }

    /** rows matching every non-null property of the example, newest first */
    @SuppressWarnings("unchecked")
    protected <T> List<T> byExample(String table, T example) {
        Map<String, Object> columns = columns(example);
        String where = columns.keySet().stream().map(c -> c + " = ?").collect(Collectors.joining(" AND ", " WHERE ", ""));
        return list((Class<T>) example.getClass(), "SELECT * FROM " + table + (columns.isEmpty() ? "" : where) + " ORDER BY id DESC",
                columns.values().toArray());
    }
}
