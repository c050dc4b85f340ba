package so.shanku.cloudbusiness.widget;

/**
 * 滑轮项目单击接口
 */
public interface OnWheelClickedListener {

	/**
	 * 在滚轮项目上调用
	 * 
	 * @param wheel
	 *            滚轮视图
	 * @param itemIndex
	 *            点击项数
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
