/*
 * Carries what one product's detail view shows: prices, stock, pictures, attributes and SKUs,
 * comments, shipping options, the owning shop and pick-up shops, plus optional group-buy, score
 * and try-out data. Most members are plain accessors; a few derive display values. getFlag_img
 * lets an attached GroupBuyValue override the stored flag image, and getRealPrice picks between
 * the discounted and the list price. getServiceListStr joins service names into one line, and
 * isShowMyGroupBuy reads the group buy's self_left_amount. Java serialization of an instance also
 * serializes every non-null object it references, so those types must be serializable too.
 */
package so.shanku.cloudbusiness.values;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.score.value.ScoreGoodsValue;
import so.shanku.cloudbusiness.score.value.ScoreTryOutValue;

public class GoodsDetailsValues implements Serializable {

    private String tvid;

    private String share_url;
    private int id;
    private String title;
    private String keywords;
    private String desc;
    private float price;
    /**
     * Discounted price; getRealPrice treats 0 as "no discount" and then uses price instead.
     */
    private float d_price;
    private int stock;
    private List<String> detail_pic_list;
    private String main_pic;
    private String[] deliver_from_city;
    private String detail_url;
    private ArrayList<GavValues> gav_list;
    private List<SkuValues> sku_list;
    private ArrayList<CommentValue> comment_list;
    private String sale_amount;
    private List<ExpressValues> express_list;
    private List<GavValues> sku_gav_list;
    private int sid;
    private ScoreTryOutValue score_tryout_list;
    private String is_fav;
    private String place;
    private ShopListBean shop;
    private GoodsTraceVideoValue trace_video;
    private List<ShopListBean> pick_up_shop_list;
    private String flag_txt;

    public GroupBuyValue getGroupBuyValue() {
        return groupBuyValue;
    }

    public void setGroupBuyValue(GroupBuyValue groupBuyValue) {
        this.groupBuyValue = groupBuyValue;
    }

    /**
     * Group-buy data attached to this product, or null when none is set; getFlag_img and
     * isShowMyGroupBuy both check for null before reading it.
     */
    private GroupBuyValue groupBuyValue;

    public String getTvid() {
        return tvid;
    }

    public void setTvid(String tvid) {
        this.tvid = tvid;
    }

    public ScoreGoodsValue getScore_goods_list() {
        return score_goods_list;
    }

    public void setScore_goods_list(ScoreGoodsValue score_goods_list) {
        this.score_goods_list = score_goods_list;
    }

    private ScoreGoodsValue score_goods_list;

    public String getFlag_txt() {
        return flag_txt;
    }

    public void setFlag_txt(String flag_txt) {
        this.flag_txt = flag_txt;
    }

    /**
     * Returns the group buy's mode flag image when a group buy is attached and that image is
     * neither null nor empty (TextUtils.isEmpty covers both). Otherwise it returns the stored
     * flag_img, which may itself be null. Because the override happens here, a value passed to
     * setFlag_img is not returned while a non-empty group-buy image exists.
     */
    public String getFlag_img() {
        if (groupBuyValue != null && !TextUtils.isEmpty(groupBuyValue.getModeFlagImage())){
            return groupBuyValue.getModeFlagImage();
        }
        return flag_img;
    }

    public void setFlag_img(String flag_img) {
        this.flag_img = flag_img;
    }

    /**
     * Fallback image, read only by getFlag_img.
     */
    private String flag_img;


    public float getD_price() {
        return d_price;
    }

