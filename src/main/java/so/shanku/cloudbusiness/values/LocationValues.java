/*
 * Width and height of an ad slot (IndexAdValues.location), both ints that read 0 when absent.
 */
package so.shanku.cloudbusiness.values;

public class LocationValues {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
