package so.shanku.cloudbusiness.widget.menuListView;

/**
 * Like ContextMenu, SwipeMenuCreator help you create SwipeMenu for each list
 * item, just like context menu for window or fragment.
 */

public interface SwipeMenuCreator {

    /**
     * Create menu for each type.
     *
     * @param menu the menu which need to create for item.
     */
    void create(SwipeMenu menu);

}
