/*
 * One goods of a delivery: title, picture, a float price and an amount. All four fields have
 * setters, so it can be filled by hand as well as from parsed data.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class OrderDeliveryGood implements Serializable {
    private String title;
    private String main_pic;
    /**
     * price and amount are kept apart and never multiplied here, so the caller computes any line
     * total, for example 2 × 9.9f.
     */
    private float price;
    private int amount;

    public String getTitle() {
        return title;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public float getPrice() {
        return price;
    }

    public int getAmount() {
        return amount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
