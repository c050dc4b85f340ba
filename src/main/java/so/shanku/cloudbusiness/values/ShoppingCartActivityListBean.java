/*
 * Turns the full-cut activity's current and next preference tiers into display rows for the
 * shopping cart. getdata creates an empty list and passes it to getReduceContent. That method
 * reads each tier's type bitmask (bits 1, 2, 4 and 8) and its begin_type (-1 for no tier, 1 for a
 * money threshold, 2 for an item-count threshold) to pick the message text and the row status.
 * Every row carries full_cut's id. next and current are read without null checks, so they must be
 * populated before getdata is called. isFreeExpress reads only current's bitmask.
 */
package so.shanku.cloudbusiness.values;

import java.util.ArrayList;
import java.util.List;

import so.shanku.cloudbusiness.utils.GoodsUtils;

public class ShoppingCartActivityListBean {
    //满减优惠
    private GoodsActivityValue full_cut;
    //当前正在享受的优惠
    private ActivityPreferenceValue current;
    //下一个可享受的优惠
    private ActivityPreferenceValue next;

    public GoodsActivityValue getFull_cut() {
        return full_cut;
    }

    public void setFull_cut(GoodsActivityValue full_cut) {
        this.full_cut = full_cut;
    }

    public ActivityPreferenceValue getCurrent() {
        return current;
    }

    public void setCurrent(ActivityPreferenceValue current) {
        this.current = current;
    }

    public ActivityPreferenceValue getNext() {
        return next;
    }

    public void setNext(ActivityPreferenceValue next) {
        this.next = next;
    }

    /**
     * A fresh list is built on every call, so rows always reflect the current field values. The
     * list is empty when no bit in the relevant tier matches a branch.
     */
    public List<ListBean> getdata(){
        List<ListBean> list = new ArrayList<>();
        getReduceContent(list);
        return list;
    }

