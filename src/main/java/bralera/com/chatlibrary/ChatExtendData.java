/*
 * Builds the attachment-menu entries by reading three parallel arrays index by index into
 * EaseExtend beans, so each entry gets one icon, one label and one item id.
 */
package bralera.com.chatlibrary;

import java.util.ArrayList;
import java.util.List;

import bralera.com.chatlibrary.bean.EaseExtend;

public class ChatExtendData {

    public static final int ITEM_PICTURE = 2;

    public static final int ITEM_TAKE_PICTURE = 1;

    /**
     * All three arrays must keep the same length and order; the loop is bounded by this array's
     * length, so a shorter nameid or itemid array would throw ArrayIndexOutOfBoundsException.
     */
    private static int[] darawablepaths = {R.mipmap.pic, R.mipmap.camer};

    private static int[] nameid = {R.string.attach_picture, R.string.attach_take_pic};

    private static int[] itemid = {ITEM_PICTURE, ITEM_TAKE_PICTURE};

    public static List<EaseExtend> createData()
    {

        List<EaseExtend> list =new ArrayList<>();

        for (int i=0;i<darawablepaths.length;i++)
        {
            EaseExtend easeExtend =new EaseExtend();
            easeExtend.setDrawablepath(darawablepaths[i]);
            easeExtend.setNameid(nameid[i]);
            easeExtend.setItemid(itemid[i]);

            list.add(easeExtend);
        }

        return list;
    }

}
