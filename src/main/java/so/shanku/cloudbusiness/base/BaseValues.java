/*
 * Generic holder that pairs a response's status with a payload of type T. Both fields start null
 * and are filled through the setters.
 */
package so.shanku.cloudbusiness.base;

import so.shanku.cloudbusiness.values.StatusValues;

/**
 * 封装接口返回的状态信息与数据，数据类型用<>包装。
 */
public class BaseValues<T> {
    private StatusValues statusValues;
    private T inforValues;

    public BaseValues(){

    }
    public StatusValues getStatusValues() {
        return statusValues;
    }

    public void setStatusValues(StatusValues statusValues) {
        this.statusValues = statusValues;
    }

    public T getInforValues() {
        return inforValues;
    }

    public void setInforValues(T inforValues) {
        this.inforValues = inforValues;
    }
}
