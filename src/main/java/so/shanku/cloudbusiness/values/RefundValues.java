/*
 * Holds one after-sales refund record with its order, shop, items, proof images, return-shipping
 * info and any platform appeal, and turns its status code and timestamps into display text.
 * getStatus_str and getRefundStatusStr map the status code to a label, with 5 and 9 as the only
 * special cases. getWarningStr counts down the return deadline from apply_time plus
 * force_delete_day days. getTimeMap gathers every nonzero event timestamp under an integer event
 * key and returns them newest first. The derived methods read the fields at call time and cache
 * nothing, so the setters must run before them.
 */
package so.shanku.cloudbusiness.values;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.shanku.cloudbusiness.utils.GoodsUtils;

public class RefundValues implements Serializable{

    private int id;
    private int supplier_id;
    private int type;
    private String type_str;
    /**
     * Refund amount, formatted by GoodsUtils.getAmountStr in getRefundStatusStr.
     */
    private float money;

    /**
     * 订单对象
     */
    private Order order;

    private String express_name;
    /**
     * 1 picks the bring-back wording in getWarningStr and leaves the received and sent events out
     * of getTimeMap; 0 includes them.
     */
    private int is_pick_up;
    private List<String> imageUrlList;
    //退款原因
    private String reason;
    private String desc;
    private String contact_mobile;
    //运费
    private float deliver_fee;

    private String dissent_msg;
    private long dissent_time;

    private List<RefundCertificateValues> proof_list;

    private long complete_time;

    private String reject_info;
    private int score;

    public InspectValue getInspect() {
        return inspect;
    }

    public void setInspect(InspectValue inspect) {
        this.inspect = inspect;
    }

    /**
     *申诉
     */

    private InspectValue inspect;

    public RefundDeliverInfoValue getRefund_deliver_info() {
        return refund_deliver_info;
    }

    public void setRefund_deliver_info(RefundDeliverInfoValue refund_deliver_info) {
        this.refund_deliver_info = refund_deliver_info;
    }

    private RefundDeliverInfoValue refund_deliver_info;


    public ShopListBean getShop() {
        return shop;
    }

    public void setShop(ShopListBean shop) {
        this.shop = shop;
    }

    private ShopListBean shop;

    private List<RefundItem> item_list;
    /**
     * Status code; 5 and 9 get their own labels in getStatus_str and getRefundStatusStr, and every
     * other value is shown as in progress.
     */
    private int status;

    /**
     * Reads and writes the same item_list field as getItem_list/setItem_list, so both accessor
     * pairs see the same list.
     */
    public List<RefundItem> getRefundItem() {
        return item_list;
    }

