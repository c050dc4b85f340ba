package so.shanku.cloudbusiness.widget;

/**
 * 滚轮值改变监听
 */
public interface OnWheelChangedListener {

	/**
	 * 值改变时执行该方法
	 *
	 * @param wheel
	 *            部件参考
	 * @param oldValue
	 *            当前滚轮值
	 * @param newValue
	 *            新滚轮值
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
