package so.shanku.cloudbusiness.values;

/**
 * An entry of ShopValues.item_list.
 */
public class Decoration_Item_List {
}
