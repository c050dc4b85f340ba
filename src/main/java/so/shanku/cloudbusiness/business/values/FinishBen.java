package so.shanku.cloudbusiness.business.values;

/**
 * 结单值对象
 */

public class FinishBen {
}
