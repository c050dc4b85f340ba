/*
 * Serializable pairing of a shop-collection record id with its CollectShopValues details; both are
 * stored exactly as given, with no validation.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CollectShop implements Serializable{

	private static final long serialVersionUID = 1L;

	private int id;
	private CollectShopValues shopCollectValues;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public CollectShopValues getShopCollectValues() {
		return shopCollectValues;
	}
	public void setShopCollectValues(CollectShopValues shopCollectValues) {
		this.shopCollectValues = shopCollectValues;
	}
}
