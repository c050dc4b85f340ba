/*
 * Holds one commission record: order number, price, o_price, amount, money, commission, creation
 * time and its goods. There are getters only and no setter or constructor, so the private fields
 * can be filled only from inside the class or by reflection.
 */
package so.shanku.cloudbusiness.business.values;

import so.shanku.cloudbusiness.values.Good;

public class CommissionDetailsValues {
    private String order_no;
    private float price;
    private float o_price;
    private String amount;
    private float money;
    private String commission;
    private String create_time;
    private Good goods;

    public String getOrder_no() {
        return order_no;
    }

    public float getPrice() {
        return price;
    }

    public float getO_price() {
        return o_price;
    }

    public String getAmount() {
        return amount;
    }

    public float getMoney() {
        return money;
    }

    public String getCommission() {
        return commission;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Good getGoods() {
        return goods;
    }
}
