package so.shanku.cloudbusiness.values;

/**
 * A goods favourite. collectProductValues is not read from the JSON: the presenter sets it from
 * the item's goods object.
 */
public class CollectProduct {
    private int id;
    private CollectProductValues collectProductValues;

    public int getId() {
        return id;
    }

    public CollectProductValues getCollectProductValues() {
        return collectProductValues;
    }

    public void setCollectProductValues(CollectProductValues collectProductValues) {
        this.collectProductValues = collectProductValues;
    }
}