    public void setD_price(float d_price) {
        this.d_price = d_price;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getMain_pic() {
        return main_pic;
    }

    public void setMain_pic(String main_pic) {
        this.main_pic = main_pic;
    }

    public List<String> getDetail_pic_list() {
        return detail_pic_list;
    }

    public void setDetail_pic_list(List<String> detail_pic_list) {
        this.detail_pic_list = detail_pic_list;
    }

    public String[] getDeliver_from_city() {
        return deliver_from_city;
    }

    public void setDeliver_from_city(String[] deliver_from_city) {
        this.deliver_from_city = deliver_from_city;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public ArrayList<GavValues> getGav_list() {
        return gav_list;
    }

    public void setGav_list(ArrayList<GavValues> gav_list) {
        this.gav_list = gav_list;
    }

    public List<SkuValues> getSku_list() {
        return sku_list;
    }

    public void setSku_list(List<SkuValues> sku_list) {
        this.sku_list = sku_list;
    }

    public ArrayList<CommentValue> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<CommentValue> comment_list) {
        this.comment_list = comment_list;
    }

    public String getSale_amount() {
        return sale_amount;
    }

    public void setSale_amount(String sale_amount) {
        this.sale_amount = sale_amount;
    }

    public List<ExpressValues> getExpress_list() {
        return express_list;
    }

    public void setExpress_list(List<ExpressValues> express_list) {
        this.express_list = express_list;
    }

    public List<GavValues> getSku_gav_list() {
        return sku_gav_list;
    }

    public void setSku_gav_list(List<GavValues> sku_gav_list) {
        this.sku_gav_list = sku_gav_list;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public ShopListBean getShop() {
        return shop;
    }

    public void setShop(ShopListBean shop) {
        this.shop = shop;
    }

    public GoodsTraceVideoValue getTrace_video() {
        return trace_video;
    }

    public void setTrace_video(GoodsTraceVideoValue trace_video) {
        this.trace_video = trace_video;
    }

    public ScoreTryOutValue getScore_tryout_list() {
        return score_tryout_list;
    }

    public void setScore_tryout_list(ScoreTryOutValue score_tryout_list) {
        this.score_tryout_list = score_tryout_list;
    }

    public List<ShopListBean> getPick_up_shop_list() {
        return pick_up_shop_list;
    }

    public void setPick_up_shop_list(List<ShopListBean> pick_up_shop_list) {
        this.pick_up_shop_list = pick_up_shop_list;
    }

    /**
     * Services offered with the product; getServiceListStr builds one display line from their
     * names.
     */
    private List<GoodsServiceValue> serviceList;

    public List<GoodsServiceValue> getServiceList() {
        return serviceList;
    }

    public void setServiceList(List<GoodsServiceValue> serviceList) {
        this.serviceList = serviceList;
    }

    /**
     * Joins service names in list order with a middle dot between neighbours and none at either
     * end, so names A, B, C give "A·B·C" and a single name gives just that name. A null or empty
     * list yields the empty string rather than null, and a null name is appended by StringBuilder
     * as the text "null".
     */
    public String getServiceListStr() {
        if (serviceList != null && serviceList.size() != 0) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < serviceList.size(); i++) {
                stringBuilder.append(serviceList.get(i).getName());
                if (i != serviceList.size() - 1) {
                    stringBuilder.append("·");
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    /**
     * Returns d_price whenever it is nonzero, otherwise price: d_price 0 with price 59.9 gives
     * 59.9, while d_price 49.9 gives 49.9 whatever price holds. The test is an exact float
     * comparison with 0.
     */
    public float getRealPrice(){
        if (d_price != 0){
            return d_price;
        }
        return price;
    }

    /**
     * True only when a group buy is attached and its self_left_amount is exactly 0; a null group
     * buy gives false. The local variable, filled through getGroupBuyValue, shadows the field of
     * the same name.
     */
    public boolean isShowMyGroupBuy(){
        GroupBuyValue groupBuyValue = getGroupBuyValue();
        if (groupBuyValue == null){
            return false;
        }
        return groupBuyValue.getSelf_left_amount() == 0;
    }

    private int supplier_id;

    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getShare_image_url() {
        return share_image_url;
    }

    public void setShare_image_url(String share_image_url) {
        this.share_image_url = share_image_url;
    }

    private String share_image_url;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    private int type;
    private int hid;

}
