/*
 * What codes for LocationHandler messages; LOAD_FILE has no case in that handler's switch.
 */
package cc.jalvinix.utiming.lklocation.location.global;

public class LocationHandlerKey {

	public static final int REFRESH_DATA = 11;//刷新
	public static final int LOAD_MORE_DATA = 12;//加载更多
	public static final int LOAD_FILE = 13;//地图截屏
	public static final int SEARCH = 14;//搜索
}