    /**
     * 获得满减满折内容
     */
    public void getReduceContent(List<ListBean> list){
        /**
         * 优惠类型 二进制位运算 1，2，4，8  1满减 2打折 4包邮 8满赠
         */
        if (next.getBegin_type() != -1) {
            //还有下一档可享受的优惠
            int type = next.getType();
            // No tier is reached yet, so every row describes only the gap to next and gets status
            // 1. Each set bit adds its own row in bit order. For example, a next type of 5 (1|4)
            // yields a 满减 row followed by a 包邮 row.
            if (current.getBegin_type() == -1) {
                //当前没有正在享受的优惠
                if ((type & 1) == 1) {
                    //满减
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满减");
                    listBean.setType(1);
                    // begin_type 1 formats the remaining money with GoodsUtils.getFloatStr, and
                    // begin_type 2 shows the remaining item count. For any other begin_type the
                    // content stays null, but the row is still added.
                    if (next.getBegin_type() == 1) {
                        listBean.setContent("还差"+GoodsUtils.getFloatStr(next.getNeed_money())
                                +"元即可减"+ GoodsUtils.getFloatStr(next.getMoney())+"元");
                    } else if (next.getBegin_type() == 2) {
                        listBean.setContent("还差"+next.getNeed_amount() + "件即可减"
                                + GoodsUtils.getFloatStr(next.getMoney())+"元");
                    }
                    list.add(listBean);
                }

                if ((type & 2) == 2) {
                    //满折
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满减");
                    listBean.setType(1);
                    if (next.getBegin_type() == 1) {
                        // ratio is divided by 10 before formatting, so a stored ratio of 85 is
                        // shown as 8.5.
                        listBean.setContent("还差"+GoodsUtils.getFloatStr(next.getNeed_money())+"元即可打"
                                + GoodsUtils.getFloatStr(next.getRatio() / 10f)+"折");
                    } else if (next.getBegin_type() == 2) {
                        listBean.setContent("还差"+next.getNeed_amount() + "件即可打"
                                + GoodsUtils.getFloatStr(next.getRatio() / 10f) + "折");
                    }
                    list.add(listBean);
                }

                if ((type & 4) == 4) {
                    // Exactly one of money or amount is set when begin_type is 1 or 2, and neither
                    // is set otherwise. So this bit adds at most one row.
                    ActivityPreferenceValue money = null;
                    ActivityPreferenceValue amount = null;
                    //包邮
                    if (next.getBegin_type() == 1) {
                        money = next;
                    } else if (next.getBegin_type() == 2) {
                        amount = next;
                    }
                    if (money != null) {
                        ListBean listBean = new ListBean();
                        listBean.setId(full_cut.getId());
                        listBean.setTitle("包邮");
                        listBean.setType(1);
                        listBean.setContent("还差" + GoodsUtils.getFloatStr(next.getNeed_money())+"元即可包邮");
                        list.add(listBean);
                    }

                    if (amount != null) {
                        ListBean listBean = new ListBean();
                        listBean.setId(full_cut.getId());
                        listBean.setTitle("包邮");
                        listBean.setType(1);
                        listBean.setContent("还差" + GoodsUtils.getFloatStr(next.getNeed_amount())+"件即可包邮");
                        list.add(listBean);
                    }
                }

                if ((type & 8) == 8) {
                    //满赠
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满赠");
                    listBean.setType(1);
                    if (next.getBegin_type() == 1) {
                        // custom_preference is appended verbatim after the remaining-money text,
                        // so its wording has to read naturally in that position.
                        listBean.setContent("还差" + GoodsUtils.getFloatStr(next.getNeed_money())+
                                "元" + next.getCustom_preference());
                    } else if (next.getBegin_type() == 2) {
                        listBean.setContent("还差" + next.getNeed_amount() + "件" +
                                next.getCustom_preference());
                    }
                    list.add(listBean);
                }
            } else {
                //类型按顺序排列
                int currentType = current.getType();
                // Both a reached tier and a next tier exist, and rows are driven by current's
                // bits. For bits 1, 2 and 8, the same bit in next gives status 2 with a "reached
                // so far plus still missing" message; otherwise status 3 reports only the reached
                // tier. Bits 4 and 8 that are set only in next get a status-1 row through the
                // else-if branches below. Bits 1 and 2 set only in next produce no row.
                if ((currentType & 1) == 1) {
                    //满减 1
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满减");
                    if ((type & 1) == 1) {
                        //可享受满减
                        listBean.setType(2);
                        if (next.getBegin_type() == 1) {
                            // Mixes tiers: current.getMoney is the reduction already earned, while
                            // next.getNeed_money and next.getMoney give the remaining gap and the
                            // next reduction.
                            listBean.setContent("已减"+GoodsUtils.getFloatStr(current.getMoney())+"元，还差"
                                    + GoodsUtils.getFloatStr(next.getNeed_money())+"元减"+
                                    GoodsUtils.getFloatStr(next.getMoney())+"元");
                        } else if (next.getBegin_type() == 2) {
                            listBean.setContent("已减"+GoodsUtils.getFloatStr(current.getMoney())+"元，还差"
                                    + next.getNeed_amount() + "件减" + next.getMoney()+
                                    "元");
                        }
                    } else {
                        //没有下一档优惠
                        listBean.setType(3);
                        if (current.getBegin_type() == 1) {
                            listBean.setContent("已满" + GoodsUtils.getFloatStr(current.getBegin_money())+"元减" + GoodsUtils.getFloatStr(current.getMoney())+"元");
                        } else if (current.getBegin_type() == 2) {
                            listBean.setContent("已满" + current.getBegin_amount() + "件减" + GoodsUtils.getFloatStr(current.getMoney()) + "元");
                        }
                    }
                    list.add(listBean);
                }

                if ((currentType & 2) == 2) {
                    //满折 2
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满减");
                    if ((type & 2) == 2) {
                        //可享受满折
                        listBean.setType(2);
                        if (next.getBegin_type() == 1) {
                            // Only a positive current ratio is described as already applied. With
                            // a ratio of 0 or below, the text shows just the gap to the next
                            // discount.
                            if (current.getRatio() > 0){
                                listBean.setContent("已打"+GoodsUtils.getFloatStr(current.getRatio()/10.0f)
                                        +"折,还差"+ GoodsUtils.getFloatStr(next.getNeed_money())
                                        + "元打" + GoodsUtils.getFloatStr(next.getRatio() / 10f)
                                        + "折");
                            }else {
                                listBean.setContent("还差"+ GoodsUtils.getFloatStr(next.getNeed_money())
                                        + "元打" + (next.getRatio() / 10f)
                                        + "折");
                            }
                        } else if (next.getBegin_type() == 2) {
                            if (current.getRatio() > 0){
                                listBean.setContent("已打"+GoodsUtils.getFloatStr(current.getRatio()/10.0f)
                                        +"折,还差"+ next.getNeed_amount()
                                        + "件打" +GoodsUtils.getFloatStr(next.getRatio() / 10f)
                                        + "折");
                            }else {
                                listBean.setContent("还差"+ next.getNeed_amount()
                                        + "件打" + GoodsUtils.getFloatStr(next.getRatio() / 10f)
                                        + "折");
                            }
                        }
                    } else {
                        //没有下一档优惠
                        listBean.setType(3);
                        // With no further discount tier, the text reports the reached threshold
                        // and current's ratio divided by 10.
                        if (current.getBegin_type() == 1) {
                            listBean.setContent("已购满" + GoodsUtils.getFloatStr(current.getBegin_money())
                                    + "元，已打" + GoodsUtils.getFloatStr(current.getRatio()/10.0f)+"折");
                        } else if (current.getBegin_type() == 2) {
                            listBean.setContent("已购满" + GoodsUtils.getFloatStr(current.getBegin_amount())
                                    + "件，已打" + GoodsUtils.getFloatStr(current.getRatio()/10.0f) + "折");
                        }
                    }
                    list.add(listBean);
                }

                if ((currentType & 4) == 4) {
                    //包邮 4
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("包邮");
                    // Unlike the reduction, discount and gift rows, a free-shipping row that is
                    // still reachable in next gets status 1, not 2.
                    if ((type & 4) == 4) {
                        //可以享受包邮
                        listBean.setType(1);
                        if (next.getBegin_type() == 1) {
                            listBean.setContent("还差" + GoodsUtils.getFloatStr(next.getNeed_money())+"元，享受包邮");
                        } else if (next.getBegin_type() == 2) {
                            listBean.setContent("还差" + next.getNeed_amount() + "件，享受包邮");
                        }
                    } else {
                        //没有下一档优惠
                        listBean.setType(3);
                        if (current.getBegin_type() == 1) {
                            listBean.setContent("已满" + GoodsUtils.getFloatStr(current.getBegin_money())+"元，享受包邮");
                        } else if (current.getBegin_type() == 2) {
                            listBean.setContent("已满" + current.getBegin_amount() + "件，享受包邮");
                        }
                    }
                    list.add(listBean);
                } else if ((type & 4) == 4) {
                    //可以享受包邮
                    ListBean listBean = new ListBean();
                    // current lacks free shipping but next offers it, so a status-1 row shows the
                    // remaining money or item count.
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("包邮");
                    listBean.setType(1);
                    if (next.getBegin_type() == 1) {
                        listBean.setContent("还差" + GoodsUtils.getFloatStr(next.getNeed_money())+"元，享受包邮");
                    } else if (next.getBegin_type() == 2) {
                        listBean.setContent("还差" + next.getNeed_amount() + "件，享受包邮");
                    }
                    list.add(listBean);
                }

                if ((currentType & 8) == 8) {
                    //满赠 8
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满赠");
                    if ((type & 8) == 8) {
                        // Still marked status 2 because next also carries a gift. The text,
                        // however, is built from current's threshold and custom_preference.
                        listBean.setType(2);
                        if (next.getBegin_type() == 1) {
                            listBean.setContent("已满" + GoodsUtils.getFloatStr(current.getBegin_money())
                                    + "元，赠" + current.getCustom_preference());
                        } else if (next.getBegin_type() == 2) {
                            listBean.setContent("已满" + current.getBegin_amount()
                                    + "件，赠" + current.getCustom_preference());
                        }
                    } else {
                        listBean.setType(3);
                        if (current.getBegin_type() == 1) {
                            listBean.setContent("已满" + GoodsUtils.getFloatStr(current.getBegin_money())
                                    + "元，赠" + current.getCustom_preference());
                        } else if (current.getBegin_type() == 2) {
                            listBean.setContent("已满" + current.getBegin_amount()
                                    + "件，赠" + current.getCustom_preference());
                        }
                    }
                    list.add(listBean);
                } else if ((type & 8) == 8) {
                    // Only next offers a gift, so this status-1 row shows the remaining gap
                    // followed by next's custom_preference.
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("满赠");
                    listBean.setType(1);
                    if (next.getBegin_type() == 1) {
                        listBean.setContent("还差" + GoodsUtils.getFloatStr(next.getNeed_money())
                                + "元" + next.getCustom_preference());
                    } else if (next.getBegin_type() == 2) {
                        listBean.setContent("还差" + next.getNeed_amount()
                                + "件" + next.getCustom_preference());
                    }
                    list.add(listBean);
                }
            }
        } else {
            //当前正在享受的优惠
            int type = current.getType();
            // next.getBegin_type is -1, meaning no further tier to reach. Every row here is built
            // from current alone and marked status 3.
            if ((type & 1) == 1) {
                //满减
                ListBean listBean = new ListBean();
                listBean.setId(full_cut.getId());
                listBean.setTitle("满减");
                listBean.setType(3);
                if (current.getBegin_type() == 1) {
                    listBean.setContent("已购满" + GoodsUtils.getFloatStr(current.getBegin_money())+
                            "元，已减" + GoodsUtils.getFloatStr(current.getMoney())+"元");
                } else if (current.getBegin_type() == 2) {
                    listBean.setContent("已购满" + current.getBegin_amount() + "件，已减" + GoodsUtils.getFloatStr(current.getMoney())+"元");
                }
                list.add(listBean);
            }

            if ((type & 2) == 2) {
                //满折
                ListBean listBean = new ListBean();
                listBean.setId(full_cut.getId());
                listBean.setTitle("满减");
                listBean.setType(3);
                if (current.getBegin_type() == 1) {
                    listBean.setContent("已购满" + GoodsUtils.getFloatStr(current.getBegin_money())+"元，已打"
                            + GoodsUtils.getFloatStr(current.getRatio()/10.0f)+"折");
                } else if (current.getBegin_type() == 2) {
                    listBean.setContent("已购满" + GoodsUtils.getFloatStr(current.getBegin_amount()) + "件，已打"
                             + GoodsUtils.getFloatStr(current.getRatio()/10.0f)+"折");
                }
                list.add(listBean);
            }

            if ((type & 4) == 4) {
                ActivityPreferenceValue money = null;
                ActivityPreferenceValue amount = null;
                //包邮
                if (current.getBegin_type() == 1) {
                    // As in the not-started branch, begin_type selects at most one free-shipping
                    // row: money for 1, item count for 2.
                    money = current;
                } else if (current.getBegin_type() == 2) {
                    amount = current;
                }
                if (money != null) {
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("包邮");
                    listBean.setType(3);
                    listBean.setContent("已满" + GoodsUtils.getFloatStr(current.getBegin_money())+
                            "元，享受包邮");
                    list.add(listBean);
                }

                if (amount != null) {
                    ListBean listBean = new ListBean();
                    listBean.setId(full_cut.getId());
                    listBean.setTitle("包邮");
                    listBean.setType(3);
                    listBean.setContent("已满" + current.getBegin_amount() + "件，享受包邮");
                    list.add(listBean);
                }
            }

            if ((type & 8) == 8) {
                //满赠
                ListBean listBean = new ListBean();
                listBean.setId(full_cut.getId());
                listBean.setTitle("满赠");
                listBean.setType(3);
                if (current.getBegin_type() == 1) {
                    listBean.setContent("已满" + GoodsUtils.getFloatStr(current.getBegin_money())+"元，" + current.getCustom_preference());
                } else if (current.getBegin_type() == 2) {
                    listBean.setContent("已满" + current.getBegin_amount() + "件，" + current.getCustom_preference());
                }
                list.add(listBean);
            }
        }
    }

    /**
     * 是否有包邮
     */
    public boolean isFreeExpress(){
        // A null current gives false. Otherwise only bit 4 of current's type decides the result.
        return current == null? false : (current.getType() & 4) == 4;
    }

    /**
     * An inner, non-static class, so each row instance is bound to the enclosing bean that built
     * it in getReduceContent. Its id comes from full_cut.
     */
    public class ListBean{
        private int id;
        private String title;
        private String content;
        private int type;//1 2 3 1未开始 2进行中  3已结束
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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
