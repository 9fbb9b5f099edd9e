/*
 * Pairs a parameter type with its value for one reflective call, so a method can be looked up by
 * type even when the value is null; the no-argument constructor leaves both null.
 */
package cc.vv.baselibrary.util.http;

/**
 * 反射调用的一个参数: 类型和值
 */
public class BaseObjectParameterBean {
    private Class parameterType;
    private Object parameterValue;

    public BaseObjectParameterBean() {
    }

    public BaseObjectParameterBean(Class parameterType, Object parameterValue) {
        this.parameterType = parameterType;
        this.parameterValue = parameterValue;
    }

    public Class getParameterType() {
        return parameterType;
    }

    public void setParameterType(Class parameterType) {
        this.parameterType = parameterType;
    }

    public Object getParameterValue() {
        return parameterValue;
    }
}
