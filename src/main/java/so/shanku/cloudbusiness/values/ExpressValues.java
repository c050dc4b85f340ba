package so.shanku.cloudbusiness.values;

import java.io.Serializable;

/**
 * An entry of the express_list of a goods.
 */
public class ExpressValues implements Serializable {
}
