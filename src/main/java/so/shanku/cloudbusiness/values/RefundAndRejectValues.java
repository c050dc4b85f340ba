/*
 * One order line picked for refund or return: product, prices, the ordered and already-refunded
 * quantities, the chosen quantity and a selection flag. It fills the BaseOrderGoodsValue accessors
 * from its own fields, so code working with the base type reads title, sku_key_name, price,
 * d_price, main_pic, supplier_id and selected_num through them. getOptionalNumber derives how many
 * units remain refundable.
 */
package so.shanku.cloudbusiness.values;

import java.io.Serializable;

public class RefundAndRejectValues extends BaseOrderGoodsValue implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private int oid;
    private int gid;
    private String title;
    private String sku_key_name;
    private int amount;
    private float d_price;
    private float price;
    private String main_pic;
    private int is_refund;//是否允许退款
    /**
     * Selection flag, read and written through isChoosed and setChoosed.
     */
    private boolean Choosed;
    /**
     * Quantity chosen for refund, starting at 1; getGoodsAmount reports this value, not amount.
     */
    private int selected_num = 1;
    private int supplier_id;//子商户id
    private ShopListBean refundRejectShop;
    private boolean isPickUp=false;//判断商品是否来自自提的,
    /**
     * Holds the last result of getOptionalNumber. That getter overwrites it on each call, so a
     * value from setOptionalNumber lasts only until the next get.
     */
    private int optionalNumber;
    /**
     * Units already refunded; the field is private and has no accessor in this class.
     */
    private int refundAmount;
    private OrderProduct goods;
    /**
     * Stored as a double here, unlike the float money fields.
     */
    private double red_money;

    public int getSelected_num() {
        return selected_num;
    }

    public void setSelected_num(int selected_num) {
        this.selected_num = selected_num;
    }

    public boolean isChoosed() {
        return Choosed;
    }

    public void setChoosed(boolean choosed) {
        Choosed = choosed;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSku_key_name() {
        return sku_key_name;
    }

    public void setSku_key_name(String sku_key_name) {
        this.sku_key_name = sku_key_name;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }


    public int getIs_refund() {
        return is_refund;
    }

    public void setIs_refund(int is_refund) {
        this.is_refund = is_refund;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public ShopListBean getRefundRejectShop() {
        return refundRejectShop;
    }

    public void setRefundRejectShop(ShopListBean refundRejectShop) {
        this.refundRejectShop = refundRejectShop;
    }

    public double getRed_money() {
        return red_money;
    }

    public void setRed_money(double red_money) {
        this.red_money = red_money;
    }

    /**
     * Units still open for refund: amount 5 with refundAmount 2 gives 3. Nothing here clamps the
     * result, so it goes negative when refundAmount exceeds amount.
     */
    public int getOptionalNumber() {
        optionalNumber = amount - refundAmount;
        return optionalNumber;
    }

    public void setOptionalNumber(int optionalNumber) {
        this.optionalNumber = optionalNumber;
    }

    public float getD_price() {
        return d_price;
    }

    public void setD_price(float d_price) {
        this.d_price = d_price;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isPickUp() {
        return isPickUp;
    }

    public void setPickUp(boolean pickUp) {
        isPickUp = pickUp;
    }

    @Override
    public String getGoodsName() {
        return title;
    }

    /**
     * Returns the chosen refund quantity, so a line with amount 4 and selected_num 1 counts as 1.
     */
    @Override
    public int getGoodsAmount() {
        return selected_num;
    }

    @Override
    public String getGoodsSku() {
        return sku_key_name;
    }

    @Override
    public float getGoodsPrice() {
        return price;
    }

    @Override
    public float getGoodsDiscountPrice() {
        return d_price;
    }

    @Override
    public String getGoodsPic() {
        return main_pic;
    }

    /**
     * Same value as getSupplier_id; both read supplier_id.
     */
    @Override
    public int getSupplierId() {
        return supplier_id;
    }

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public OrderProduct getGoods() {
        return goods;
    }

    public void setGoods(OrderProduct goods) {
        this.goods = goods;
    }
}
