/*
 * Empty class with no fields or methods, so it carries no data.
 */
package so.shanku.cloudbusiness.score.value;

public class ScoreTryOutRefreshValue {

}
