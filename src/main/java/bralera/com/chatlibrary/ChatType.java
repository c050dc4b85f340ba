/*
 * Integer codes for chat message kinds: text is 1, goods is 2.
 */
package bralera.com.chatlibrary;

public class ChatType {

    public static final int Text = 1;
    public static final int Goods = 2;

}
