package cc.vv.baselibrary.util;

/**
 * 对象强制类型转换工具
 */
public class BCObjectProcessingUtil {

	/**
	 * 将对象强制转换为指定类型，转换失败时返回null
	 * @param object 待转换对象
	 * @param clzz 目标类型
	 * @return T
	 */
	public static <T> T objMandatoryConversionClass(Object object, Class clzz){
		T tInstance = null;
		try {
			// Class.cast throws ClassCastException on a type mismatch. It is caught below, so a
			// mismatch returns null; a null object casts to null.
			tInstance = (T) clzz.cast(object);
		} catch (Exception e) {
			LKLogUtil.e(e.getMessage(), e);
		}
		return tInstance;
	}
	/**
	 * 将对象强制转换为与tClass相同的类型，转换失败时返回null
	 * @param object 待转换对象
	 * @param tClass 目标类型的实例
	 * @return T
	 */
	public static <T> T objMandatoryConversionClass(Object object, T tClass){
		T tInstance = null;
		try {
			// Uses the runtime class of tClass, so a null tClass throws NullPointerException,
			// which is caught and also gives null.
			tInstance = (T) tClass.getClass().cast(object);
		} catch (Exception e) {
			LKLogUtil.e(e.getMessage(), e);
		}
		return tInstance;
	}

}
