/*
 * Declares private fields only, with no accessors or methods, so Java code can reach them only
 * through reflection.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class CommissionShareRecommendValues implements Serializable{
	private int id;
	private int order_count;
	private String commission,main_pic,title,price;
	private CommissionShareUserValues to_user;

}
