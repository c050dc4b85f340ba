/*
 * Read-only source of indexed item strings, their count and a maximum length.
 */
package so.shanku.cloudbusiness.widget;

@Deprecated
public interface WheelAdapter {
	public String getItem(int index);  
    
    public int getItemsCount();  

	public int getMaximumLength();
}