    public void setRefundItem(List<RefundItem> item_list) {
        this.item_list = item_list;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType_str() {
        return type_str;
    }

    public void setType_str(String type_str) {
        this.type_str = type_str;
    }

    /**
     * The label comes from status alone: 9 gives the rejection text, 5 the success text, and
     * anything else the in-progress text.
     */
    public String getStatus_str() {
        if(status==9){
            return "拒绝申请";
        }else if(status==5){
            return "售后成功";
        }
        return "售后处理中";
    }

    public void setStatus_str(String status_str) {
        this.status_str = status_str;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    public List<RefundItem> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<RefundItem> item_list) {
        this.item_list = item_list;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    public int getIs_pick_up() {
        return is_pick_up;
    }

    public void setIs_pick_up(int is_pick_up) {
        this.is_pick_up = is_pick_up;
    }

    public String getExpress_no() {
        return express_no;
    }

    public void setExpress_no(String express_no) {
        this.express_no = express_no;
    }

    private String express_no;

    public String getContact_mobile() {
        return contact_mobile;
    }

    public void setContact_mobile(String contact_mobile) {
        this.contact_mobile = contact_mobile;
    }

    private long create_time;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    private String status_str;

    /**
     * For status 5 this builds the refunded amount followed by a parenthetical. With money 59.9
     * and deliver_fee 10, the parenthetical names the 10 fee. With deliver_fee exactly 0 it says
     * shipping is not included. Status 9 and all other codes return fixed texts.
     */
    public String getRefundStatusStr(){
        StringBuilder sb = new StringBuilder();
        if(status == 5){
            sb.append("退款成功："+GoodsUtils.getAmountStr(money));
            if(deliver_fee != 0) {
                sb.append("(含运费："+ GoodsUtils.getAmountStr(deliver_fee)+")");
            }else{
                sb.append("(不含运费)");
            }
        }else if(status == 9){
            sb.append("卖家拒绝，待商家处理");
        }else{
            sb.append("退款中");
        }
        return sb.toString();
    }

    public float getDeliver_fee() {
        return deliver_fee;
    }

    public void setDeliver_fee(float deliver_fee) {
        this.deliver_fee = deliver_fee;
    }


    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public long getApply_time() {
        return apply_time;
    }

    public void setApply_time(long apply_time) {
        this.apply_time = apply_time;
    }

    public long getSend_time() {
        return send_time;
    }

    public void setSend_time(long send_time) {
        this.send_time = send_time;
    }

    public long getReject_time() {
        return reject_time;
    }

    public void setReject_time(long reject_time) {
        this.reject_time = reject_time;
    }

    public long getComplete_time() {
        return complete_time;
    }

    public void setComplete_time(long complete_time) {
        this.complete_time = complete_time;
    }

    /**
     * Epoch seconds, since getWarningStr compares it with currentTimeMillis()/1000; also key 2 in
     * getTimeMap.
     */
    private long apply_time;

    private long send_time;

    private long reject_time;

    public int getForce_delete_day() {
        return force_delete_day;
    }

    public void setForce_delete_day(int force_delete_day) {
        this.force_delete_day = force_delete_day;
    }

    //强制删除时间
    private int force_delete_day;

    /**
     * Built as HTML so that the remaining time renders in red inside the sentence.
     */
    public Spanned getWarningStr(){
        // Deadline in epoch seconds: apply_time plus force_delete_day whole days of 86400 seconds
        // each.
        long deleteTime = apply_time + force_delete_day*24*60*60;
        // Seconds left until the deadline, negative once it has passed.
        long leaveTime = deleteTime - System.currentTimeMillis()/1000;
        // Only a passed deadline gives the closed text; at exactly 0 seconds left the countdown
        // still shows 0天0:0:0.
        if(leaveTime < 0){
            return Html.fromHtml("你的售后已关闭");
        }
        // Successive division splits the remainder. With 93784 s left, 1 day leaves 7384 s, 2
        // hours leave 184 s, and 3 minutes leave 4 seconds. Parts are not zero-padded, so this
        // shows as 1天2:3:4.
        long leaveDay = leaveTime / (24*60*60);
        leaveTime = leaveTime - leaveDay*24*60*60;
        long leaveHour = leaveTime / (60*60);
        leaveTime = leaveTime - leaveHour *60*60;
        long leaveMinute = leaveTime /(60);
        leaveTime = leaveTime - leaveMinute*60;
        long leaveSecond = leaveTime;
        // The approving party is named as the shop unless an appeal exists with status 2, in which
        // case it is named as the platform.
        String user = "商家";
        if(getInspect()!=null && getInspect().getStatus()== 2){
            user = "平台";
        }

        // Pick-up refunds ask the buyer to bring the goods back; all others ask them to ship the
        // goods and fill in the logistics details.
        if(is_pick_up == 1){
            return Html.fromHtml(user+"已通过您的申请，请于 <font color='#FF0A0A'>" + leaveDay + "天" + leaveHour + ":" + leaveMinute + ":" + leaveSecond + "</font> 内送回商品至以下地址");
        }

        return Html.fromHtml(user+"已通过您的申请，请于 <font color='#FF0A0A'>" + leaveDay + "天" + leaveHour + ":" + leaveMinute + ":" + leaveSecond + "</font> 内寄回商品至以下地址，并完善物流信息");
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    private long receive_time;

    /**
     * Key 1 holds create_time, 2 apply_time, 3 send_time, 4 reject_time, 5 complete_time, 6
     * receive_time and 8 dissent_time. Keys 7, 9 and 10 hold the appeal's creation, completion and
     * deletion times. Each key is put at most once.
     */
    public Map<Integer, Long> getTimeMap(){
        Map<Integer, Long> map = new LinkedHashMap<>();
        // A timestamp of 0 is treated as an event that has not happened and is left out.
        if(complete_time!= 0){
            map.put(5, complete_time);
        }
        // Received and sent events appear only when is_pick_up is 0.
        if(receive_time != 0 && is_pick_up == 0){
            map.put(6, receive_time);
        }
        if(send_time != 0 && is_pick_up == 0){
            map.put(3, send_time);
        }
        if(apply_time!= 0){
            map.put(2, apply_time);
        }
        if(reject_time!=0){
            map.put(4, reject_time);
        }

        if(create_time!= 0) {
            map.put(1, create_time);
        }

        // An appeal with id 0 counts as absent. Otherwise its creation time is added even when it
        // is zero, while completion and deletion are added only when nonzero.
        if(inspect!=null && inspect.getId()!=0){
            map.put(7, inspect.getCreate_time());
            if(inspect.getComplete_time()!=0) {
                map.put(9, inspect.getComplete_time());
            }
            if(inspect.getDelete_time()!=0){
                map.put(10, inspect.getDelete_time());
            }
        }

        if(dissent_time!=0){
            map.put(8, dissent_time);
        }
        // The entries are copied into a list because a LinkedHashMap keeps insertion order and
        // cannot be reordered in place.
        List<Map.Entry<Integer,Long>> list = new ArrayList<>(map.entrySet());
        //降序排序
        Collections.sort(list, new Comparator<Map.Entry<Integer, Long>>() {
            // Sorts newest first. Collections.sort is stable, so equal timestamps keep the
            // insertion order above: with apply_time and create_time both 1000, key 2 stays before
            // key 1.
            @Override
            public int compare(Map.Entry<Integer, Long> o1, Map.Entry<Integer, Long> o2) {
                if(o1.getValue() < o2.getValue()){
                    return 1;
                }else if(o1.getValue() > o2.getValue()){
                    return -1;
                }else{
                    return 0;
                }
            }
        });

        // Rebuilding into a new LinkedHashMap keeps the sorted order for callers that iterate the
        // result; each entry is also logged.
        Map<Integer, Long> sortMap = new LinkedHashMap<>();
        for(Map.Entry<Integer, Long> entry : list){
            Log.i("map", entry.getKey() + "-->" + entry.getValue());
            sortMap.put(entry.getKey(), entry.getValue());
        }

        return sortMap;
    }

    public String getDissent_msg() {
        return dissent_msg;
    }

    public void setDissent_msg(String dissent_msg) {
        this.dissent_msg = dissent_msg;
    }


    public long getDissent_time() {
        return dissent_time;
    }

    public void setDissent_time(long dissent_time) {
        this.dissent_time = dissent_time;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }


    public int getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(int supplier_id) {
        this.supplier_id = supplier_id;
    }

    public List<RefundCertificateValues> getProof_list() {
        return proof_list;
    }

    public void setProof_list(List<RefundCertificateValues> proof_list) {
        this.proof_list = proof_list;
    }

    public String getReject_info() {
        return reject_info;
    }

    public void setReject_info(String reject_info) {
        this.reject_info = reject_info;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }


}
