/*
 * Callbacks for a museum page: fillPage hands over the detail, its goods and a Page at once, while
 * collect and delete-collect report success only.
 */
package so.shanku.cloudbusiness.view;

import java.util.List;

import so.shanku.cloudbusiness.values.GoodsValues;
import so.shanku.cloudbusiness.values.MuseumDetailValues;
import so.shanku.cloudbusiness.values.Page;

public interface MuseumView {

    void fillPage(MuseumDetailValues museum, List<GoodsValues> goodsData, Page page);

    void finishPage();

    void collectSuccess();

    void delCollectSuccess();
}
