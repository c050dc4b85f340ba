/*
 * Serializable attribute entry made of a name, an is_sku marker kept as a String, and its list of
 * Gav_List_Values options. getV_list returns the list reference itself, so changes made through it
 * reach this object.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;
import java.util.List;

public class GavValues implements Serializable {

	private String name, is_sku;
	private List<Gav_List_Values> v_list;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getIs_sku() {
		return is_sku;
	}
	public void setIs_sku(String is_sku) {
		this.is_sku = is_sku;
	}
	public List<Gav_List_Values> getV_list() {
		return v_list;
	}
	public void setV_list(List<Gav_List_Values> v_list) {
		this.v_list = v_list;
	}

}
