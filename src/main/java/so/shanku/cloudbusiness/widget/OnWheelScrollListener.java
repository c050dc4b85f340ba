package so.shanku.cloudbusiness.widget;

/**
 * 滚轮滚动开始/结束监听接口
 */
public interface OnWheelScrollListener {
	/**
	 * 当滚动开始调用
	 * 
	 * @param wheel
	 *            滚轮视图
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * 当滚动完成调用
	 * 
	 * @param wheel
	 *            滚轮视图
	 */
	void onScrollingFinished(WheelView wheel);
}
