/*
 * Integer codes for message kinds: text 1, goods 2, image 3.
 */
package so.shanku.cloudbusiness.widget.chat;

public class ChatType {

    public static final int Text = 1;
    public static final int Goods = 2;

    public static final int Image = 3;
}
